package nl.pelrano.transportapp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import nl.pelrano.transportapp.R;

/**
 * Loads and scales images.
 */
public class C14Image {

    /**
     * Decodes the app's drawable of the given name and scales it to width by height pixels.
     */
    public static Drawable resizeDrawable(Resources resources, String name, int width, int height) {
        int id = resources.getIdentifier(name, "drawable", R.class.getPackage().getName());
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
        return new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    /**
     * Decodes the image at uri and scales it to fit within width by height pixels, keeping its
     * proportions.
     */
    public static Bitmap resizeFromUri(Context context, Uri uri, int width, int height) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            inputStream.close();
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }

    /**
     * Decodes an image file; null when it is not an image.
     */
    public static Bitmap convert(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
