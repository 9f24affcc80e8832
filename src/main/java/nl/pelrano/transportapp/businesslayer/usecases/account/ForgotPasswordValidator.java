/*
 * Validates a password reset request. No rules are registered, so getErrorList returns an empty
 * list, the response carries no errors, and CommandBus goes on to the handler.
 */
package nl.pelrano.transportapp.businesslayer.usecases.account;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandValidator;

public class ForgotPasswordValidator extends AbstractCommandValidator<ForgotPasswordResponse> {

    public ForgotPasswordValidator(Context context) {
        super(context);
        this.rules = new HashMap<>();
    }

    @Override
    public ForgotPasswordResponse validate(AbstractCommandRequest req) throws Exception {
        List<String> result = this.getErrorList(req);
        return new ForgotPasswordResponse(result);
    }

}
