package nl.pelrano.transportapp.synchronisation;

import java.util.Map;

/**
 * Passed from step to step during one sync. The image map holds, as its keys, the paths of the
 * files the synced JSON names.
 */
public class SyncExecuteDataPackage {
    private Map<String, String> imageMap;

    public Map<String, String> getImageMap() {
        return this.imageMap;
    }

    public void setImageMap(Map<String, String> imageMap) {
        this.imageMap = imageMap;
    }
}
