/*
 * Wraps a single transport assignment as a list row. The icon, title, description and planned time
 * are computed once in the constructor, while sequence and status are read live from the
 * assignment field.
 */
package nl.pelrano.transportapp.containers;

import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;

import nl.pelrano.transportapp.dal.models.common.TransportAssignmentStatus;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.models.model.TransportAssignmentLocation;
import nl.pelrano.transportapp.utils.C14Text;
import nl.pelrano.transportapp.utils.Observer.C14ObservableObject;

/*
** This class represents the AssignmentVvoContainer.
** This class inherits from C14ObservableObject, so that it can be observed.
 */
public class AssignmentsVvoItem extends C14ObservableObject implements AssignmentsRowItem {

    public final Long id;
    public final Drawable icon;
    public final String title;
    public final String description;
    public final String time;

    /**
     * Public and non-final; replacing it changes sequence and status but not the texts computed in
     * the constructor.
     */
    public TransportAssignment assignment;

    /**
     * Constructor
     * @param assignment
     * @param ic
     */
    public AssignmentsVvoItem(TransportAssignment assignment, Drawable ic) {
        this.assignment = assignment;

        this.id = assignment.getId();
        this.icon = ic;

        TransportAssignmentLocation location = assignment.getAssignmentLocation();
        // Without a location the title stays empty.
        if (location != null)
            title = C14Text.cutString(this.assignment.getType().translated() + " " + location.getCity(), 25);
        else title = "";


        description = C14Text.cutString( assignment.getFreight(), 42);

        Date date = assignment.getTimePlanned();
        SimpleDateFormat localDateFormat = new SimpleDateFormat("HH:mm");
        // Time of day only, e.g. a planned time of 09:30 gives "09:30".
        time = localDateFormat.format(date);
    }

    /**
     * Getter for sequence variable
     * @return
     */
    @Override
    public Integer getSequence() {
        // Read on each call, so it follows changes to the assignment, unlike the merged row's
        // fixed sequence.
        return assignment.getSequence();
    }

    /**
     * When an item is a section
     *
     * @return
     */
    @Override
    public boolean isSection() {
        // Rows of this kind are never section headers.
        return false;
    }

    /**
     * Getter for AssignmentStatus.
     * @return
     */
    public TransportAssignmentStatus getStatus() {
        return assignment.getAssignmentStatus();
    }
}
