/*
 * Scans each table's downloaded JSON at any depth for keys ending in "_path" and starts a
 * background download for each such value. It records the values in a map that later steps receive
 * through the execute package. Without a network it calls shoutMessage and stops, so
 * SyncDatabaseUpdater is never reached.
 */
package nl.pelrano.transportapp.synchronisation;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.synchronisation.misc.RegisterCarrier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncImageDownloader extends SyncNextHandler {
    private SyncImageHandler _imageHandler;
    /**
     * Keys are attachment paths and values are always null, so the map acts as a set of referenced
     * files, with duplicates collapsed.
     */
    private Map<String, String> imgMap;

    public SyncImageDownloader(SyncNextHandlerDataPacket nhdp, Context context) {
        super(nhdp, new SyncDatabaseUpdater(nhdp, context) , context);
        _imageHandler = new SyncImageHandler(nhdp.getApplicationContext());
        imgMap = new HashMap<>();
    }

    @Override
    public void Execute(SyncExecuteDataPackage sedp) {
        if (isNetworkAvailable()) {

            for (RegisterCarrier rc : dataPacket.getClassesToSync()) { //Loop through all the classes to sync

                try {
                    String json = fileHandler.ReadFromFile(rc.getTableName());
                    // A plain substring test avoids parsing tables that contain "_path" nowhere.
                    if (json.contains("_path")) {
                        _downloadImgsManager(json);
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            sedp.setImageMap(imgMap);
            // Downloads run as AsyncTasks that start and return at once, so the next step can
            // begin before the files arrive.
            RunReady(sedp);
        } else {
            shoutMessage();
        }
    }

    private void _downloadImgsManager(String json) throws JSONException {
        // The file must hold a top-level array; anything else throws JSONException, which Execute
        // catches per table.
        JSONArray array = new JSONArray(json);
        int size = array.length();
        for (int i = 0; i < size; i++) { //Iterate over all the objects in the array
            JSONObject jsonObject = array.getJSONObject(i);
            checkJSONObjectForDownloads(jsonObject);
        }
    }

    private void checkJSONArrayForDownloads(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                checkJSONArrayForDownloads((JSONArray) value);
            } else if (value instanceof JSONObject) {
                checkJSONObjectForDownloads((JSONObject) value);
            }
        }
    }

    private void checkJSONObjectForDownloads(JSONObject json) throws JSONException {//Call download for every item that ends with _path
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String name = it.next();
            if (name.endsWith("_path")) {
                //Send the download request to the AsyncTask
                String value = json.getString(name);
                // getString renders JSON null as the text "null", so this check filters it out.
                if (value != null && !value.equals("null")) {
                    _imageHandler.download(Config.getBaseUrl(), value);
                    imgMap.put(value, null);
                }
            } else {
                Object value = json.get(name);
                if (value instanceof JSONArray) {//Recursive call to go through all JSONObjects again
                    checkJSONArrayForDownloads((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    checkJSONObjectForDownloads((JSONObject) value);
                }
            }
        }
    }

}
