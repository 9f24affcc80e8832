/*
 * Shows one stored photo full screen and lets the user delete it after confirming. onCreate reads
 * the extras that locate the image and its owner, draws the image scaled through C14Image when the
 * file exists, and wires two back buttons and a delete button. delete first asks through a dialog.
 * Only the dialog's positive button removes the repository entry and then the file, reports the
 * outcome in a toast and leaves the screen. The extras stored in fields during onCreate are what
 * that later callback reads, so onCreate must run before delete.
 */
package nl.pelrano.transportapp.screens.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.utils.C14Image;

public class PhotoViewActivity extends BaseActivity {

    /**
     * Kept so the click and dialog callbacks, which run later, have the activity as their context.
     */
    Context context;
    private String imageFileName;
    private String basePath;
    private File file;
    Long intentExtraId;
    String intentImageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        context = this;

        // Defaults to 0 when the extra is absent, and is passed unchanged to the repository's
        // delete.
        intentExtraId = getIntent().getLongExtra("extraId", 0);
        intentImageType = getIntent().getStringExtra("imageType");
        basePath = getIntent().getStringExtra("basePath");
        imageFileName = getIntent().getStringExtra("imageFileName");
        Resources resources = getResources();

        // A missing basePath or imageFileName extra is concatenated as the text "null", so the
        // file is not found and no image is drawn, while the buttons are still wired.
        String mPath = this.basePath + "/" + this.imageFileName;

        this.file = new File(mPath);
        if (file.exists()) {
            try {
                ImageView pictureTakenView = (ImageView) this.findViewById(R.id.imageViewTakenImage);
                Uri uri = Uri.fromFile(file);
                // Both bounds are 480, so the image is loaded through the resize helper rather
                // than directly from the file; any exception while loading is printed and the view
                // is left empty.
                pictureTakenView.setImageBitmap(C14Image.resizeFromUri(this.context, uri, 480, 480));
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }

        ImageView backButton = (ImageView) this.findViewById(R.id.iv_btn_back);
        // The same arrow drawable is used at 48 for the header button and at 96 for the content
        // button below, and both only go back.
        backButton.setImageDrawable(C14Image.resizeDrawable(resources, "icon_arrow_back_white_48dp", 48, 48));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    PhotoViewActivity.this.onBackPressed();
                } catch( Exception ex){
                    // empty catch
                }
            }
        });

        ImageView contentBackButton = (ImageView) this.findViewById(R.id.iv_btn_content_back);
        contentBackButton.setImageDrawable(C14Image.resizeDrawable(resources, "icon_arrow_back_white_48dp", 96, 96));
        contentBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    PhotoViewActivity.this.onBackPressed();
                } catch( Exception ex){
                    // empty catch
                }
            }
        });

        ImageView deleteButton = (ImageView) this.findViewById(R.id.iv_btn_delete);
        deleteButton.setImageDrawable(C14Image.resizeDrawable(resources, "photo_delete_red_circle_shadow_2_48dp", 96, 96));
        // A tap only opens the confirmation dialog; nothing is removed until its positive button
        // is pressed.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    PhotoViewActivity.this.delete();
                } catch( Exception ex){
                    // empty catch
                }
            }
        });
    }

    public void delete() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.photo_viewer_dialog_do_delete)
                .setPositiveButton(R.string.photo_viewer_dialog_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The repository is resolved through IoC when the user confirms rather
                        // than kept in a field, so it is whatever implementer is registered at
                        // that moment.
                        IFileRepository fileRepository = (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
                        boolean isDeleted = fileRepository.delete(PhotoViewActivity.this.intentExtraId, PhotoViewActivity.this.intentImageType, PhotoViewActivity.this.imageFileName);
                        // The file on disk is removed only when the repository reports success and
                        // the file is still there. If the repository returns true but the file is
                        // already gone, the else branch runs and the failure toast is shown.
                        if( isDeleted && PhotoViewActivity.this.file.exists()){
                            try{
                                PhotoViewActivity.this.file.delete();
                                Toast.makeText(
                                        PhotoViewActivity.this.context,
                                        R.string.photo_viewer_toast_after_dialog_deleted,
                                        Toast.LENGTH_LONG).show();
                            } catch( Exception ex){
                                ex.printStackTrace();
                            }
                        } else {
                            Toast.makeText(
                                    PhotoViewActivity.this.context,
                                    R.string.photo_viewer_toast_after_dialog_delete_failure,
                                    Toast.LENGTH_LONG).show();

                        }
                        //If file is deleted or not found go back to fragment
                        PhotoViewActivity.this.onBackPressed();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    // Cancel and dismissing the dialog both only close it, leaving the photo and
                    // the screen as they were.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener( new DialogInterface.OnCancelListener(){
                    @Override
                    public void onCancel(DialogInterface di) {
                        di.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
