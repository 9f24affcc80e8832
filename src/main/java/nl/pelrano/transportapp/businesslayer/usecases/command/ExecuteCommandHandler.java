/*
 * Sends a command id for the logged-in user to the server's commands/send endpoint. execute stores
 * the request in a field and then calls _execute. _execute reads the user id from
 * AuthorisationManager, looks the user up through the IoC user repository, and posts user_id and
 * command_id asynchronously. The HTTP outcome is only logged, and execute returns null before the
 * server answers.
 */
package nl.pelrano.transportapp.businesslayer.usecases.command;

import android.content.ContentValues;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandHandler;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.User;
import nl.pelrano.transportapp.dal.repositories.IUserRepository;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

public class ExecuteCommandHandler extends AbstractCommandHandler<ExecuteCommandResponse> {

    /**
     * Set by execute and read by _execute, so calling _execute on its own leaves it null; the
     * resulting exception is caught and only logged.
     */
    protected ExecuteCommandRequest request;
    protected final String statusValue = "completed";

    @Override
    public ExecuteCommandResponse execute(AbstractCommandRequest<ExecuteCommandResponse> command) {
        request = (ExecuteCommandRequest) command;

        _execute();

        return null;
    }

    public void _execute() {
        try {
            AuthorisationManager auth = new AuthorisationManager(request.getContext());
            long userId = auth.getUserId();

            @SuppressWarnings("unchecked")
            IUserRepository userRepository = (IUserRepository) IoC.INSTANCE.getImplementerFor(IUserRepository.class.getName());

            // If find returns null, reading the full name below throws inside the try, so the
            // exception is logged and no request is sent.
            User user = userRepository.find(userId);

            String url = Config.getBaseUrl() + "commands/send";
            String fullName = user.getFullName();

            ContentValues postData = new ContentValues();

            postData.put("user_id", userId);
            postData.put("command_id", request.command_id);

            PostDataHelper postDataHelper = new PostDataHelper();
            // Both callbacks only log the status code, so nothing reports the outcome back to the
            // caller.
            postDataHelper.executePostRequest(url, postData, new AsyncHttpResponseHandler() {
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
        catch (Exception e) {
            // Any failure before the post, such as a missing request, context or user, ends here
            // and is only logged.
            Log.d("transportapp", Log.getStackTraceString(e));
        }
    }
}
