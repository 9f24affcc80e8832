/*
 * Downloads the signed-in user's directory tree and stores it on the application object.
 * synchronize fetches the directories endpoint with the user id and, on a 200 response, hands the
 * top-level directories array to getDirectories. getDirectories builds each Directory from its
 * name, its documents and, recursively, its childs array. A non-empty result replaces the stored
 * directories; an empty one, a non-200 status or any exception leaves them untouched.
 */
package nl.pelrano.transportapp.synchronisation;

import android.content.Context;
import android.os.StrictMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import nl.pelrano.transportapp.TransportApplication;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.dal.models.model.Directory;
import nl.pelrano.transportapp.dal.models.model.Document;
import nl.pelrano.transportapp.synchronisation.utils.APICommunicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentSynchronizer {

    public void synchronize(Context context) {

        // Lifts StrictMode limits on the calling thread so the network request may run there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try { // get all possible documents & directories for this user
            int user_id = new AuthorisationManager(context).getUserId().intValue();
            URL url = new URL(Config.getUrl() + "/directories?user_id=" + user_id);

            APICommunicator communicator = new APICommunicator();
            HttpURLConnection con = communicator.getConnection(url);

            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = con.getInputStream();
                String result = communicator.read(inputStream);

                JSONObject jObj = new JSONObject(result);
                JSONArray jsonDirs = jObj.getJSONArray("directories");

                ArrayList<Directory> directories = getDirectories(jsonDirs);
                if (!directories.isEmpty()) {
                    TransportApplication trApp = (TransportApplication) context.getApplicationContext();
                    trApp.clearDirectories();
                    trApp.setDirectories(directories);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursion depth follows the nesting in the JSON; every level must supply name, documents and
     * childs, or a JSONException ends the whole sync.
     */
    private ArrayList<Directory> getDirectories(JSONArray jsonDirs) throws JSONException {
        ArrayList<Directory> directories = new ArrayList<Directory>();
        for (int i = 0; i < jsonDirs.length(); i++) {
            JSONObject jsonDir = jsonDirs.getJSONObject(i);
            if (jsonDir != null) {
                String dirName = jsonDir.getString("name");
                ArrayList<Document> docs = new ArrayList<Document>();
                JSONArray jsonDocs = jsonDir.getJSONArray("documents");
                for (int j = 0; j < jsonDocs.length(); j++) {
                    JSONObject jsonDoc = jsonDocs.getJSONObject(j);
                    String docPath = jsonDoc.getString("path");
                    // The title is the second slash-separated segment: for "manuals/guide.pdf" it
                    // is "guide.pdf", for "a/b/c.pdf" it is "b", and a path with no slash throws
                    // ArrayIndexOutOfBoundsException.
                    String title = docPath.split("/")[1];

                    Document doc = new Document(title, docPath);
                    docs.add(doc);
                }

                JSONArray jsonChildDirs = jsonDir.getJSONArray("childs");

                // Child directories are built before their parent, so each Directory receives its
                // finished subtree.
                ArrayList<Directory> childs = getDirectories(jsonChildDirs);
                Directory dir = new Directory(dirName, childs, docs);
                directories.add(dir);
            }
        }

        return directories;
   }

}
