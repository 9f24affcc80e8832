/*
 * Fetches one attachment per call on an AsyncTask, skipping a file that already exists under the
 * configured attachments folder. downloadBitmap builds the URL as base URL + "email/attachment/" +
 * relative path. It re-encodes PNG and JPEG files through Bitmap at quality 100 and copies other
 * files byte for byte. Failures are only logged, so callers cannot tell whether a file arrived.
 */
package nl.pelrano.transportapp.synchronisation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;
import nl.pelrano.transportapp.synchronisation.utils.APICommunicator;

public class SyncImageHandler {
    private Context context;

    public SyncImageHandler(Context context) {
        this.context = context;
    }

    /**
     * Null, empty or "null" paths are ignored; each accepted call starts its own task.
     */
    public void download(String baseUrl, String url) {

        if (url != null && !url.isEmpty() && !url.equals("null")) {
            BitmapDownloaderTask bdT = new BitmapDownloaderTask(baseUrl, url);
            bdT.execute();
        }

    }

    /**
     * With base "B/" and path "x/y.png", the request goes to "B/email/attachment/x/y.png".
     */
    public static void downloadBitmap(String baseUrl, String url) {

        InputStream inputStream;
        HttpURLConnection connection = null;
        try {
            URL urlPath = new URL(baseUrl + "email/attachment/" + url);
            connection = new APICommunicator().getConnection(urlPath);
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();

            // Stops if external storage is not mounted; the outer finally still disconnects.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Log.d("sync", "External not writable");
                inputStream.close();
                return;
            }
            try {
                // If the storage root is not writable, nothing is written and the method returns
                // silently.
                if (Environment.getExternalStorageDirectory().canWrite()) {

                    File myDir = new File("/storage/emulated/0/transportapp/attachments/");
                    myDir.mkdirs();

                    File file = new File(myDir, url);
                    // The canonical-path check rejects a path such as "../x.png" that resolves
                    // outside the folder, before any subdirectory or file is created.
                    if (!isInsideFolder(myDir, file)) {
                        Log.e("sync", "Attachment path outside of attachments folder: " + url);
                        return;
                    }

                    // Creates intermediate directories for nested paths such as "2/a.png".
                    if(url.contains("/")){ //Check if we ask for an organized structure
                        new File(myDir, url).getParentFile().mkdirs();
                    }

                    OutputStream fOutputStream = new FileOutputStream(file);
                    try {
                        // Matches on the lowercased path, so "A.PNG" takes this branch. Decoded
                        // images are recompressed, so the saved bytes may differ from the
                        // server's.
                        if (file.getAbsolutePath().toLowerCase().endsWith("png")) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            if (bitmap == null) // Not a picture: nothing to write
                                throw new IOException("Could not decode " + url);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                        } else if (file.getAbsolutePath().toLowerCase().endsWith("jpeg")) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            if (bitmap == null) // Not a picture: nothing to write
                                throw new IOException("Could not decode " + url);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

                        } else if (file.getAbsolutePath().toLowerCase().endsWith("jpg")) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            if (bitmap == null) // Not a picture: nothing to write
                                throw new IOException("Could not decode " + url);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

                        } else {
                            // Copies in 1024-byte chunks until read returns -1.
                            byte[] buffer = new byte[1024];

                            int length = 0;
                            while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                                fOutputStream.write(buffer, 0, length);
                            }
                        }
                        fOutputStream.flush();
                    } catch (IOException e) { // Keep no part of a file, so the next sync fetches it again
                        file.delete();
                        throw e;
                    } finally {
                        fOutputStream.close();
                    }
                }
                return;
            } catch (IOException e) {
                Log.e("sync", "Could not write file " + e.getMessage());
            } finally {
                inputStream.close();
            }


        } catch (MalformedURLException e) {

            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Appending the separator stops a sibling such as "attachments2" from matching "attachments";
     * the folder itself does not count as inside.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(folderPath + File.separator);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The execute params are unused; the path and base URL come through the constructor.
     */
    class BitmapDownloaderTask extends AsyncTask<String, Void, Void> {

        private String baseUrl;
        private String path;

        public BitmapDownloaderTask(String baseUrl, String path) {
            this.baseUrl = baseUrl;
            this.path = path;
        }

        @Override
        protected Void doInBackground(String... params) {
            // A file already on disk is never fetched again, even if the server's copy has changed
            // under the same path.
            if (!new File(SyncConfig.INSTANCE.getFoldername() + "/attachments/" + path).exists()) {

                downloadBitmap(baseUrl, path);
            }
            return null;
        }
    }
}
