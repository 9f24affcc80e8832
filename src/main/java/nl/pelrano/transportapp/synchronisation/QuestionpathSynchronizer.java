/*
 * Reads the per-type question path settings from the server and writes them into static Config
 * flags. The response is a top-level JSON array, and each element names a type and carries
 * questionpath_enabled as an integer.
 */
package nl.pelrano.transportapp.synchronisation;

import android.os.StrictMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.synchronisation.utils.APICommunicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionpathSynchronizer {

    public void synchronize() {

        // Allows the blocking network call on whichever thread invokes this, including the main
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            // The config id 1 is fixed in the path, and no user id is sent.
            URL url = new URL(Config.getUrl() + "/transport-assignments/config/1");

            APICommunicator communicator = new APICommunicator();
            HttpURLConnection con = communicator.getConnection(url);

            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = con.getInputStream();
                String result = communicator.read(inputStream);

                JSONArray jsonTypes = new JSONArray(result);
                for (int i = 0; i < jsonTypes.length(); i++) {
                    JSONObject jsonType = jsonTypes.getJSONObject(i);

                    // get("type").toString() accepts any JSON value, so a numeric type becomes its
                    // string form and falls to the default case.
                    String type = jsonType.get("type").toString();
                    switch (type) {
                        case "loading":
                            // Only the value 1 enables the flag; 0 or any other integer disables
                            // it.
                            Config.loading_questionpath_enabled = (jsonType.getInt("questionpath_enabled") == 1 ? true : false);
                            break;
                        case "unloading":
                            Config.unloading_questionpath_enabled = (jsonType.getInt("questionpath_enabled") == 1 ? true : false);
                            break;
                        case "coupling":
                            Config.coupling_questionpath_enabled = (jsonType.getInt("questionpath_enabled") == 1 ? true : false);
                            break;
                        case "decoupling":
                            Config.decoupling_questionpath_enabled = (jsonType.getInt("questionpath_enabled") == 1 ? true : false);
                            break;
                        // Types outside these four, such as unknown, are ignored, and a type
                        // absent from the response keeps its previous flag; a failure part way
                        // through leaves the earlier elements already applied.
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
