/*
 * Posts the mail's id and its recipient's user id to the email/read endpoint and returns at once.
 * The answer is only logged with its status code, so a failed post is neither retried nor reported
 * to the caller.
 */
package nl.pelrano.transportapp.synchronisation;

import android.content.ContentValues;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.dal.models.model.Email;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

/**
 * Tells the server that a mail has been read. The mail is already marked read locally.
 */
public class MarkMailReadHelper {

    public void sendRequest(Email email) {
        ContentValues postData = new ContentValues();
        postData.put("id", email.getId());
        // The recipient id is taken from the mail itself, so no signed-in session is read.
        postData.put("user_id", email.getTo_user_id());

        new PostDataHelper().executePostRequest(Config.getBaseUrl() + "email/read", postData, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("transportapp", statusCode + "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // A failure is logged the same way as a success. Only the status code tells them
                // apart in the log.
                Log.d("transportapp", statusCode + "");
            }
        });
    }
}
