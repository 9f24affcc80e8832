package nl.pelrano.transportapp.screens.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.util.UUID;

import nl.pelrano.transportapp.utils.C14File;

/**
 * Takes a picture for an item (extras "extraId" and "imageType") with the phone's camera app,
 * saves it under a new name in C14File.getBasePath and hands it to PhotoConfirmationActivity. A
 * cancelled capture just closes this screen.
 */
public class CameraActivity extends BaseActivity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private long extraId;
    private String imageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.extraId = getIntent().getLongExtra("extraId", 0);
        this.imageType = getIntent().getStringExtra("imageType");

        // A recreated screen is already waiting for the camera's answer.
        if (savedInstanceState == null) {
            // No EXTRA_OUTPUT: the base path is the app's private files folder, which the camera
            // app can't write to, and a file:// Uri would throw FileUriExposedException. The
            // camera app hands the picture back as the "data" bitmap instead.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                String basePath = C14File.getBasePath(this);
                String imageFileName = UUID.randomUUID().toString() + ".jpg";
                try {
                    FileOutputStream out = new FileOutputStream(C14File.getFile(basePath, imageFileName));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();

                    Intent intent = new Intent(this, PhotoConfirmationActivity.class);
                    intent.putExtra("extraId", this.extraId);
                    intent.putExtra("imageType", this.imageType);
                    intent.putExtra("basePath", basePath);
                    intent.putExtra("imageFileName", imageFileName);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        finish();
    }
}
