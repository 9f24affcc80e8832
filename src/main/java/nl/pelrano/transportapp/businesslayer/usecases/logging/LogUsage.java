/*
 * Reports a usage event to the server's log/usage endpoint, tagged with the logged-in user's id
 * and a text summary of the device. log gathers OS and device details from Build and the system
 * properties, then posts them asynchronously. Only the resulting status code is logged.
 */
package nl.pelrano.transportapp.businesslayer.usecases.logging;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

public class LogUsage {

    /**
     * Both fields are overwritten by each log call, so the instance keeps the values from its most
     * recent call.
     */
    protected Context context;
    protected String eventType;

    public void log(Context context, String eventType) {
        this.context = context;
        this.eventType = eventType;
        // Builds multi-line text that starts with Debug-infos:, followed by lines for the OS
        // version with its incremental build, the API level, the device, and the model with its
        // product; it is sent as device_type.
        String versionInfo = "Debug-infos:";
        versionInfo += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
        versionInfo += "\n OS API Level: " + Build.VERSION.SDK_INT;
        versionInfo += "\n Device: " + Build.DEVICE;
        versionInfo += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
        AuthorisationManager authorisationManager = new AuthorisationManager(context);
        ContentValues postData = new ContentValues();
        postData.put("user_id", authorisationManager.getUserId());
        postData.put("event_type", eventType);
        postData.put("device_type", versionInfo);

        String url = Config.getBaseUrl() + "log/usage";

        PostDataHelper postDataHelper = new PostDataHelper();
        postDataHelper.executePostRequest(url, postData, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("transportapp", statusCode + "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("transportapp", statusCode + "");
            }
        });
    }
}
