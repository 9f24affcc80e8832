/*
 * Fetches the commands available to the signed-in user from the server and stores them on the
 * application object. The request carries the user id as a query parameter, and a 200 response is
 * read as JSON holding a commands array of id and title pairs. Any other status, or any exception,
 * leaves the stored commands as they were; the exception is only printed.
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
import nl.pelrano.transportapp.dal.models.model.Command;
import nl.pelrano.transportapp.synchronisation.utils.APICommunicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommandSynchronizer {


    public void synchronize(Context context) {

        // Permits all operations on the current thread, so the blocking HTTP call is not rejected
        // when this runs on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try { // get all possible commands for this user
            ArrayList<Command> commands = new ArrayList<Command>();
            int user_id = new AuthorisationManager(context).getUserId().intValue();

            URL url = new URL(Config.getUrl() + "/commands?user_id=" + user_id);


            APICommunicator communicator = new APICommunicator();
            HttpURLConnection con = communicator.getConnection(url);

            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = con.getInputStream();
                String result = communicator.read(inputStream);

                JSONObject jObj = new JSONObject(result);
                JSONArray jsonCommands = jObj.getJSONArray("commands");

                for (int i = 0; i < jsonCommands.length(); i++) {
                    JSONObject command = jsonCommands.getJSONObject(i);
                    if (command != null) {
                        // getInt and getString throw when a field is missing, which abandons the
                        // whole batch before anything is stored.
                        int id = command.getInt("id");
                        String title = command.getString("title");

                        Command newCommand = new Command(id, title);
                        commands.add(newCommand);
                    }
                }

                // An empty array keeps the previous commands; only a non-empty result clears and
                // replaces them.
                if (!commands.isEmpty()) {
                    TransportApplication trApp = (TransportApplication) context.getApplicationContext();
                    trApp.clearCommands();
                    trApp.setCommands(commands);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
