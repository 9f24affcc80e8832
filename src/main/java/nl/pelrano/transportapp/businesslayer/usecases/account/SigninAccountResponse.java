package nl.pelrano.transportapp.businesslayer.usecases.account;

import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandResponse;

/**
 * Outcome of a sign-in: the validator's errors, or whether the server accepted the credentials.
 */
public class SigninAccountResponse extends AbstractCommandResponse {
    private boolean signedIn;

    /**
     * Never signed in; errors is stored as given.
     */
    public SigninAccountResponse(List<String> errors) {
        this.errors = errors;
        this.signedIn = false;
    }

    /**
     * The error list stays as the base class has it.
     */
    public SigninAccountResponse(boolean signedIn) {
        this.signedIn = signedIn;
    }

    public boolean isSignedIn() {
        return this.signedIn;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }
}
