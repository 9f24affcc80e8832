package nl.pelrano.transportapp.synchronisation;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import nl.pelrano.transportapp.dal.common.DbHelper;
import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;

/**
 * One step of the sync engine. Each step does its work in Execute and then calls RunReady, which
 * runs the next step; after the last step the cached entities are cleared and the sync-complete
 * broadcast is sent.
 */
public abstract class SyncNextHandler {
    protected SyncNextHandlerDataPacket dataPacket;
    protected SyncFileHandler fileHandler;
    protected Context context;
    private SyncNextHandler nextHandler;

    public SyncNextHandler(SyncNextHandlerDataPacket dataPacket, SyncNextHandler nextHandler, Context context) {
        this.dataPacket = dataPacket;
        this.nextHandler = nextHandler;
        this.context = context;
        this.fileHandler = new SyncFileHandler(context);
    }

    public abstract void Execute(SyncExecuteDataPackage sedp);

    protected void RunReady(SyncExecuteDataPackage sedp) {
        if (this.nextHandler != null) {
            this.nextHandler.Execute(sedp);
        } else {
            // The database changed under the DAO session: drop its cached entities
            DbHelper.INSTANCE.clearSession();
            this.context.sendBroadcast(new Intent(SyncConfig.INSTANCE.getSyncCompleteIntentAction()));
        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Tells the message handler, if there is one, that the sync stopped for want of a network or
     * of a table's data.
     */
    protected void shoutMessage() {
        Handler handler = this.dataPacket.getMessageHandler();
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
