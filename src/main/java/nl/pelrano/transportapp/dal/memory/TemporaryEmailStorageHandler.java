/*
 * Keeps a single draft email in the app-private file email_storage as one line of URL-encoded
 * to_email, subject and message values joined by &. Saving overwrites the whole file and reset
 * empties it. getTemporaryEmail reads the file back and decodes each known key, leaving empty
 * strings for anything missing.
 */
package nl.pelrano.transportapp.dal.memory;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import nl.pelrano.transportapp.screens.viewmodels.TemporaryEmail;

public final class TemporaryEmailStorageHandler {

    private final String filename = "email_storage";

    public void saveTemporaryEmail(Context context, String toEmail, String subject, String message) {

        StringBuilder data = new StringBuilder();
        try {
            // Encoding turns any & or = inside the values into escapes, which keeps the later
            // split on those characters unambiguous.
            data.append("to_email=" + URLEncoder.encode(toEmail, "utf-8"));
            data.append("&subject=" + URLEncoder.encode(subject, "utf-8"));
            data.append("&message=" + URLEncoder.encode(message, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            FileOutputStream fos = context.openFileOutput(this.filename, Context.MODE_PRIVATE);
            fos.write(data.toString().getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void reset(Context context) {

        try {
            FileOutputStream fos = context.openFileOutput(this.filename, Context.MODE_PRIVATE);
            fos.write("".getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public TemporaryEmail getTemporaryEmail(Context context) {

        FileInputStream fis;
        String data = "";
        try {
            // A missing file throws here and is caught below, so data stays empty and an email
            // with three empty fields is returned.
            fis = context.openFileInput(this.filename);

            int ch;
            while ((ch = fis.read()) != -1) {
                // Each byte becomes one char, which round-trips because the saved text is
                // URL-encoded and therefore plain ASCII.
                data = data + Character.toString((char) ch);
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String to_email = "";
        String subject = "";
        String message = "";

        String[] params = data.split("&");

        for (String param : params) {

            String[] keyValue = param.split("=");

            // A saved empty value such as subject= splits to a single element, because split drops
            // trailing empty strings, so that field stays empty.
            if (keyValue.length < 2)
                continue;

            String key = keyValue[0];
            String value = keyValue[1];

            try {

                if (key.equals("to_email"))
                    to_email = URLDecoder.decode(value, "utf-8");
                else if (key.equals("subject"))
                    subject = URLDecoder.decode(value, "utf-8");
                else if (key.equals("message"))
                    message = URLDecoder.decode(value, "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        return new TemporaryEmail(to_email, subject, message);

    }

}
