/*
 * Validates send-email requests by wrapping the base class's error list in a SendEmailResponse.
 */
package nl.pelrano.transportapp.businesslayer.usecases.email;

import android.content.Context;

import java.util.HashMap;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandValidator;

public class SendEmailValidator extends AbstractCommandValidator<SendEmailResponse> {

    public SendEmailValidator(Context uiContext) {
        super(uiContext);
        // No rules are registered, so the result holds whatever getErrorList produces for an empty
        // rule map.
        rules = new HashMap<>();

    }

    @Override
    public SendEmailResponse validate(AbstractCommandRequest request) throws Exception {
        return new SendEmailResponse(this.getErrorList(request));
    }
}
