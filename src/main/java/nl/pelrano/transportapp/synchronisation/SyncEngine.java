package nl.pelrano.transportapp.synchronisation;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.List;

import nl.pelrano.transportapp.synchronisation.misc.RegisterCarrier;
import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;

/**
 * This is the SkyNet of this Sync Engine, the steps are:
 * Download the JSON for every table
 * Download all the images/files
 * Overwrite the database with the new information
 * Remove the images that are no longer used
 * Remove the leftover JSON
 */
public class SyncEngine {
    private Handler handler;
    private List<RegisterCarrier> classesToSync;
    private final Context _context;

    public SyncEngine(Context context) {
        classesToSync = SyncConfig.INSTANCE.getRegisteredClassesForSync();
        _context = context;

        Log.d("sync", "CREATED INSTANCE OF SYNCENGINE");
    }

    public void Start() { //Here a new thread is made to do the first step of the sync process
        Log.d("sync", "Start syncing");
        SyncNextHandlerDataPacket startdataPacket = new SyncNextHandlerDataPacket();
        startdataPacket.setClassesToSync(this.classesToSync);
        startdataPacket.setMessageHandler(this.handler);
        startdataPacket.setApplicationContext(_context);
        SyncDownloader ih = new SyncDownloader(startdataPacket, _context);
        new Thread(new SyncTask(ih)).start();

    }

    class SyncTask implements Runnable {
        private SyncNextHandler nextHandler;

        public SyncTask(SyncNextHandler sdo) {
            nextHandler = sdo;

        }

        @Override
        public void run() {

            if (nextHandler != null) {
                SyncExecuteDataPackage sedt = new SyncExecuteDataPackage();
                nextHandler.Execute(sedt); //Starts the sync engine

            }
        }
    }
}
