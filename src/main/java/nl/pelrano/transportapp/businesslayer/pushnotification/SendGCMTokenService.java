package nl.pelrano.transportapp.businesslayer.pushnotification;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

/**
 * Sends this device's push token to the server for the signed-in user, so the server can send
 * push notifications to it. Runs on the main thread: the POST itself is asynchronous.
 */
public class SendGCMTokenService {
    private Context context;

    public SendGCMTokenService(Context context) {
        this.context = context;
        FirebaseApp.initializeApp(context);
    }

    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        AuthorisationManager authorisationManager = new AuthorisationManager(this.context);
        // The token belongs to a user: without one signed in there is nothing to register
        if (token == null || !authorisationManager.isSignedin()) {
            return;
        }

        ContentValues postData = new ContentValues();
        postData.put("user_id", authorisationManager.getUserId());
        postData.put("token", token);

        new PostDataHelper().executePostRequest(Config.getBaseUrl() + "users/push-token", postData, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("transportapp", "push token sent: " + statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                Log.d("transportapp", "push token not sent: " + statusCode);
            }
        });
    }
}
