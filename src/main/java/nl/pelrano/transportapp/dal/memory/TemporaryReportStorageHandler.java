/*
 * Keeps one draft vehicle report in the app-private file report_storage, storing its type,
 * description and vehicle identification as URL-encoded key=value pairs joined by &. Saving
 * overwrites the file and reset empties it. getTemporaryReport decodes the known keys and rebuilds
 * a TemporaryReport, returning null when no usable type is stored.
 */
package nl.pelrano.transportapp.dal.memory;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import nl.pelrano.transportapp.screens.viewmodels.TemporaryReport;
import nl.pelrano.transportapp.screens.viewmodels.VehicleReportType;

public final class TemporaryReportStorageHandler {

    private final String filename = "report_storage";

    public void saveTemporaryReport(Context context, VehicleReportType type, String description, String vehicleIdentification) {

        StringBuilder data = new StringBuilder();
        try {
            // type must be non-null, since toString is called on it. The stored text is what
            // getReportType later has to turn back into a type.
            data.append("type=" + URLEncoder.encode(type.toString(), "utf-8"));
            data.append("&description=" + URLEncoder.encode(description, "utf-8"));
            data.append("&vehicle_identification=" + URLEncoder.encode(vehicleIdentification, "utf-8"));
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

    public TemporaryReport getTemporaryReport(Context context) {

        FileInputStream fis;
        String data = "";
        try {
            // If the file does not exist the exception is caught and data stays empty, so the
            // method returns null because no type was read.
            fis = context.openFileInput(this.filename);

            int ch;
            while ((ch = fis.read()) != -1) {
                data = data + Character.toString((char) ch);
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String description = "";
        String vehicleIdentification = "";
        String typeString = "";

        // Encoded values cannot contain & or =, so splitting on them separates the pairs exactly.
        // A key with an empty value splits to one element and is skipped.
        String[] params = data.split("&");

        for (String param : params) {

            String[] keyValue = param.split("=");

            if (keyValue.length < 2)
                continue;

            String key = keyValue[0];
            String value = keyValue[1];

            try {

                if (key.equals("type"))
                    typeString = URLDecoder.decode(value, "utf-8");
                else if (key.equals("description"))
                    description = URLDecoder.decode(value, "utf-8");
                else if (key.equals("vehicle_identification"))
                    vehicleIdentification = URLDecoder.decode(value, "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        // An empty or reset file therefore yields null rather than a report with blank fields.
        if (typeString.length() == 0)
            return null;

        // An unrecognised stored type also yields null, even when description and vehicle
        // identification were read.
        VehicleReportType type = VehicleReportType.getReportType(typeString);

        if (type == null)
            return null;

        return new TemporaryReport(vehicleIdentification, description, type);

    }

}
