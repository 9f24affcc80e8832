/*
 * Shows one inbox mail, or a form to write a new mail or a reply, and builds the screen as a list
 * of row items for RecycleViewRowItemAdapter. The mode comes from the messageId, parentId and
 * ownerId intent extras. On every resume, addInboxDetailToList decides the mode, rebuilds the rows
 * through getInboxDetailRows and wires the header and footer buttons in addInteraction. In compose
 * and reply mode, photos are kept in the file repository under potentialNextId and imageType. The
 * typed draft goes to TemporaryEmailStorageHandler before the camera opens and is read back when
 * PhotoConfirmationActivity restarts this screen with an ownerId. send validates the address,
 * gathers those photos and hands a SendEmailRequest to the bus, while onBackPressed drops a
 * draft's photos and returns to MainActivity.
 */
package nl.pelrano.transportapp.screens.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.recycleview.RecycleViewRowItemAdapter;
import nl.pelrano.transportapp.businesslayer.usecases.email.SendEmailRequest;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.containers.RowButtonItem;
import nl.pelrano.transportapp.containers.RowDescriptionInputLabeledItem;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.containers.RowPhotoUploadLabeledItem;
import nl.pelrano.transportapp.containers.RowWebViewLabeledItem;
import nl.pelrano.transportapp.containers.RowWebViewNoShadowLabeledItem;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.memory.TemporaryEmailStorageHandler;
import nl.pelrano.transportapp.dal.models.model.Email;
import nl.pelrano.transportapp.dal.models.model.EmailAttachment;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.dal.repositories.IMailRepository;
import nl.pelrano.transportapp.dal.repositories.IUserRepository;
import nl.pelrano.transportapp.screens.viewmodels.FileStoreType;
import nl.pelrano.transportapp.screens.viewmodels.TemporaryEmail;
import nl.pelrano.transportapp.synchronisation.DeleteMailHelper;
import nl.pelrano.transportapp.synchronisation.MarkMailReadHelper;
import nl.pelrano.transportapp.utils.C14File;
import nl.pelrano.transportapp.utils.C14Image;
import nl.pelrano.transportapp.utils.C14Tooling;

/**
 * The activity registers itself as the adapter's callback target, so adapterCallBack below
 * receives row events.
 */
public class InboxDetailActivity extends BaseActivity implements RecycleViewRowItemAdapter.RowItemAdapterCallback {

    /**
     * The ids of this screen's own intent, so a reply screen started from it leaves them as they
     * are.
     */
    private long messageId;
    /**
     * ownerId from the intent: -1 unless PhotoConfirmationActivity restarted this screen after a
     * photo. When set, it is reused as potentialNextId and causes the saved draft to be restored.
     */
    private long intentOwnerId;
    /**
     * parentId from the intent; any value other than -1 turns the screen into a reply form.
     */
    private long intentParentId;
    private TextView actionButton;
    private ImageView backButton;
    private Button deleteEmail;

    /**
     * Static, so it holds whichever instance ran onCreate last; the click handlers use it for
     * toasts, strings and new intents.
     */
    protected static Context context;
    private Activity activity;
    private Resources resources;
    private boolean doGoBack = false;

    protected RecycleViewRowItemAdapter adapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private IFileRepository fileRepo;
    private IMailRepository mailRepo;
    /**
     * File repository type for this screen's photos: INBOX_COMPOSE when neither messageId nor
     * parentId was given, otherwise INBOX_REPLAY.
     */
    private String imageType;
    /**
     * Owner id under which compose and reply photos are stored, listed and sent. It is set only
     * outside read mode, from ownerId or from a fresh increment id for imageType.
     */
    private long potentialNextId;
    /**
     * True outside read mode; tells onBackPressed to delete the photos gathered under
     * potentialNextId.
     */
    private boolean isTemporary;
    /**
     * True when the form is a reply (parentId is not -1); makes send append oldMessage below the
     * new text.
     */
    private boolean editMode = false;
    /**
     * HTML of the loaded mail, copied in compose and reply mode so send can quote it.
     */
    private String oldMessage = "";
    /**
     * Attachments of the loaded mail; null until a mail is found.
     */
    private List<EmailAttachment> attachments;

    // view
    protected RowDescriptionInputLabeledItem toInput;
    protected RowDescriptionInputLabeledItem subjectInput;
    protected RowDescriptionInputLabeledItem messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);
        InboxDetailActivity.context = this;
        this.activity = this;
        this.resources = this.getResources();

        fileRepo = (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
        mailRepo = (IMailRepository) IoC.INSTANCE.getImplementerFor(IMailRepository.class.getName());
        // Each missing extra reads as -1, the value that every mode check below compares against.
        messageId = getIntent().getLongExtra("messageId", -1);
        intentParentId = getIntent().getLongExtra("parentId", -1);
        intentOwnerId = getIntent().getLongExtra("ownerId", -1);

        // A new mail and a reply store their images under different file types
        if (messageId == -1 && intentParentId == -1) {
            imageType = FileStoreType.INBOX_COMPOSE.toString();
        } else {
            imageType = FileStoreType.INBOX_REPLAY.toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startUp();
    }

    private void startUp() {
        this.addInboxDetailToList();
    }

    /**
     * Copies the stored draft into the three input rows; it does nothing while those rows have not
     * been created, as in read mode.
     */
    private void populateView() {

        TemporaryEmail compose = (new TemporaryEmailStorageHandler()).getTemporaryEmail(context);

        if (toInput != null && subjectInput != null && messageInput != null) {
            toInput.value = compose.to_email;
            subjectInput.value = compose.subject;
            messageInput.value = compose.message;
        }
    }

    private void addInboxDetailToList() {

        TextView pageTitle = (TextView) this.findViewById(R.id.frameworkHeaderTitle);
        // Read mode is a mail id without a parent. A reply has both ids set to the parent's id,
        // and a new mail has neither.
        if (messageId != -1 && intentParentId == -1) {
            isTemporary = false;
            pageTitle.setText(resources.getString(R.string.inbox_view_title));
        } else {
            isTemporary = true;
            pageTitle.setText(resources.getString(R.string.inbox_compose_title));
            // Returning from the camera keeps the id the earlier photos were saved under, so they
            // stay with the draft; otherwise a new id is taken.
            if (intentOwnerId != -1) {
                potentialNextId = intentOwnerId;
            } else {
                potentialNextId = fileRepo.getIncrementId(imageType);
            }
        }

        // Setup RecycleView
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The rows are rebuilt on every resume; what was typed in the previous ones is kept.
        String[] typed = toInput != null ? new String[] {toInput.value, subjectInput.value, messageInput.value} : null;
        // Must follow the capture above, because it replaces toInput, subjectInput and
        // messageInput with new rows holding default values.
        ArrayList<RowItem> items = getInboxDetailRows(messageId, intentParentId);
        // Back from taking a photo: the draft saved before the camera opened fills the form again.
        if (intentOwnerId != -1) {
            this.populateView();
        }
        // Applied after the draft, so on a later resume the values already on screen win. On the
        // first resume the fields are still null, so only the draft applies.
        if (typed != null) {
            toInput.value = typed[0];
            subjectInput.value = typed[1];
            messageInput.value = typed[2];
        }
        adapter = new RecycleViewRowItemAdapter(context, items);
        adapter.setCallBack(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(activity);
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard hides.
                return false;
            }
        });
        adapter.notifyDataSetChanged();

        this.addInteraction();
    }


    private void addInteraction() {

        backButton = (ImageView) findViewById(R.id.iv_btn_back);
        Drawable resizedBackDrawable = C14Image.resizeDrawable(resources, "icon_arrow_back_white_48dp", 48, 48);
        backButton.setImageDrawable(resizedBackDrawable);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();
                } catch (Exception e) {

                }
            }
        });

        actionButton = (TextView) findViewById(R.id.frameworkFooterActionTitle);
        // In read mode the footer opens a reply: a new instance of this screen with parentId and
        // messageId both set to this mail.
        if (messageId != -1 && intentParentId == -1) {

            actionButton.setText(InboxDetailActivity.context.getString(R.string.inbox_compose_replay));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        Intent intent = new Intent(InboxDetailActivity.context, InboxDetailActivity.class);
                        intent.putExtra("parentId", messageId);
                        intent.putExtra("messageId", messageId);
                        InboxDetailActivity.context.startActivity(intent);

                    } catch (Exception e) {

                    }
                }
            });
        } else {

            actionButton.setText(InboxDetailActivity.context.getString(R.string.inbox_compose_do_send));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The footer navigates away only when send passed validation; with an
                        // invalid address the form stays with its values.
                        if (InboxDetailActivity.this.send() == true) {
                            Toast.makeText(InboxDetailActivity.context, InboxDetailActivity.context.getString(R.string.inbox_compose_send), Toast.LENGTH_LONG).show();
                            Intent mainIntent = new Intent(InboxDetailActivity.context, MainActivity.class);
                            Long userId = new AuthorisationManager(InboxDetailActivity.context).getUserId();
                            IUserRepository userRepo = (IUserRepository) IoC.INSTANCE.getImplementerFor(IUserRepository.class.getName());
                            // Charter users land on main fragment 3, and all other users on
                            // fragment 5.
                            if (userRepo.find(userId).getIs_charter()) {
                                mainIntent.putExtra("loadMainFragment", 3);
                            } else {
                                mainIntent.putExtra("loadMainFragment", 5);
                            }
                            startActivity(mainIntent);
                            finish();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        // Only compose and reply drafts own photos; read mode leaves stored files alone.
        if (isTemporary) {
            List<String> fileNames = fileRepo.getFileNames(potentialNextId, imageType);
            if (fileNames.size() > 0) {
                C14File.deleteFileRepoSet(context, fileRepo, potentialNextId, imageType, fileNames);
            }
        }

        // Always starts MainActivity on fragment 5 instead of popping the back stack, including
        // after the delete dialog is confirmed.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("loadMainFragment", 5);
        startActivity(intent);
        finish();
    }

    /**
     * Returns false and shows a toast when the address fails C14Tooling.isValidEmail; otherwise it
     * hands the mail to the bus and returns true.
     */
    public boolean send() {

        boolean doActionSend = true;

        String to_email = toInput.value;
        String subject = subjectInput.value;
        String message = messageInput.value;

        // Validate
        if (!C14Tooling.isValidEmail(to_email)) {
            Toast.makeText(InboxDetailActivity.context, InboxDetailActivity.context.getString(R.string.error_invalid_email), Toast.LENGTH_LONG).show();
            doActionSend = false;
        }

        if (doActionSend) {
            // Check for attachment
            IFileRepository fileRepo = (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());

            // Starts empty, so without a file repository the mail goes out with no attachments.
            List<File> attachments = new ArrayList<>();
            if (fileRepo != null) {
                attachments = fileRepo.getImageFiles(InboxDetailActivity.context, potentialNextId, imageType);
            }

            SendEmailRequest emailRequest = new SendEmailRequest(InboxDetailActivity.context, this, to_email, subject, message, attachments);
            // editMode is set in reply mode only. The original HTML follows the new text after
            // two line breaks; when no mail was loaded, oldMessage is empty.
            if (editMode) {
                emailRequest.message = message + "<br /><br />" + oldMessage;
            }

            // The saved draft is cleared before sending, so it cannot be restored into a later
            // form.
            TemporaryEmailStorageHandler helper = new TemporaryEmailStorageHandler();
            helper.reset(InboxDetailActivity.context);

            bus.execute(emailRequest);
        }

        return doActionSend;
    }

    /**
     * Hides the keyboard for whichever view has focus. It does nothing when no view has focus or
     * the view has no window token, and it swallows any exception.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view != null) {
                IBinder windowToken = activity.getCurrentFocus().getWindowToken();
                if (windowToken != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            windowToken, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * In read mode, builds sender, date, subject, one button per attachment and the HTML body. In
     * compose and reply mode, builds recipient, subject, photo picker, message and, for replies,
     * the quoted original. Both sets sit between two 25-unit padding rows. A found mail also shows
     * the delete button and is marked read.
     */
    public ArrayList<RowItem> getInboxDetailRows(long messageId, long parentId) {

        ArrayList<RowItem> rows = new ArrayList<RowItem>();
        // This uses the messageId field; callers pass the same value as the parameter.
        Email mail = mailRepo.find((int) this.messageId);

        if (mail != null) {
            // The header delete button appears only when a mail was found.
            deleteEmail = (Button) this.findViewById(R.id.button_header_delete);
            deleteEmail.setVisibility(View.VISIBLE);
            deleteEmail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    new AlertDialog.Builder(InboxDetailActivity.context)
                            .setTitle(R.string.inbox_delete_title)
                            .setMessage(R.string.inbox_delete_question)
                            .setPositiveButton(R.string.inbox_delete_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reloads the mail by id when the delete is confirmed, passes
                                    // it to DeleteMailHelper, deletes it locally and leaves
                                    // through onBackPressed.
                                    Email email = InboxDetailActivity.this.mailRepo.find((int) InboxDetailActivity.this.messageId);
                                    (new DeleteMailHelper()).sendRequest(email, InboxDetailActivity.this);
                                    email.delete();
                                    email.update();
                                    InboxDetailActivity.this.onBackPressed();
                                }
                            }).setNegativeButton(R.string.inbox_delete_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    }).setIcon(android.R.drawable.ic_delete).show();
                }
            });

            // Mark as read
            if (mail.getRead() == false) {
                mail.setRead(true);
                mail.update();
                new MarkMailReadHelper().sendRequest(mail);
            }
        }

        String message_html = "";
        String subject = "";
        if (mail != null) {
            message_html = mail.getMessage_html();
            subject = mail.getSubject();
            attachments = mail.getImages();
        }

        rows.add(new RowPaddingItem(25));
        if (messageId != -1 && parentId == -1) {

            // Read mode
            String from = mail != null ? mail.getFullFrom() : "";
            SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM yyyy", new Locale("nl", "NL"));
            String sendDate = mail != null ? dateFormatter.format(mail.getCreated_at()) : "";
            rows.add(new RowDescriptionLabeledItem(1, InboxDetailActivity.context.getString(R.string.inbox_compose_from_label), from));
            rows.add(new RowDescriptionLabeledItem(1, InboxDetailActivity.context.getString(R.string.inbox_view_received), sendDate));
            rows.add(new RowDescriptionLabeledItem(1, InboxDetailActivity.context.getString(R.string.inbox_compose_subject), subject));

            // The attachments
            if (attachments != null && !attachments.isEmpty()) {
                for (int i = 0; i < attachments.size(); i++) {
                    final EmailAttachment attachment = attachments.get(i);
                    // The label ends with the MIME subtype, for example image/png gives png.
                    rows.add(new RowButtonItem(1, "Open Bijlage: " + attachment.getMimetype().split("/")[1], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a file whose canonical path stays inside the attachments folder
                            // is opened; otherwise the click does nothing.
                            File attachmentFile = resolveAttachmentFile(attachment.getFilename());
                            if (attachmentFile == null) {
                                return;
                            }
                            Uri url = Uri.fromFile(attachmentFile);
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            String mimetype = attachment.getMimetype();
                            // The file URI and the stored MIME type let Android pick an app that
                            // can view the attachment.
                            intent.setDataAndType(url, mimetype);

                            // Show a message when no app can open the attachment
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(InboxDetailActivity.context, "Uw apparaat ondersteunt geen bestanden van het type: " + mimetype, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));
                }
            }

            rows.add(new RowWebViewNoShadowLabeledItem(1, InboxDetailActivity.context.getString(R.string.inbox_view_message), message_html));
        } else {

            // Compose/ reply mode
            editMode = parentId != -1;
            // A reply's recipient is the loaded mail's sender; a new mail starts with no
            // recipient.
            String to_email = (parentId != -1 && mail != null) ? mail.getFrom_email() : "";
            rows.add(toInput = new RowDescriptionInputLabeledItem(2, InboxDetailActivity.context.getString(R.string.inbox_compose_to_label), to_email));
            // For a reply, the subject gets a plain RE: prefix, for example Rit becomes RE:Rit
            // with no space; a new mail starts with an empty subject.
            String replySubject = (parentId != -1) ? "RE:" + subject : "";
            rows.add(subjectInput = new RowDescriptionInputLabeledItem(3, InboxDetailActivity.context.getString(R.string.inbox_compose_subject), replySubject));
            IFileRepository fileRepo = (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
            // Photos already stored under potentialNextId are shown again in the picker, as they
            // are after returning from the camera.
            List<String> fileNames = fileRepo.getFileNames(potentialNextId, imageType);
            // The callable saves the current field values as the draft; populateView reads it back
            // when the screen is rebuilt with an ownerId.
            rows.add(new RowPhotoUploadLabeledItem(potentialNextId, InboxDetailActivity.context.getString(R.string.inbox_compose_image_label), imageType, fileNames, new Callable() {
                @Override
                public Object call() throws Exception {
                    String to_email = toInput.value;
                    String subject = subjectInput.value;
                    String message = messageInput.value;
                    (new TemporaryEmailStorageHandler()).saveTemporaryEmail(InboxDetailActivity.context, to_email, subject, message);
                    return null;
                }
            }));
            rows.add(messageInput = new RowDescriptionInputLabeledItem(4, InboxDetailActivity.context.getString(R.string.inbox_compose_message), "", false));
            // Kept for send, which appends it below the new text when editMode is set.
            oldMessage = message_html;
            if (parentId != -1) {
                // In a reply, the quoted original sits below a 150-unit gap under the form.
                rows.add(new RowPaddingItem(150));
                rows.add(new RowWebViewLabeledItem(1, "", message_html));
            }
        }
        rows.add(new RowPaddingItem(25));

        return rows;
    }

    /**
     * Returns the named file inside the fixed attachments folder. It returns null when the
     * canonical path resolves outside that folder, for example for a name starting with ../, or
     * when resolving it throws.
     */
    private static File resolveAttachmentFile(String fileName) {
        String baseDir = "/storage/emulated/0/transportapp/attachments/";
        File file = new File(baseDir + fileName);
        try {
            // Appending the separator stops a sibling folder whose name merely starts with the
            // same text from passing the prefix check.
            String basePath = new File(baseDir).getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            // not resolvable
        }
        return null;
    }

    @Override
    public void adapterCallBack(int position, RowItem item, RecyclerView.ViewHolder holder) {
        // No callback handling needed here
    }

}
