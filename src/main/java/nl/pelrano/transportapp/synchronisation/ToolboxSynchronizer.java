package nl.pelrano.transportapp.synchronisation;

import android.content.Context;

/**
 * Fetches the toolbox's data from the server at start: the document tree that the toolbox's
 * "Documenten" row shows. (Its commands are fetched by the CommandSynchronizer.)
 */
public class ToolboxSynchronizer {

    public void synchronize(Context context) {
        new DocumentSynchronizer().synchronize(context);
    }
}
