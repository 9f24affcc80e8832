/*
 * Validates a start-time request against an empty rule set and wraps the base class's error list
 * in a StartTimeResponse whose done flag starts false.
 */
package nl.pelrano.transportapp.businesslayer.usecases.assignment;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandValidator;

/**
 * Validator for star time logic of a assignment on a per assignment level
 */

public class StartTimeValidator extends AbstractCommandValidator<StartTimeResponse> {

    public StartTimeValidator(final Context context) {
        super(context);

        // Replacing rules with an empty map leaves no per-field validators for this request.
        rules = new HashMap<>();

    }

    @Override
    public StartTimeResponse validate(AbstractCommandRequest request) throws Exception {
        List<String> errorList = getErrorList(request);
        return new StartTimeResponse(errorList);
    }
}
