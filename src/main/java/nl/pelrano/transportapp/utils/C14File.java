package nl.pelrano.transportapp.utils;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.util.List;

import nl.pelrano.transportapp.dal.repositories.IFileRepository;

public class C14File {
    /**
     * Returns the app's internal files directory path.
     */
    public static String getBasePath(Context context) {
        ContextWrapper wrapper = new ContextWrapper(context);

        return wrapper.getFilesDir().getPath();
    }

    public static File getFile(String path, String filename) {
        // Joined with "/"; path must not already end with a separator.
        path += "/" + filename; // Create path for file
        return new File(path);
    }

    /**
     * A missing file is ignored, and the result of delete is not checked.
     */
    public static void deleteFile(String filePath, String filename) {
        File file = getFile(filePath, filename);

        if(file.exists()) {
            try {
                file.delete();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Delete an array of files using the file repository delete by files.
     * @param context the context
     * @param fileRepository the file repository
     * @param id the id
     * @param type the type
     * @param filenames the filenames
     */
    public static void deleteFileRepoSet(Context context, IFileRepository fileRepository, long id, String type, List<String> filenames) {
        // A file is removed from disk only after the repository reports its record deleted; a null
        // repository or empty list deletes nothing.
        boolean isDeleted;
        int l = filenames.size();
        String filePathBase = getBasePath(context);

        for (int i = 0;i < l;i++) {
            String filename = filenames.get(i);
            isDeleted = false;

            if(fileRepository != null) {
                isDeleted = fileRepository.delete(new Long(id), type, filename);
            }

            if(isDeleted) C14File.deleteFile(filePathBase, filename);
        }
    }
}
