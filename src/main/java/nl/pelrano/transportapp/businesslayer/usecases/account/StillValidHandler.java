/*
 * Posts the signed-in user's id to the backend's still-valid endpoint and reports only failures
 * back to the calling MainActivity. A success response is ignored. Any failure calls
 * sendStillValidRequestFailureCallback with a fixed 400 and "Bad Request", posted to the UI
 * thread.
 */
package nl.pelrano.transportapp.businesslayer.usecases.account;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

/**
 * Checks with the backend whether the signed in user is still valid
 */
public class StillValidHandler {
    /**
     * Holds the activity from the latest send, already cast to MainActivity; the failure callback
     * uses the method's own activity parameter instead.
     */
    protected MainActivity activity;


    public void sendStillValidRequest(Context context,Activity activity){
        // The cast throws ClassCastException unless the caller passes a MainActivity.
        this.activity = (MainActivity)activity;
        ContentValues map = new ContentValues();
        AuthorisationManager authorisationManager = new AuthorisationManager(context);
        map.put("user_id",authorisationManager.getUserId());
        String url = Config.getBaseUrl()+"users/authenticate/still-valid";

        PostDataHelper helper =new PostDataHelper();
        helper.executePostRequest(url, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The failure's status code, headers and body are not passed on; the activity
                // always receives 400 and "Bad Request".
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)activity).sendStillValidRequestFailureCallback(400, "Bad Request");
                    }
                });
            }
        });
    }
}
