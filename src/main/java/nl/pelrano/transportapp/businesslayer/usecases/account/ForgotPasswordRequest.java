/*
 * Carries the email address for a password reset, along with the context and activity that the
 * validator and handler use. The activity has to be a ForgotPasswordActivity.
 */
package nl.pelrano.transportapp.businesslayer.usecases.account;

import android.app.Activity;
import android.content.Context;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;

public class ForgotPasswordRequest extends AbstractCommandRequest<ForgotPasswordResponse> {
    public String email;

    public ForgotPasswordRequest(Context context, Activity activity, String email) {
        setContext(context);
        setActivity(activity);

        this.email = email;
    }
}
