package nl.pelrano.transportapp.synchronisation;

import android.content.Context;

import java.util.Map;

import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;

/**
 * Removes the downloaded attachments that the synced JSON no longer names.
 */
public class SyncRemoveUnusedImageHandler extends SyncNextHandler {

    public SyncRemoveUnusedImageHandler(SyncNextHandlerDataPacket nhdp, Context context) {
        super(nhdp, new SyncFinishHandler(nhdp, context), context);
    }

    @Override
    public void Execute(SyncExecuteDataPackage sedp) {
        Map<String, String> imageMap = sedp.getImageMap();
        if (imageMap != null) {
            for (String path : fileHandler.ListFiles()) {
                // Files outside the attachments folder are listed with their full path: leave them
                if (!path.startsWith(SyncConfig.INSTANCE.getFoldername()) && !imageMap.containsKey(path)) {
                    fileHandler.RemoveFileSDCard(path);
                }
            }
        }
        RunReady(sedp);
    }
}
