/*
 * Groups transport assignments into one list row. The constructor fixes the icon, sequence and
 * display texts from its assignment. Further assignments go in through add or update, normally
 * after couldContain has accepted them. Status and the id list are read from the grouped
 * assignments.
 */
package nl.pelrano.transportapp.containers;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import nl.pelrano.transportapp.dal.models.common.TransportAssignmentStatus;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.models.model.TransportAssignmentLocation;
import nl.pelrano.transportapp.utils.C14Text;
import nl.pelrano.transportapp.utils.Observer.C14ObservableObject;

public class AssignmentsMergedVvoItem extends C14ObservableObject implements AssignmentsRowItem {

    public final Drawable icon;
    public final String title;
    public final String description;
    public final String time;
    public final Integer sequence;

    /**
     * Contains list of assignments, that are merged to one loadingplace/compartement.
     */
    public final SparseArray<TransportAssignment> assignments = new SparseArray();

    /**
     * Constructor
     * @param assignment
     * @param ic
     */
    public AssignmentsMergedVvoItem(TransportAssignment assignment, Drawable ic) {

        this.icon = ic;
        // Taken once from the constructing assignment; later adds do not change it.
        sequence = assignment.getSequence();
        add(assignment);

        // Without a location the title stays empty rather than showing the type alone.
        TransportAssignmentLocation location = assignment.getAssignmentLocation();
        if (location != null)
            title = C14Text.cutString( assignment.getType().translated() + " " + location.getCity(), 25);
        else title = "";

        description = C14Text.cutString(assignment.getFreight(), 42);



        Date date = assignment.getTimePlanned();
        SimpleDateFormat localDateFormat = new SimpleDateFormat("HH:mm");
        // Time of day only, in the default time zone, e.g. a planned time of 14:05 gives "14:05".
        time = localDateFormat.format(date);
    }

    public boolean couldContain(TransportAssignment assignment, Drawable ic) {
        TransportAssignment oldA = this.getFirstAssignment();
        // True when the new assignment shares the trip or the location with the first assignment,
        // has the same company and has the same assignment type.
        return ((Objects.equals(oldA.getExternalTripId(), assignment.getExternalTripId()) || Objects.equals(oldA.getLocationId(), assignment.getLocationId())) &&  (Objects.equals(oldA.getCompanyId(), assignment.getCompanyId()) || Objects.equals(oldA.getCompanyId(), assignment.getCompanyId())) && oldA.getAssignmentType().equals(assignment.getAssignmentType()));
    }

     public void add(TransportAssignment assignment) {
        update(assignment);
    }

    public void update(TransportAssignment assignment) {
        // Keyed by the id narrowed to int, so an assignment whose id is already present replaces
        // the stored one.
        assignments.put(assignment.getId().intValue(), assignment);
    }

    public TransportAssignment getFirstAssignment() {
        // SparseArray keeps its keys sorted, so this is the assignment with the lowest id, not
        // necessarily the one added first.
        return assignments.get(assignments.keyAt(0));
    }

    public long[] getAssignmentIds() {
        long[] items = new long[assignments.size()];
        for (int i=0; i<assignments.size(); i++)
            items[i] = assignments.get(assignments.keyAt(i)).getId();
       return items;
    }

    /**
     * Getter for sequence variable
     * @return
     */
    @Override
    public Integer getSequence() {
        return sequence;
    }

    public TransportAssignmentStatus getStatus() {
        return getFirstAssignment().getAssignmentStatus();
    }

    @Override
    public boolean isSection() {
        return false;
    }

}
