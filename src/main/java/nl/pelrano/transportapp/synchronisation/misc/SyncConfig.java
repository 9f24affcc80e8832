package nl.pelrano.transportapp.synchronisation.misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the sync engine: the tables to sync, the database they are written to and the
 * folder the downloaded attachments are stored in.
 */
public enum SyncConfig {
    INSTANCE;

    /** Version of the database; DbOpenHelper opens the same file with this version. */
    private static final int DATABASE_VERSION = 1;

    private List<RegisterCarrier> registeredClassesForSync = new ArrayList<>();
    private String databaseName;

    public List<RegisterCarrier> getRegisteredClassesForSync() {
        return this.registeredClassesForSync;
    }

    /**
     * Replaces the whole list, so registering again does not sync a table twice.
     */
    public void setRegisteredClassesForSync(List<RegisterCarrier> registeredClassesForSync) {
        this.registeredClassesForSync = registeredClassesForSync;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public int getDatabaseversion() {
        return DATABASE_VERSION;
    }

    /**
     * The folder on the external storage; the attachments are stored in its "attachments" folder.
     */
    public String getFoldername() {
        return "/storage/emulated/0/transportapp";
    }

    /**
     * Action of the broadcast sent when a sync has finished.
     */
    public String getSyncCompleteIntentAction() {
        return "nl.pelrano.transportapp.SYNC_COMPLETE";
    }
}
