/*
 * Lists the two states an assignment can be in: completed or open.
 */
package nl.pelrano.transportapp.dal.models.common;

public enum TransportAssignmentStatus {
    COMPLETED,
    OPEN
}
