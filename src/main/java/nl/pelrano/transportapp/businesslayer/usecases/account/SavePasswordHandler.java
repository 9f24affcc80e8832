/*
 * Changes the signed-in user's password on the server. An AsyncTask posts the user id with the old
 * and new password, and the HTTP status becomes a SavePasswordResponse handed to
 * AccountSettingsActivity.saveCallback on the main thread. execute returns at once with an empty,
 * unsaved response, so the outcome reaches the screen only through the callback. A failure carries
 * a general save-failed message, plus one naming the cause for 400, 401 and 404. No HTTP status,
 * or an exception, gives the general error.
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
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.repositories.IUserRepository;
import nl.pelrano.transportapp.screens.activities.AccountSettingsActivity;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;
import nl.pelrano.transportapp.synchronisation.utils.PostDataResponse;
import nl.pelrano.transportapp.synchronisation.utils.WebrequestHelper;

public class SavePasswordHandler extends AbstractCommandHandler<SavePasswordResponse> {
    /**
     * Set by execute and read later from the task and its HTTP callbacks.
     */
    protected SavePasswordRequest request;
    private IUserRepository userRepository;

    @Override
    public SavePasswordResponse execute(AbstractCommandRequest<SavePasswordResponse> req) {
        this.request = (SavePasswordRequest) req;
        UpdatePasswordTask task = new UpdatePasswordTask();
        // AsyncTask.execute has to be called on the main thread, so this handler has to be run
        // from there.
        task.execute();

        // saved is false and there are no errors, and CommandBus passes this on before the
        // password has even been sent.
        return new SavePasswordResponse(new ArrayList<String>());
    }


    private void initRepositories() {
        this.userRepository = (IUserRepository) IoC.INSTANCE.getImplementerFor(IUserRepository.class.getName());
    }

    // Inner task that updates the user's password on the server.
    class UpdatePasswordTask extends AsyncTask<Void, Void, Void> {
        private WebrequestHelper helper = new WebrequestHelper();
        private PostDataResponse response;

        @Override
        protected Void doInBackground(Void... voids) {
            // The request's activity has to be an AccountSettingsActivity, or this cast throws
            // before the try block.
            final AccountSettingsActivity activity = (AccountSettingsActivity) request.getActivity();
            AuthorisationManager authManager = new AuthorisationManager(request.getContext());
            // The locally signed-in user's id is sent as user_id next to both passwords.
            final Long userId = authManager.getUserId();
            try {
                String url = Config.getBaseUrl() + "users/password";
                ContentValues itemsToUpdate = new ContentValues();
                itemsToUpdate.put("user_id", userId);
                itemsToUpdate.put("old_password", request.oldPassword);
                itemsToUpdate.put("new_password", request.newPassword);

                PostDataHelper helper = new PostDataHelper();
                helper.executePostRequest(url, itemsToUpdate, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                        final AccountSettingsActivity activity = (AccountSettingsActivity) request.getActivity();

                        boolean saved = false;
                        // Only status 200 counts as saved; any other code builds an error list.
                        if (statusCode == 200) {
                            saved = true;
                        }
                        final SavePasswordResponse res = new SavePasswordResponse(saved);
                        response = new PostDataResponse(statusCode);
                        if (saved == false) {

                            List<String> errors = new ArrayList<String>();
                            errors.add(request.getContext().getResources().getString(R.string.message_password_save_failed));

                            // Example: 401 gives two messages, the general save failure and the
                            // invalid-password one, while a code such as 500 gives only the
                            // general one.
                            if (response.code == 400) {
                                errors.add(request.getContext().getResources().getString(R.string.message_password_save_failed_invalid_input));

                            } else if (response.code == 401) {
                                errors.add(request.getContext().getResources().getString(R.string.message_password_save_failed_invalid_password));

                            } else if (response.code == 404) {
                                errors.add(request.getContext().getResources().getString(R.string.message_password_save_failed_account_not_found));
                            }

                            res.setErrors(errors);
                        }
                        // saveCallback is posted with runOnUiThread so it runs on the main thread,
                        // whichever thread delivers the HTTP result.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.saveCallback(res);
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
                        // general error is shown instead of the save-failure messages.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                List<String> errors = new ArrayList<String>();
                                errors.add(request.getContext().getResources().getString(R.string.dialog_message_general_error));
                                activity.saveCallback(new SavePasswordResponse(errors));
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // An exception while building or sending the request also ends in the general
                // error for the screen.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        List<String> errors = new ArrayList<String>();
                        errors.add(request.getContext().getResources().getString(R.string.dialog_message_general_error));
                        activity.saveCallback(new SavePasswordResponse(errors));
                    }
                });
            }
            return null;
        }
    }
}
