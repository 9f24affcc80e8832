/*
 * Shows a photo just taken for a given subject id and file type, and lets the user keep or discard
 * it. The extras extraId, imageType, basePath and imageFileName locate the file and the owner it
 * belongs to. Confirming registers the file name in the file repository. For the two inbox types
 * it then rebuilds InboxDetailActivity; for other types it goes back normally. Discarding by the
 * back arrow, the reject button or the system back key deletes the file and opens CameraActivity
 * again with the same id and type. doGoBack is the flag that lets a confirmed photo leave through
 * onBackPressed without being deleted.
 */
package nl.pelrano.transportapp.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.screens.viewmodels.FileStoreType;
import nl.pelrano.transportapp.utils.C14Image;

public class PhotoConfirmationActivity extends BaseActivity {

    // Parameters
    Long imageSubjectId;
    String imageType;
    private String imageFileName;

    // View
    private Bitmap bitmap;

    // Other
    File file;
    Context context;
    private boolean doGoBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_confirmation);
        this.context = this;

        // A missing extraId becomes 0.
        imageSubjectId = getIntent().getLongExtra("extraId", new Long(0));
        imageType = getIntent().getStringExtra("imageType");
        String basePath = getIntent().getStringExtra("basePath");
        imageFileName = getIntent().getStringExtra("imageFileName");
        Resources res = this.getResources();
        String filePath = basePath + "/" + imageFileName;
        file = new File(filePath);

        // The preview is scaled to 480 by 480. When the file is absent or loading fails, the
        // screen shows no image but the buttons still work.
        if (file.exists()) {
            try {
                ImageView imageView = (ImageView) this.findViewById(R.id.imageViewTakenImage);
                Uri uri = Uri.fromFile(file);
                bitmap = C14Image.resizeFromUri(this.context, uri, 480, 480);
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageView backImageView = (ImageView) findViewById(R.id.iv_btn_back);
        Drawable resizedBackDrawable = C14Image.resizeDrawable(res, "icon_arrow_back_white_48dp", 48, 48);
        backImageView.setImageDrawable(resizedBackDrawable);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoConfirmationActivity.this.onBackPressed();
            }
        });

        ImageView notConfirmImageView = (ImageView) findViewById(R.id.iv_btn_not_confirm);
        Drawable resizedNotConfirmDrawable = C14Image.resizeDrawable(res, "photo_delete_2_48dp", 96, 96);
        notConfirmImageView.setImageDrawable(resizedNotConfirmDrawable);
        notConfirmImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoConfirmationActivity.this.onBackPressed();
            }
        });

        ImageView confirmImageView = (ImageView) findViewById(R.id.iv_btn_confirm);
        Drawable resizedConfirmDrawable = C14Image.resizeDrawable(res, "photo_confirm_blue_circle_shadow_2_48dp", 96, 96);
        confirmImageView.setImageDrawable(resizedConfirmDrawable);
        confirmImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    IFileRepository fileRepo = (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
                    // The result only chooses the toast; the navigation below runs either way.
                    if (fileRepo.add(imageSubjectId, imageType, imageFileName)) {
                        Toast.makeText(PhotoConfirmationActivity.this.context, R.string.pick_confirmed, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PhotoConfirmationActivity.this.context, R.string.pick_failure, Toast.LENGTH_LONG).show();
                    }
                    // Special case: inbox compose and inbox replay. There actually the imageSubjectId is a messageId
                    if (PhotoConfirmationActivity.this.imageType.equals(FileStoreType.INBOX_REPLAY.toString())) {

                        // Passing the id as ownerId makes the compose screen reuse it for its
                        // photos and restore the saved draft. parentId keeps the screen in reply
                        // mode with the reply image type.
                        Intent mailComposeIntent = new Intent(PhotoConfirmationActivity.this.context, InboxDetailActivity.class);
                        mailComposeIntent.putExtra("parentId", PhotoConfirmationActivity.this.imageSubjectId);
                        mailComposeIntent.putExtra("ownerId", PhotoConfirmationActivity.this.imageSubjectId);
                        startActivity(mailComposeIntent);
                        finish();
                    } else if (PhotoConfirmationActivity.this.imageType.equals(FileStoreType.INBOX_COMPOSE.toString())) {

                        // Without parentId or messageId, the compose screen opens as a new mail
                        // with INBOX_COMPOSE photos.
                        Intent mailComposeIntent = new Intent(PhotoConfirmationActivity.this.context, InboxDetailActivity.class);
                        mailComposeIntent.putExtra("ownerId", PhotoConfirmationActivity.this.imageSubjectId);
                        startActivity(mailComposeIntent);
                        finish();
                    } else {
                        // Set first so that onBackPressed takes the normal back path and keeps the
                        // confirmed file.
                        PhotoConfirmationActivity.this.doGoBack = true;
                        PhotoConfirmationActivity.this.onBackPressed();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (doGoBack) {
            // Reset so that a later back press deletes the photo again.
            doGoBack = false;
            super.onBackPressed();
        } else {
            this.delete();
        }
    }

    /**
     * Deleting before restarting the camera leaves no unconfirmed file behind. Errors while
     * deleting are printed, and any other exception is ignored.
     */
    private void delete() {
        try {
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(this.context, CameraActivity.class);
            intent.putExtra("extraId", imageSubjectId);
            intent.putExtra("imageType", imageType);
            this.startActivity(intent);
            this.finish();
        } catch (Exception e) {
        }
    }
}
