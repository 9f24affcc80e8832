/*
 * Signs a user in. The email and password are posted to the server's authenticate endpoint, and on
 * status 200 the returned "user" JSON object is stored in the local user repository and marked as
 * signed in through AuthorisationManager. The outcome goes to LoginActivity.signinCallback as a
 * SigninAccountResponse. execute itself returns null, so CommandBus hands back null for this
 * request. onFailure and exceptions while sending both give the general error.
 */
package nl.pelrano.transportapp.businesslayer.usecases.account;

import android.content.ContentValues;
import android.util.Log;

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
import nl.pelrano.transportapp.dal.models.model.User;
import nl.pelrano.transportapp.dal.repositories.IUserRepository;
import nl.pelrano.transportapp.screens.activities.LoginActivity;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninAccountHandler extends AbstractCommandHandler<SigninAccountResponse> {
    protected SigninAccountRequest request;
    private IUserRepository userRepository;

    @Override
    public SigninAccountResponse execute(AbstractCommandRequest<SigninAccountResponse> req) {
        // Repositories are looked up before _execute because storeUser needs userRepository when
        // the response arrives.
        this.request = (SigninAccountRequest) req;
        initRepositories();
        _execute();
        return null;
    }

    /**
     * Parses the body, stores its "user" object and signs that user in. Malformed JSON or a
     * missing required field is logged and gives null, so nobody is signed in.
     */
    protected User insertUpdateUserDatabase(String src) {
        User newUser;
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(src);
            newUser = storeUser(jObj.getJSONObject("user"));
            if (newUser != null) {
                AuthorisationManager authManager = new AuthorisationManager(request.getContext());
                authManager.userSignedin(newUser);
                return newUser;
            }
        } catch (JSONException e) {
            Log.d("transportapp", Log.getStackTraceString(e));
        }
        return null;
    }

    private void initRepositories() {
        this.userRepository = (IUserRepository) IoC.INSTANCE.getImplementerFor(IUserRepository.class.getName());
    }

    /**
     * Finds the local user by email, or creates one with the server's id when none exists, then
     * copies the profile fields and saves. id, email, lastname, firstname, middlename,
     * transport_app_email and is_charter are required: a missing one throws JSONException before
     * save, and insertUpdateUserDatabase catches it.
     */
    private User storeUser(JSONObject src) throws JSONException {
        String email = src.getString("email");
        long userId = src.getLong("id");
        if (email != null) {
            User updatedUser = userRepository.byEmail(email);
            if (updatedUser == null) {
                updatedUser = userRepository.createUser(userId, email);
            }
            try {
                // Not always set.
                updatedUser.setNickname(src.getString("nickname"));
            } catch (JSONException e) {
                // Optional field so not mandatory
            }
            updatedUser.setLastname(src.getString("lastname"));
            updatedUser.setFirstname(src.getString("firstname"));

            updatedUser.setMiddlename(src.getString("middlename"));
            updatedUser.setTransport_app_email(src.getString("transport_app_email"));
            updatedUser.setIs_charter(src.getBoolean("is_charter"));

            return userRepository.save(updatedUser);
        }
        return null;
    }

    protected void _execute() {
        // The request's activity has to be a LoginActivity, or this cast throws before the try
        // block.
        final LoginActivity activity = (LoginActivity) request.getActivity();
        try {
            final String url = Config.getBaseUrl() + "users/authenticate";
            final ContentValues params = new ContentValues();
            // The username is sent as the email field.
            params.put("email", request.getUsername());
            params.put("password", request.getPassword());

            PostDataHelper helper = new PostDataHelper();
            helper.executePostRequest(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                    // The body is decoded with the platform's default charset.
                    String src = new String(body);
                    final LoginActivity activity = (LoginActivity) request.getActivity();
                    // signedIn starts as status == 200 and is then narrowed, so with 200 it ends
                    // true only when a user was stored.
                    final SigninAccountResponse res = new SigninAccountResponse(statusCode == 200);
                    if (statusCode == 200) {
                        User newUser = insertUpdateUserDatabase(src);

                        // A body without a complete user signs nobody in; the screen then shows
                        // the general error.
                        if (newUser != null) {
                            AuthorisationManager manager = new AuthorisationManager(request.getContext());
                            manager.userSignedin(newUser);
                        }

                        res.setSignedIn(newUser != null);

                    } else {
                        res.setSignedIn(false);
                        List<String> errors = new ArrayList<>();
                        // Only 400 gets a specific message, the invalid-password one; other
                        // non-200 codes give signedIn false with an empty error list.
                        if (statusCode == 400) {
                            errors.add(request.getContext().getResources().getString(R.string.message_signin_invalid_password));
                        }
                        res.setErrors(errors);
                    }
                    // signinCallback is called directly here, while onFailure and the catch block
                    // post it with runOnUiThread.
                    activity.signinCallback(res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable throwable) {
                    // Every failure is reported as the general error, whatever its status code;
                    // unlike the password handlers, no status is passed on to onSuccess.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            List<String> errors = new ArrayList<String>();
                            errors.add(request.getContext().getResources().getString(R.string.dialog_message_general_error));
                            activity.signinCallback(new SigninAccountResponse(errors));
                        }
                    });
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request ends in the same general error.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    List<String> errors = new ArrayList<String>();
                    errors.add(request.getContext().getResources().getString(R.string.dialog_message_general_error));
                    activity.signinCallback(new SigninAccountResponse(errors));
                }
            });
        }
    }
}
