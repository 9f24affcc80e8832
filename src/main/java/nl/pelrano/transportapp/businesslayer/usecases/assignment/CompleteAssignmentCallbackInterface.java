package nl.pelrano.transportapp.businesslayer.usecases.assignment;

import nl.pelrano.transportapp.dal.models.model.TransportAssignment;

/**
 * Interface class to listen for callbacks after a completing an assingmnet from the screen
 */
public interface CompleteAssignmentCallbackInterface {
    // callback after an assingmnet has been completed by the backend
    public void assignmentStatusUpdated(TransportAssignment assignment);

}
