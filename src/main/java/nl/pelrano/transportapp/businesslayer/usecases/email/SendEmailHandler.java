/*
 * Sends an email, with optional image attachments, for the logged-in user through the server's
 * email/new endpoint. execute stores the request, resolves the mail repository from IoC, then runs
 * _execute. _execute looks up the user by id, takes the sender fields from that user and the
 * recipient fields from the request, and posts them with the files asynchronously. Results are
 * only logged, and execute returns null before the server answers.
 */
package nl.pelrano.transportapp.businesslayer.usecases.email;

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
import nl.pelrano.transportapp.dal.repositories.IMailRepository;
import nl.pelrano.transportapp.dal.repositories.IUserRepository;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

public class SendEmailHandler extends AbstractCommandHandler<SendEmailResponse> {

    protected SendEmailRequest request;
    /**
     * Resolved from IoC on every execute call.
     */
    protected IMailRepository repository;
    protected final String statusValue = "completed";

    @Override
    public SendEmailResponse execute(AbstractCommandRequest<SendEmailResponse> command) {
        request = (SendEmailRequest) command;

        initRepositories();
        _execute();

        return null;
    }

    private void initRepositories() {
        repository = (IMailRepository) IoC.INSTANCE.getImplementerFor(IMailRepository.class.getName());
    }

    public void _execute() {
        try {
            AuthorisationManager auth = new AuthorisationManager(request.getContext());
            long userId = auth.getUserId();

            @SuppressWarnings("unchecked")
            IUserRepository userRepository = (IUserRepository) IoC.INSTANCE.getImplementerFor(IUserRepository.class.getName());

            // A null user makes the next lines throw inside the try, so the exception is logged
            // and nothing is sent.
            User user = userRepository.find(userId);

            String url = Config.getBaseUrl() + "email/new";
            String fullName = user.getFullName();

            ContentValues postData = new ContentValues();

            postData.put("user_id", userId);
            // The sender address comes from the stored user's transport app email, not from the
            // request.
            postData.put("from_email", user.getTransport_app_email());
            postData.put("from_name", fullName);
            postData.put("to_email", request.to_email);
            postData.put("message", request.message);
            postData.put("subject", request.subject);
            // The recipient name is always sent as an empty string.
            postData.put("to_name", "");

            PostDataHelper postDataHelper = new PostDataHelper();
            // This overload also uploads request.images alongside the form fields.
            postDataHelper.executePostRequest(url, postData, request.images, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    Log.d("transportapp", statusCode + "");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    Log.d("transportapp", statusCode + "");
                    // The error body is logged only when it is present and non-empty, so a failure
                    // without a body logs just the status code.
                    if (errorResponse != null && errorResponse.length > 0)
                        Log.d("transportapp", new String(errorResponse));
                }
            });
        }
        catch (Exception e) {
            Log.d("transportapp", Log.getStackTraceString(e));
        }
    }
}
