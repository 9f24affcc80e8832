/*
 * Holds the recipient, subject, message and image files for one email, plus the UI context and
 * activity that the handler reads.
 */
package nl.pelrano.transportapp.businesslayer.usecases.email;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;

public class SendEmailRequest extends AbstractCommandRequest<SendEmailResponse> {

    public String to_email;
    public String message;
    public String subject;
    public List<File> images;
    /**
     * The parameters come in the order subject then message, which differs from the field order,
     * so callers must pass them in that order.
     */
    public SendEmailRequest(Context context, Activity activity, String to_email, String subject, String message, List<File> images) {
        setContext(context);
        setActivity(activity);
        this.to_email = to_email;
        this.message = message;
        this.subject = subject;
        this.images = images;
    }
}
