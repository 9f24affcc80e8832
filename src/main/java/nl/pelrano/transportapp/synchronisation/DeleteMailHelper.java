/*
 * Posts the mail's id, with the signed-in user's id from AuthorisationManager, to the email/delete
 * endpoint and returns without waiting for the answer. Success and failure are only logged with
 * their status code, so nothing here tells the caller whether the server deleted the mail.
 */
package nl.pelrano.transportapp.synchronisation;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.dal.models.model.Email;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

/**
 * Deletes a mail of the signed-in user on the server. The caller deletes it locally.
 */
public class DeleteMailHelper {

    public void sendRequest(Email email, Activity activity) {
        ContentValues postData = new ContentValues();
        postData.put("id", email.getId());
        // The user id comes from the signed-in account, not from the mail. MarkMailReadHelper uses
        // the mail's recipient instead.
        postData.put("user_id", new AuthorisationManager(activity).getUserId());

        // The handler runs when the request ends, after sendRequest has already returned.
        new PostDataHelper().executePostRequest(Config.getBaseUrl() + "email/delete", postData, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("transportapp", statusCode + "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                Log.d("transportapp", statusCode + "");
            }
        });
    }
}
