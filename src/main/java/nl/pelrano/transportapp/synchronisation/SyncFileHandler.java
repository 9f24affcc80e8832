/*
 * Stores each table's downloaded response as "<table>.json" in app-private storage, reads it back
 * as one string and deletes it. It also lists and deletes attachment files under the configured
 * folder. Reads and writes build the file name the same way, so one table name reaches the same
 * file in both.
 */
package nl.pelrano.transportapp.synchronisation;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;

public class SyncFileHandler {
    private Context _applicationContext;

    public SyncFileHandler(Context context) {
        _applicationContext = context;
    }

    /**
     * MODE_PRIVATE replaces any earlier file for the table. Failures are printed and rethrown so
     * the caller can stop the sync.
     */
    public void WriteResultToFile(String tableName, String result) throws IOException {

        Log.d("sync", "write to file");
        try {
            OutputStreamWriter out = new OutputStreamWriter(_applicationContext.openFileOutput(tableName + ".json", Context.MODE_PRIVATE));
            try {
                out.write(result);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }
    /**
     * Lines are joined with no separator, so line breaks are dropped. A missing file becomes
     * Resources.NotFoundException. Other read errors are printed and return the empty string,
     * because ret is assigned only after a full read.
     */
    public String ReadFromFile(String tableName) {
        String ret = "";

        try {
            InputStream inputStream = _applicationContext.openFileInput(tableName + ".json");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                try {
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(receiveString);
                    }
                } finally {
                    inputStream.close();
                    bufferedReader.close();
                }
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("sync", "File not found");
            throw new Resources.NotFoundException();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The path is relative to the app's internal files directory; a missing file is ignored.
     */
    public void RemoveFile(String path) {
        File folder = _applicationContext.getFilesDir();
        File someFile = new File(folder, path);

        if (someFile.exists())
            someFile.delete();
    }

    /**
     * A relative path is prefixed, so "a/b.png" becomes "<folder>/attachments/a/b.png". Returns
     * false when nothing was deleted.
     */
    public boolean RemoveFileSDCard(String path) {

        if (!path.startsWith(SyncConfig.INSTANCE.getFoldername() + "/attachments/")){ //If the leading path not has been specified, add it yourself
            path = SyncConfig.INSTANCE.getFoldername() + "/attachments/" + path;
        }

        File someFile = new File(path);

        return someFile.delete();
    }

    public List<String> ListFiles() {

        return _listFiles(SyncConfig.INSTANCE.getFoldername());
    }



    /**
     * Recurses into subdirectories and lists files only. Each path has "<folder>/attachments/"
     * removed, giving the relative form RemoveFileSDCard accepts.
     */
    private List<String> _listFiles(String filePath) {
        List<String> fileList = new ArrayList<>();
        File file = new File(filePath);
        File[] fList = file.listFiles();
        if(fList == null) //The path is invalid, so return the empty list
            return fileList;

        for (File f : fList) {
            if (f.isDirectory()) {
                fileList.addAll(_listFiles(f.getAbsolutePath()));
            } else {
                fileList.add(f.getPath().replaceAll(SyncConfig.INSTANCE.getFoldername() + "/attachments/", ""));
            }
        }
        return fileList;
    }


}
