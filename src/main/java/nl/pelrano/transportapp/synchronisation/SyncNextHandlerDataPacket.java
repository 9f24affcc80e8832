package nl.pelrano.transportapp.synchronisation;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import nl.pelrano.transportapp.synchronisation.misc.RegisterCarrier;

/**
 * What every step of one sync shares: the tables to sync, the handler to tell about a missing
 * network (may be null) and the application context.
 */
public class SyncNextHandlerDataPacket {
    private List<RegisterCarrier> classesToSync;
    private Handler messageHandler;
    private Context applicationContext;

    public List<RegisterCarrier> getClassesToSync() {
        return this.classesToSync;
    }

    public void setClassesToSync(List<RegisterCarrier> classesToSync) {
        this.classesToSync = classesToSync;
    }

    public Handler getMessageHandler() {
        return this.messageHandler;
    }

    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public Context getApplicationContext() {
        return this.applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
