/*
 * Validates execute-command requests by wrapping the base class's error list in an
 * ExecuteCommandResponse.
 */
package nl.pelrano.transportapp.businesslayer.usecases.command;

import android.content.Context;

import java.util.HashMap;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandValidator;

public class ExecuteCommandValidator extends AbstractCommandValidator<ExecuteCommandResponse> {

    public ExecuteCommandValidator(Context uiContext) {
        super(uiContext);
        // No rules are registered, so the result holds whatever getErrorList produces for an empty
        // rule map.
        rules = new HashMap<>();

    }

    @Override
    public ExecuteCommandResponse validate(AbstractCommandRequest request) throws Exception {
        return new ExecuteCommandResponse(this.getErrorList(request));
    }
}
