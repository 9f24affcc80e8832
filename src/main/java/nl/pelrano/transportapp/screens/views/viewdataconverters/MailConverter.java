/*
 * Builds inbox rows for the signed-in user: it reads the user id from AuthorisationManager,
 * fetches that user's inbox from the mail repository obtained through IoC, and maps each email to
 * an InboxItem with a short date label.
 */
package nl.pelrano.transportapp.screens.views.viewdataconverters;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.containers.InboxItem;
import nl.pelrano.transportapp.containers.InboxRowItem;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.Email;
import nl.pelrano.transportapp.dal.repositories.IMailRepository;

public class MailConverter {


    private Context context;

    private IMailRepository mailRepository;

    public MailConverter (Context context) {
        this.context = context;

        mailRepository = (IMailRepository) IoC.INSTANCE.getImplementerFor(IMailRepository.class.getName());
    }

    /**
     * Get all mailboxItems for the user.
     */
    public List<InboxRowItem> getMails() {

        // get all mailbox
        Long user_id = new AuthorisationManager(context).getUserId();

        // An empty inbox skips the loop below, so an empty row list comes back.
        List<Email> mails = mailRepository.getInboxForUser( user_id.intValue() );

        // create rows
        List<InboxRowItem> rows = new ArrayList<InboxRowItem>();

        // Dutch locale, with the day without a leading zero plus the abbreviated month, so the
        // label holds neither year nor time.
        SimpleDateFormat formatter = new SimpleDateFormat( "d MMM", new Locale("nl", "NL") );

        for (Email mail: mails ) {

            Date date = mail.getCreated_at();
            String timeString = formatter.format( date );

            // Rows keep the repository's order, and the third argument is passed as 0 for every
            // mail.
            InboxItem newMail = new InboxItem(mail.getId().intValue(), timeString, 0, mail.getFrom(), mail.getSubject(), mail.getMessageStart(), mail.getReadInt());

            rows.add( newMail );
        }

        return rows;
    }
}
