package nl.pelrano.transportapp.businesslayer.usecases.assignment;

import nl.pelrano.transportapp.dal.models.model.TransportAssignment;

/**
 * Interface class to listen for callbacks after a starting an assignment from the screen
 */
public interface StartTimeCallbackInterface {
    // callback after the start of an assignment has been handled by the backend
    public void assignmentStatusUpdated(TransportAssignment assignment);

}
