/*
 * Result of a password reset. It holds the inherited error list, which CommandBus reads as a
 * failure when non-empty, and the server's status wrapped in postDataResponse. The no-argument
 * constructor starts with an empty error list.
 */
package nl.pelrano.transportapp.businesslayer.usecases.account;

import java.util.ArrayList;
import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandResponse;
import nl.pelrano.transportapp.synchronisation.utils.PostDataResponse;

public class ForgotPasswordResponse extends AbstractCommandResponse {

    public PostDataResponse postDataResponse;
    public ForgotPasswordResponse(List<String> errors) {
        this.errors = errors;
    }

    public ForgotPasswordResponse() {
        this.errors = new ArrayList<>();
    }

    public ForgotPasswordResponse(List<String> errors, PostDataResponse postDataResponse) {
        this.errors = errors;
        this.postDataResponse = postDataResponse;
    }
}
