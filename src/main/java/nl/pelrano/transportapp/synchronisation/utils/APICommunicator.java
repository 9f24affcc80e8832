package nl.pelrano.transportapp.synchronisation.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens connections to the API and reads their answers.
 */
public class APICommunicator {

    /**
     * @return a connection to the URL that is not connected yet
     */
    public HttpURLConnection getConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public String read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        inputStream.close();
        return out.toString("UTF-8");
    }
}
