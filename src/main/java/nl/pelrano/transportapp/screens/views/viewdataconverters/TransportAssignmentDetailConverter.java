/*
 * Builds the row items for an assignment detail screen. getAssignmentsDetailData looks up the
 * first of the given ids and emits a padding row, then a location row when the assignment has a
 * location, then company name, contact and phone rows when present. It ends with a button that
 * opens AssignmentTaskDetailActivity with the full id array. getRowItemsForAssignment appends a
 * freight row and one labeled row per metadata entry, read from the metadata repository obtained
 * through IoC.
 */
package nl.pelrano.transportapp.screens.views.viewdataconverters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.containers.GoogleMapsItem;
import nl.pelrano.transportapp.containers.RowContactPersonIconItem;
import nl.pelrano.transportapp.containers.RowContactTelephoneIconItem;
import nl.pelrano.transportapp.containers.RowDescriptionIconItem;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowLocationIconItem;
import nl.pelrano.transportapp.containers.RowNavigateActivityButtonItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.MetaData;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.models.model.TransportAssignmentCompany;
import nl.pelrano.transportapp.dal.models.model.TransportAssignmentLocation;
import nl.pelrano.transportapp.dal.repositories.IMetaDataRepository;
import nl.pelrano.transportapp.screens.activities.AssignmentTaskDetailActivity;

public final class TransportAssignmentDetailConverter extends nl.pelrano.transportapp.screens.views.viewdataconverters.AbstractTransportAssignmentConverter {

    private IMetaDataRepository metaDataRepository;

    public TransportAssignmentDetailConverter(final Context context) {
        super(context);
        metaDataRepository = (IMetaDataRepository) IoC.INSTANCE.getImplementerFor(IMetaDataRepository.class.getName());
    }

    public List<RowItem> getAssignmentsDetailData(final long[] assignmentIds) {
        List<RowItem> viewModelList = new ArrayList<RowItem>();

        // The array must hold at least one id; only the first drives these rows, while the whole
        // array is handed on to the next screen.
        Long id = assignmentIds[0];

        TransportAssignment transportAssignment = transportAssignments.find(id);
        TransportAssignmentLocation transportAssignmentLocation = transportAssignment.getAssignmentLocation();
        TransportAssignmentCompany transportAssignmentCompany = transportAssignment.getAssignmentCompany();

        // A padding row of 50 always opens the list, whatever else is present.
        viewModelList.add(new RowPaddingItem(50));
        if (transportAssignmentLocation != null) {
            // Latitude and longitude are stored as strings and parsed here; a non-numeric value
            // throws NumberFormatException out of this method.
            GoogleMapsItem gmItem = new GoogleMapsItem("", Double.parseDouble(transportAssignmentLocation.getLatitude()), Double.parseDouble(transportAssignmentLocation.getLongitude()));
            viewModelList.add(new RowLocationIconItem(1, transportAssignmentLocation.getFormattedAddressString(), gmItem));
        }

        if (transportAssignmentCompany != null) {
            // An empty company name adds no row, yet contact and phone are still checked
            // independently.
            if (transportAssignmentCompany.getName().length() > 0) {
                RowDescriptionIconItem icon = new RowDescriptionIconItem(1, transportAssignmentCompany.getName());
                icon.icon = "ic_business_grey600_24dp";
                viewModelList.add(icon);
            }
            // The contact and phone rows each need a non-null, non-empty string.
            if (transportAssignmentCompany.getContactPerson() != null && transportAssignmentCompany.getContactPerson().length() > 0) {
                viewModelList.add(new RowContactPersonIconItem(1, transportAssignmentCompany.getContactPerson()));
            }
            if (transportAssignmentCompany.getPhonenumber() != null && transportAssignmentCompany.getPhonenumber().length() > 0) {
                viewModelList.add(new RowContactTelephoneIconItem(1, transportAssignmentCompany.getPhonenumber()));
            }
        }

        // The listener captures the context and the ids, so tapping the button later starts the
        // activity with these same ids under the extra key assignmentIds.
        viewModelList.add(new RowNavigateActivityButtonItem(
                resources.getString(R.string.detail_show_assignment_details),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AssignmentTaskDetailActivity.class);
                        intent.putExtra("assignmentIds", assignmentIds);
                        context.startActivity(intent);
                    }
                })
        );

        return viewModelList;
    }


    /**
     * Appends to the caller's list and returns that same list rather than a new one, so rows
     * accumulate across calls on the same list.
     */
    public List<RowItem> getRowItemsForAssignment(List<RowItem> viewModelList, TransportAssignment ta) {
        RowDescriptionIconItem icon = new RowDescriptionIconItem(2, ta.getFreight());
        icon.icon = "ic_assignment_grey600_24dp";
        viewModelList.add(icon);

        List<MetaData> mdList = metaDataRepository.forTransportAssignment(ta);

        for (MetaData md : mdList) {
            // Each metadata row uses the metadata id as its row id and shows the key as the label
            // next to the value.
            viewModelList.add(new RowDescriptionLabeledItem(md.getId().intValue(), md.getKey(), md.getValue()));
        }

        return viewModelList;
    }
}
