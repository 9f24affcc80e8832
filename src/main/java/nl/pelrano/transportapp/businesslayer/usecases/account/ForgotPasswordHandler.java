/*
 * Handles a password reset request. An AsyncTask posts the request's email to the server's
 * reset-password endpoint and reports the outcome to ForgotPasswordActivity through resetCallback
 * on the main thread. execute returns an empty response at once, so the caller of CommandBus only
 * learns of validation errors, and the server's answer arrives later through the callback. A
 * non-200 status, no HTTP status at all, or an exception each gives the activity a response with
 * one error message.
 */
package nl.pelrano.transportapp.businesslayer.usecases.account;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandHandler;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.screens.activities.ForgotPasswordActivity;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;
import nl.pelrano.transportapp.synchronisation.utils.PostDataResponse;
import nl.pelrano.transportapp.synchronisation.utils.WebrequestHelper;

public class ForgotPasswordHandler extends AbstractCommandHandler<ForgotPasswordResponse> {
    /**
     * Set by execute and read later from the task and its HTTP callbacks; CommandBus creates a new
     * handler for each call.
     */
    protected ForgotPasswordRequest request;

    @Override
    public ForgotPasswordResponse execute(AbstractCommandRequest<ForgotPasswordResponse> req) {
        this.request = (ForgotPasswordRequest) req;
        ResetPasswordTask task = new ResetPasswordTask();
        // AsyncTask.execute has to be called on the main thread, so this handler has to be run
        // from there.
        task.execute();

        // This response carries no errors, so CommandBus passes it on as accepted. The server's
        // real result comes through resetCallback.
        return new ForgotPasswordResponse();
    }

    class ResetPasswordTask extends AsyncTask<Void, Void, Boolean> {
        private WebrequestHelper helper = new WebrequestHelper();
        private PostDataResponse response;

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The request's activity has to be a ForgotPasswordActivity, or this cast throws
            // before the try block.
            final ForgotPasswordActivity activity = (ForgotPasswordActivity) request.getActivity();
            try {
                String url = Config.getBaseUrl() + "users/reset-password";
                ContentValues itemsToUpdate = new ContentValues();
                itemsToUpdate.put("email", request.email);

                PostDataHelper helper = new PostDataHelper();
                helper.executePostRequest(url, itemsToUpdate, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                        final ForgotPasswordActivity activity = (ForgotPasswordActivity) request.getActivity();
                        final ForgotPasswordResponse res = new ForgotPasswordResponse();
                        // Any status other than 200 adds the reset-failed message, and 200 leaves
                        // the error list empty.
                        if (statusCode != 200) {
                            List<String> errors = new ArrayList<String>();
                            errors.add(request.getContext().getResources().getString(R.string.message_reset_password_failed));
                            res.setErrors(errors);
                        }

                        response = new PostDataResponse(statusCode);
                        res.postDataResponse = response;
                        // resetCallback is posted with runOnUiThread so it runs on the main
                        // thread, whichever thread delivers the HTTP result.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.resetCallback(res);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable throwable) {
                        // A refusal by the server (loopj calls onFailure for it) is an answer too
                        if (statusCode != 0) {
                            onSuccess(statusCode, headers, content);
                            return;
                        }
                        // Reached only with status 0, meaning no HTTP status was received, so the
                        // general error is shown instead of the reset-failed message.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                List<String> errors = new ArrayList<String>();
                                errors.add(request.getContext().getResources().getString(R.string.dialog_message_general_error));
                                activity.resetCallback(new ForgotPasswordResponse(errors));
                            }
                        });
                    }
                });
                if (response == null || response.code != 200) {
                    return new Boolean(false);
                }
                return new Boolean(true);
            } catch (Exception e) {
                // An exception while building or sending the request also ends in the general
                // error for the screen.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        List<String> errors = new ArrayList<String>();
                        errors.add(request.getContext().getResources().getString(R.string.dialog_message_general_error));
                        activity.resetCallback(new ForgotPasswordResponse(errors));
                    }
                });
                return new Boolean(false);
            }
        }
    }

}
