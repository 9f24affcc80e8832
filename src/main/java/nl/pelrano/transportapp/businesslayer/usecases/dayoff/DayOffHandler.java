/*
 * Submits a day-off request for the logged-in user to the server's day-off/create endpoint and
 * reports the outcome to a DayOffConfirmationActivity. sendRequestApproval adds user_id to the
 * caller's post data and posts it asynchronously. Each response callback moves onto the activity's
 * UI thread before calling the activity's success or failure callback. Response bodies are parsed
 * as JSON, and any parse error is reported as a failure with status 500.
 */
package nl.pelrano.transportapp.businesslayer.usecases.dayoff;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.screens.activities.DayOffConfirmationActivity;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DayOffHandler
{
    /**
     * Held so the async callbacks can reach the screen; each call replaces it.
     */
    protected DayOffConfirmationActivity activity;

    public void sendRequestApproval(Context context, Activity activity, ContentValues postData) {
        // The cast throws ClassCastException unless the caller passes a
        // DayOffConfirmationActivity.
        this.activity = (DayOffConfirmationActivity) activity;

        AuthorisationManager authorisationManager = new AuthorisationManager(context);
        Long userId = authorisationManager.getUserId();

        // Adds to the caller's own ContentValues, so the map that was passed in is changed.
        postData.put("user_id", userId);

        String url = Config.getBaseUrl() + "day-off/create";

        PostDataHelper postDataHelper = new PostDataHelper();
        postDataHelper.executePostRequest(url, postData, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final int statusCode, Header[] headers, final byte[] response) {
                // Runs on the activity's UI thread so the activity callbacks run there, whichever
                // thread invokes the response handler.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success with a null body calls neither the success nor the failure
                        // callback.
                        if (response != null) {
                            JSONObject rst=null;
                            try{
                                // A body that is not valid JSON, for example plain text, goes to
                                // the failure callback with status 500 instead of the real status.
                                rst = new JSONObject(new String(response));
                                ((DayOffConfirmationActivity) activity).sendRequestApprovalSuccessCallback(statusCode, rst);
                            }
                            catch(JSONException e){
                                ((DayOffConfirmationActivity) activity).sendRequestApprovalFailureCallback(500, "Request/Server error, try again");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] errorResponse, Throwable e) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure without a body, such as no connection, is reported with the
                        // general error message.
                        if (errorResponse == null) {
                            ((DayOffConfirmationActivity) activity).sendRequestApprovalFailureCallback(statusCode, activity.getString(R.string.dialog_message_general_error));
                        } else {
                            JSONObject rst=null;
                            try {
                                // The server's reason field is shown to the user. A JSON body
                                // without it, such as {"error":"x"}, throws JSONException and
                                // falls back to the fixed 500 message.
                                rst = new JSONObject(new String(errorResponse));
                                ((DayOffConfirmationActivity) activity).sendRequestApprovalFailureCallback(statusCode, rst.getString("reason"));
                            }
                            catch (JSONException e) {
                                ((DayOffConfirmationActivity) activity).sendRequestApprovalFailureCallback(500, "Request/Server error, try again");
                            }
                        }
                    }
                });
            }
        });

    }
}
