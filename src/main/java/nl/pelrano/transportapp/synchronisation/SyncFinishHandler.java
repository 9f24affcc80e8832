/*
 * Ends the chain by passing no next handler: it deletes each registered table's downloaded
 * "<table>.json" from private storage, then calls RunReady with the same package.
 */
package nl.pelrano.transportapp.synchronisation;

import android.content.Context;

import java.util.List;

import nl.pelrano.transportapp.synchronisation.misc.RegisterCarrier;

public class SyncFinishHandler extends SyncNextHandler {


    public SyncFinishHandler(SyncNextHandlerDataPacket nhdp, Context context) {
        super(nhdp, null, context);
    }

    @Override
    public void Execute(SyncExecuteDataPackage sedp) {
        _removeDownloadedJSONFiles(dataPacket.getClassesToSync());
        RunReady(sedp);

    }

    private void _removeDownloadedJSONFiles(List<RegisterCarrier> classesToSync) {
        for (RegisterCarrier rc : classesToSync) {
            fileHandler.RemoveFile((rc.getTableName() + ".json"));
        }
    }
}
