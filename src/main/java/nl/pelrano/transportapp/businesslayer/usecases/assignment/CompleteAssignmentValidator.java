/*
 * Validates a complete-assignment request against an empty rule set and returns the base class's
 * error list in a CompleteAssignmentResponse whose done flag starts false.
 */
package nl.pelrano.transportapp.businesslayer.usecases.assignment;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandValidator;

/**
 * Validator for completing a assignment on a per assignment level
 */

public class CompleteAssignmentValidator extends AbstractCommandValidator<CompleteAssignmentResponse> {

    public CompleteAssignmentValidator(final Context context) {
        super(context);

        // No field has validators, so any error in the list comes from the base class's
        // getErrorList alone.
        rules = new HashMap<>();

    }

    @Override
    public CompleteAssignmentResponse validate(AbstractCommandRequest request) throws Exception {
        List<String> errorList = getErrorList(request);
        return new CompleteAssignmentResponse(errorList);
    }
}
