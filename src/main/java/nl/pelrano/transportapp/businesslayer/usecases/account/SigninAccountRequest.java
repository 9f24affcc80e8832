package nl.pelrano.transportapp.businesslayer.usecases.account;

import android.app.Activity;
import android.content.Context;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;

/**
 * Carries the entered e-mail address and password; CommandBus derives SigninAccountValidator and
 * SigninAccountHandler from this class name. The validator reads the fields "username" and
 * "password" through their getters.
 */
public class SigninAccountRequest extends AbstractCommandRequest<SigninAccountResponse> {
    private String username;
    private String password;

    public SigninAccountRequest(Context context, Activity activity, String username, String password) {
        this.setContext(context);
        this.setActivity(activity);
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }
}
