package nl.pelrano.transportapp.synchronisation;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.synchronisation.misc.RegisterCarrier;
import nl.pelrano.transportapp.synchronisation.utils.APICommunicator;

public class SyncDownloader extends SyncNextHandler {


    public SyncDownloader(SyncNextHandlerDataPacket nhdp, Context context) {
        super(nhdp, new SyncImageDownloader(nhdp, context), context);

    }

    @Override
    public void Execute(SyncExecuteDataPackage sedp) {
        if (isNetworkAvailable()) {
            boolean failed = false;
            for (final RegisterCarrier rc : dataPacket.getClassesToSync()) { //Loop through all the classes to sync
                HttpURLConnection urlConnection = null;
                try {
                    //Create a connection to the API using a new URL with the specified Table
                    urlConnection = _createConnectionForClass(rc);

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // Response successful - write to file
                        String response = _readStream(urlConnection.getInputStream());

                        fileHandler.WriteResultToFile(rc.getTableName(), response);
                        Log.d("sync", "Wrote to file");
                    }
                    // Disconnect - we have written all we need to disk
                    urlConnection.disconnect();

                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                    failed = true;

                } catch (IOException ex) {
                    ex.printStackTrace();
                    failed = true;

                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
            if (failed) { // A table could not be read or written: the next steps would use an old or no file
                shoutMessage();
                return;
            }
            RunReady(sedp);
        } else {
            shoutMessage();
        }
    }

    /**
     * Creates the URL to ask for the information about a specific table
     *
     * @param rc - The registercarrier of the class you want to create the actual connection with.
     * @return HttpURLConnection which is connected to the server.
     * @throws IOException when there is a problem with the API Communicator
     */
    private HttpURLConnection _createConnectionForClass(RegisterCarrier rc) throws IOException {

        String tablepath = rc.getTableName();
        if (rc.getCustomApiPath() != null)
            tablepath = rc.getCustomApiPath();


        AuthorisationManager am = new AuthorisationManager(context);
        String path = Config.getBaseUrl() + tablepath; //Creates <Base API - URL> + <table_name>
        if (am.isSignedin()) {
            path += "?user_id=" + am.getUserId();
        }
        URL url = new URL(path);

        return new APICommunicator().getConnection(url);
    }

    /**
     * Reads the entire stream from the given InputStream to a String
     *
     * @param in - InputStream to read the information from
     * @return String of the content in the URL
     * @throws IOException when reading the stream fails
     */
    private String _readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder buffer = new StringBuilder();
        String line;

        while ((line = reader.readLine()) != null) {
            buffer.append(line);
            buffer.append("\n");
        }
        if (in != null) {
            in.close();
        }
        reader.close();
        return buffer.toString();
    }
}
