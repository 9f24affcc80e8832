package nl.pelrano.transportapp.businesslayer.usecases.assignment;

import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandResponse;

/**
 * Response object for the CompleteAssignment operation on a per assignment level
 */

public class CompleteAssignmentResponse extends AbstractCommandResponse {

    /**
     * Gets or sets a boolean that indicates if the CommandHandler was executed succesfully
     */
    public boolean done;

    /**
     * done always starts as false, and errors holds the validator's list as given.
     */
    public CompleteAssignmentResponse(List<String> errors) {
        super();
        this.errors = errors;
        this.done = false;
    }

}
