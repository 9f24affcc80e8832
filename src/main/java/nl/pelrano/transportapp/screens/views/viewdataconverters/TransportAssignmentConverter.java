/*
 * Turns transport assignments into list rows for the assignments screen.
 * getCombinedTransportAssignmentList loads every assignment and buildGroupedList buckets them by a
 * day-month label. fillListViewModels then walks each bucket, picks an icon per assignment type,
 * and folds each assignment into an existing merged item when that item accepts it. getSingleVVO
 * builds one merged item for a single id, using the same icon rule.
 */
package nl.pelrano.transportapp.screens.views.viewdataconverters;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.pelrano.transportapp.containers.AssignmentsMergedVvoItem;
import nl.pelrano.transportapp.containers.AssignmentsRowItem;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.utils.C14Image;

public final class TransportAssignmentConverter extends nl.pelrano.transportapp.screens.views.viewdataconverters.AbstractTransportAssignmentConverter {

    public TransportAssignmentConverter(Context context) {
        super(context);
    }

    /**
     * Formats the planned time as the day and the short Dutch month name; this label is also the
     * grouping key, so it carries no year.
     */
    public String assignmentDateReadable(TransportAssignment transportAssignment){
        SimpleDateFormat df = new SimpleDateFormat("d MMM", new Locale("nl", "NL"));
        return df.format(transportAssignment.getTimePlanned());
    }

    public List<AssignmentsRowItem> getCombinedTransportAssignmentList() {
        return fillListViewModels(this.transportAssignments.getAll());
    }

    /**
     * When find yields null, getIcon returns null as well, and both values go to the item
     * constructor.
     */
    public AssignmentsRowItem getSingleVVO(Long id) {
        TransportAssignment transportAssignment = transportAssignments.find(id);

        Drawable icon = getIcon(transportAssignment);

        return new AssignmentsMergedVvoItem(transportAssignment, icon);
    }

    private List<AssignmentsRowItem> fillListViewModels(List<TransportAssignment> taList) {
        List<AssignmentsRowItem> result = new ArrayList<AssignmentsRowItem>();

        Map<String, List<TransportAssignment>> groupMap = buildGroupedList(taList);

        // Groups come out in HashMap iteration order rather than date order; within a group, the
        // repository order is kept.
        for (Map.Entry<String, List<TransportAssignment>> entry : groupMap.entrySet()) {
            List<AssignmentsMergedVvoItem> innerList = new ArrayList<AssignmentsMergedVvoItem>();

            for (TransportAssignment ta : entry.getValue()) {
                Drawable icon = getIcon(ta);

                // Assignments whose type has no icon are left out of the list altogether.
                if (icon != null) {
                    boolean merged = false;

                    // Each assignment joins the first item in this group that accepts it; with
                    // items A and B both accepting, only A receives it. Otherwise it starts a new
                    // item at the end.
                    for (AssignmentsMergedVvoItem itm : innerList) {
                        if (itm.couldContain(ta, icon)) {
                            itm.add(ta);
                            merged = true;

                            break;
                        }
                    }

                    if (!merged) {
                        AssignmentsMergedVvoItem newItm = new AssignmentsMergedVvoItem(ta, icon);
                        innerList.add(newItm);
                    }
                }
            }

            // Merging never crosses groups, because innerList is rebuilt for each date key.
            result.addAll(innerList);
        }

        return result;
    }

    private Drawable getIcon(TransportAssignment ta) {
        Drawable icon = null;

        if (ta == null) {
            return icon;
        }

        // Five type strings map to icons resized to 96 by 96; any other type yields null.
        if (ta.getAssignmentType().equals("loading")) {
            icon = C14Image.resizeDrawable(resources, "icon_blue_load", 96, 96);
        } else if (ta.getAssignmentType().equals("unloading")){
            icon = C14Image.resizeDrawable(resources, "icon_blue_unload", 96, 96);
        } else if (ta.getAssignmentType().equals("unknown")){
            icon = C14Image.resizeDrawable(resources, "icon_blue_unknown", 96, 96);
        } else if (ta.getAssignmentType().equals("coupling")){
            icon = C14Image.resizeDrawable(resources, "icon_blue_coupling", 96, 96);
        } else if (ta.getAssignmentType().equals("decoupling")){
            icon = C14Image.resizeDrawable(resources, "icon_blue_decoupling", 96, 96);
        }

        return icon;
    }

    private Map<String, List<TransportAssignment>> buildGroupedList(List<TransportAssignment> taList) {
        Map<String, List<TransportAssignment>> groupedTransportAssignmentList = new HashMap<String, List<TransportAssignment>>();

        for (TransportAssignment ta : taList) {
            String date = assignmentDateReadable(ta);

            List<TransportAssignment> currentTaList;
            // The list is created the first time a date is seen and put back on every pass;
            // putting an existing list again changes nothing, since it is the same object.
            if (!groupedTransportAssignmentList.containsKey(date)) {
                currentTaList = new ArrayList<TransportAssignment>();
            } else {
                currentTaList = groupedTransportAssignmentList.get(date);
            }

            currentTaList.add(ta);
            groupedTransportAssignmentList.put(date, currentTaList);
        }

        return groupedTransportAssignmentList;
    }
}
