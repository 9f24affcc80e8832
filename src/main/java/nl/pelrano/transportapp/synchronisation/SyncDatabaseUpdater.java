/*
 * For each registered table, reads the downloaded JSON file, writes each item into the local
 * database, then deletes local rows whose id no longer appears in the download. Each item becomes
 * ContentValues in one of two ways: a per-table custom mapping, which can recurse into nested
 * objects and arrays and write those to their own tables, or matching the table's column names to
 * JSON keys. Deletion runs only when _handleUpdate returns a non-null array, and it returns null
 * whenever a table's update failed. One SyncDAO serves all steps and is closed after the last
 * table, after which RunReady continues toward SyncRemoveUnusedImageHandler.
 */
package nl.pelrano.transportapp.synchronisation;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import nl.pelrano.transportapp.synchronisation.misc.CustomAPIMapping;
import nl.pelrano.transportapp.synchronisation.misc.CustomAPIMappingNestedObject;
import nl.pelrano.transportapp.synchronisation.misc.RegisterCarrier;
import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncDatabaseUpdater extends SyncNextHandler {

    /**
     * Opened on the configured database name and version and shared by updates, nested-object
     * writes and deletions; Execute closes it, so nothing may use it after that.
     */
    private SyncDAO _syncDAO;


    public SyncDatabaseUpdater(SyncNextHandlerDataPacket syncNextHandlerDataPacket, Context context) {
        super(syncNextHandlerDataPacket, new SyncRemoveUnusedImageHandler(syncNextHandlerDataPacket, context), context);
        _syncDAO = new SyncDAO(syncNextHandlerDataPacket.getApplicationContext(), SyncConfig.INSTANCE.getDatabaseName(), null, SyncConfig.INSTANCE.getDatabaseversion());
    }

    @Override
    public void Execute(SyncExecuteDataPackage sedp) {
        // Exceptions are caught per table, so a failing table is printed and skipped while the
        // remaining tables still sync.
        for (RegisterCarrier d : dataPacket.getClassesToSync()) { //Loop through all the tables
            try {
                JSONArray jsonArray = _handleUpdate(d); // Write the downloaded data of this table to the database

                if (jsonArray != null) // Not when the table's data could not be written in full
                    _handleDeletion(jsonArray, d);// Check what has been changed and delete if anything

            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached even when some tables failed, so RunReady always continues the chain.
        _syncDAO.closeConnection();
        RunReady(sedp);

    }

    /**
     * Local ids are compared as decimal strings against the downloaded "id" values: local rows 3,
     * 7 and 9 against downloaded ids "3" and "9" delete row 7. An empty downloaded array deletes
     * every local row of the table.
     */
    private void _handleDeletion(JSONArray jsonArray, RegisterCarrier rc) throws JSONException {
        //Index the downloaded items by their id.
        Map<String, JSONObject> cache = _createMapFromAllItemsInJSONArray(jsonArray);

        //Read all local IDs
        int[] localObjectIds = _getListWithAllIDsInTable(rc.getTableName());
        //for each OID, check if it exist in cache, if not then delete it.
        for (int i : localObjectIds) {
            // Integer.toString gives plain decimal, so a downloaded id written as "07" would not
            // match local row 7.
            String key = Integer.toString(i);
            boolean keyExist = cache.containsKey(key);
            if (!keyExist) {
                //If not present in cache, delete it
                _deleteItem(rc.getTableName(), i);
            }
        }

    }

    /**
     * Keyed by each item's "id" read as a string, so numeric 7 becomes "7"; a duplicate id keeps
     * the last item, and an item without "id" throws JSONException, which skips deletion for this
     * table.
     */
    private Map<String, JSONObject> _createMapFromAllItemsInJSONArray(JSONArray jsonA) throws JSONException {
        Map<String, JSONObject> hmap = new HashMap<>();
        for (int i = 0, size = jsonA.length(); i < size; i++) {
            JSONObject objectInArray = jsonA.getJSONObject(i);
            String key = objectInArray.getString("id");
            hmap.put(key, objectInArray);
        }
        return hmap;
    }

    private int[] _getListWithAllIDsInTable(String tableName) {
        return _syncDAO.getIds(tableName);
    }

    private void _deleteItem(String tableName, int id) {
        _syncDAO.delete(tableName, id);
    }

    /**
     * Returns the parsed array once every item has been handled, and null for a null carrier, a
     * JSON error or any other exception, so Execute skips deletion. Items written before a failure
     * stay written. A missing file's Resources.NotFoundException is rethrown to Execute.
     */
    private JSONArray _handleUpdate(RegisterCarrier rc) throws Resources.NotFoundException {
        if (rc == null) //Stop if parameters not set
            return null;
        try {
            String tableName = rc.getTableName();
            JSONArray jsonArray = _getJSONArrayForTable(tableName);
            for (int i = 0, size = jsonArray.length(); i < size; i++) {

                JSONObject objectInArray = jsonArray.getJSONObject(i);

                //Use the custom mapping if there is one, otherwise map automatically
                ContentValues contentValues = handleMapping(rc, objectInArray);

                if (contentValues != null) {
                    // Uppercasing with Locale.ENGLISH keeps table names independent of the device
                    // locale.
                    _syncDAO.HandleSync(tableName.toUpperCase(Locale.ENGLISH), contentValues);
                }

            }

            return jsonArray;

        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Resources.NotFoundException nfe) {
            throw nfe;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * An empty custom mapping counts as none and falls back to automatic mapping.
     */
    private ContentValues handleMapping(RegisterCarrier rc, JSONObject objectInArray) throws Exception, JSONException {
        //Hookup the mapping only if it has one, otherwise continue with normal automatic mapping
        if (rc.getCustomDatabaseAPIMapping() != null && rc.getCustomDatabaseAPIMapping().size() != 0) {
            return mapCustom(rc, objectInArray);
        } else {
            return mapAutomatically(rc.getTableName(), objectInArray);
        }
    }

    private ContentValues mapCustom(RegisterCarrier rc, JSONObject jo) throws JSONException {

        if (rc.getCustomDatabaseAPIMapping() == null)
            return null;

        Iterator<Map.Entry<String, CustomAPIMapping>> iterator = rc.getCustomDatabaseAPIMapping().entrySet().iterator(); //Get values of mapping
        return iterateCustomMapping(jo, iterator);
    }

    /**
     * Each map key is the target column and CustomAPIMapping.getKey() the JSON key. A column is
     * written only when the JSON value is present and not null, or when a default exists;
     * otherwise it is left out. Any exception in one entry skips just that entry. The result is
     * never null, even when empty.
     */
    private ContentValues iterateCustomMapping(JSONObject jo, Iterator<Map.Entry<String, CustomAPIMapping>> it) throws JSONException {

        ContentValues values = new ContentValues();
        while (it.hasNext()) {
            Map.Entry<String, CustomAPIMapping> pair = it.next();
            CustomAPIMapping customapimapping = pair.getValue();
            try {
                // isNull is also true for a missing key, so an absent field with no default leaves
                // the column out.
                if (customapimapping.hasDefaultValue() || !jo.isNull(customapimapping.getKey())) {
                    switch (customapimapping.getType()) {
                        case STRING:
                            if (!jo.isNull(customapimapping.getKey())) {
                                values.put(pair.getKey(), jo.getString(customapimapping.getKey()));
                            } else {
                                values.put(pair.getKey(), customapimapping.getDefaultValueString());
                            }
                            break;
                        case INTEGER:
                            if (!jo.isNull(customapimapping.getKey())) {
                                values.put(pair.getKey(), jo.getInt(customapimapping.getKey()));
                            } else {
                                values.put(pair.getKey(), customapimapping.getDefaultValueInteger());
                            }
                            break;
                        case DOUBLE:
                            if (!jo.isNull(customapimapping.getKey())) {
                                values.put(pair.getKey(), jo.getDouble(customapimapping.getKey()));
                            } else {
                                values.put(pair.getKey(), customapimapping.getDefaultValueDouble());
                            }
                            break;
                        // Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and stores epoch
                        // milliseconds. No default value is used: an unparsable string leaves the
                        // column unset, and a missing key throws and skips the entry.
                        case DATETIME: {
                            String str_date = jo.getString(customapimapping.getKey());
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            Date date = new Date();
                            try {
                                date = formatter.parse(str_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                break; // Not a date: no value is written
                            }

                            values.put(pair.getKey(), date.getTime());
                            break;
                        }
                        // The nested object is mapped with its own mapping and written to its own
                        // table first. Its "_id" value, which the nested mapping must produce, is
                        // then stored in this column as the link.
                        case OBJECT: //Should return the ROWID of the entry in the database.
                            JSONObject child = jo.getJSONObject(customapimapping.getKey());
                            CustomAPIMappingNestedObject nestedObject = pair.getValue().getNestedObject();
                            ContentValues cv = iterateCustomMapping(child, nestedObject.mapping.entrySet().iterator()); //Use 'mapping' of the nested object
                            if (cv != null) {
                                _syncDAO.HandleSync(nestedObject.tablename.toUpperCase(Locale.ENGLISH), cv); //Use tablename of the nested object
                            }

                            Integer id = cv.getAsInteger("_id");
                            values.put(pair.getKey(), id);

                            break;
                        // Each array element becomes a row in the nested table; this row's column
                        // gets no value.
                        case OBJECT_ARRAY:
                            JSONArray arrayChild = jo.getJSONArray(customapimapping.getKey());

                            CustomAPIMappingNestedObject cann = pair.getValue().getNestedObject();
                            Map<String, CustomAPIMapping> mapping = cann.mapping;
                            int arraySize = arrayChild.length();
                            for (int i = 0; i < arraySize; i++) {
                                ContentValues cv2 = iterateCustomMapping(arrayChild.getJSONObject(i), mapping.entrySet().iterator());
                                if (cv2 != null) {
                                    _syncDAO.HandleSync(cann.tablename.toUpperCase(Locale.ENGLISH), cv2);
                                }
                            }
                            break;
                    }

                }
            } catch (Exception ex) {
                //The custom mapping is invalid
            }
        }

        return values;
    }

    /**
     * "_id" is filled from the JSON "id"; every other column is filled from the JSON key equal to
     * its lowercased name. Values are stored as strings. A missing key makes getString throw,
     * which ends this table's update in _handleUpdate.
     */
    private ContentValues mapAutomatically(String tableName, JSONObject objectInArray) throws Exception {
        //Connect to the database
        String[] columnNames = _syncDAO.GetColumnNames(tableName.toUpperCase(Locale.ENGLISH), true);
        ContentValues contentValues = new ContentValues();

        if (columnNames.length > 0) {

            for (String cn : columnNames) {
                String value;
                if (cn.equals("_id")) {
                    value = objectInArray.getString("id");

                } else {
                    // A column named DRIVER_NAME, for example, reads the key "driver_name".
                    value = objectInArray.getString(cn.toLowerCase());
                }

                if (!empty(cn, value))
                    contentValues.put(cn, value);
            }
        }

        return contentValues;
    }

    /**
     * Treats "null", which is how getString renders JSON null, and empty text as absent, so the
     * column is left out instead of storing that text.
     */
    private boolean empty(String cn, String value) {
        if (cn.equals("null"))
            return true;
        if (value.equals("null"))
            return true;
        if (value.isEmpty())
            return true;
        if (cn.isEmpty())
            return true;

        return false;
    }

    /**
     * An empty file yields an empty array, which later deletes all local rows of the table; a
     * missing file surfaces as Resources.NotFoundException from ReadFromFile.
     */
    private JSONArray _getJSONArrayForTable(String tableName) throws JSONException, Resources.NotFoundException {
        String data = fileHandler.ReadFromFile(tableName);
        if (data.isEmpty())
            return new JSONArray();
        else
            return new JSONArray(data);

    }
}
