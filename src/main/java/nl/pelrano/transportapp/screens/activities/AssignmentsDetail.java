package nl.pelrano.transportapp.screens.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.recycleview.RecycleViewRowItemAdapter;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.models.model.TransportAssignmentLocation;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;
import nl.pelrano.transportapp.screens.views.viewdataconverters.TransportAssignmentDetailConverter;
import nl.pelrano.transportapp.utils.C14Image;

/**
 * One stop of the assignments list (extra "assignmentIds", a long[]): address, company, contact
 * person and phone of the first assignment, and a button to the task detail of all of them.
 */
public class AssignmentsDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);

        long[] assignmentIds = getIntent().getLongArrayExtra("assignmentIds");

        ITransportAssignmentRepository repository = (ITransportAssignmentRepository) IoC.INSTANCE.getImplementerFor(ITransportAssignmentRepository.class.getName());
        ((TextView) findViewById(R.id.frameworkHeaderTitle)).setText(getTitle(repository.find(assignmentIds[0])));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TransportAssignmentDetailConverter converter = new TransportAssignmentDetailConverter(this);
        recyclerView.setAdapter(new RecycleViewRowItemAdapter(this, converter.getAssignmentsDetailData(assignmentIds)));

        ImageView backButton = (ImageView) findViewById(R.id.iv_btn_back);
        backButton.setImageDrawable(C14Image.resizeDrawable(getResources(), "icon_arrow_back_white_48dp", 48, 48));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This screen has no footer action.
        findViewById(R.id.action_holder).setVisibility(View.GONE);
    }

    /**
     * The title of the assignments list's row: the type in Dutch and the city, e.g. "Laden Venlo".
     */
    static String getTitle(TransportAssignment assignment) {
        TransportAssignmentLocation location = assignment.getAssignmentLocation();
        if (location == null) {
            return assignment.getType().translated();
        }
        return assignment.getType().translated() + " " + location.getCity();
    }
}
