/*
 * Builds one list of rows for all the assignment ids it was given and shows it in a single
 * RecyclerView. onCreate gets the repositories and the converter through IoC and wires the header.
 * onResume calls showRows, which rereads each assignment and its stored photo names and sets a new
 * adapter. The start and finish buttons run use cases on the inherited bus and then call showRows
 * again, so the status row and the buttons are redrawn without leaving the screen.
 */
package nl.pelrano.transportapp.screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.recycleview.RecycleViewRowItemAdapter;
import nl.pelrano.transportapp.businesslayer.usecases.assignment.CompleteAssignmentRequest;
import nl.pelrano.transportapp.businesslayer.usecases.assignment.StartTimeRequest;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.containers.RowButtonItem;
import nl.pelrano.transportapp.containers.RowCommentItem;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.containers.RowPhotoUploadLabeledItem;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.common.TransportAssignmentStatus;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;
import nl.pelrano.transportapp.entities.AnsweredQuestion;
import nl.pelrano.transportapp.screens.views.viewdataconverters.TransportAssignmentDetailConverter;
import nl.pelrano.transportapp.utils.C14Image;

/**
 * The tasks of one stop (extra "assignmentIds", a long[]). For each assignment: its status, the
 * freight and meta data, and the driver's actions: start, photos of the load and of the delivery
 * note, a comment, and finish. The rows are rebuilt on every resume, so photos, comments and
 * answers given in the screens opened from here show on return.
 */
public class AssignmentTaskDetailActivity extends BaseActivity {

    /**
     * Image type names under which the file repository lists an assignment's photos. The same
     * constants are read back in finishAssignment, so both places always agree on the folder.
     */
    private static final String DELIVERY_IMAGES = "deliveryImages";
    private static final String DELIVERY_NOTE_IMAGES = "deliveryNoteImages";

    /**
     * Read from the intent in onCreate. showRows walks the array in order, so the assignments
     * appear in the order of the ids.
     */
    private long[] assignmentIds;
    private ITransportAssignmentRepository assignmentRepository;
    private IFileRepository fileRepository;
    private TransportAssignmentDetailConverter converter;
    /**
     * Kept so that showRows can swap in a new adapter on every rebuild.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);

        this.assignmentIds = getIntent().getLongArrayExtra("assignmentIds");
        // IoC looks up the implementer by the interface's class name, so the cast holds only for
        // what is registered under that name.
        this.assignmentRepository = (ITransportAssignmentRepository) IoC.INSTANCE.getImplementerFor(ITransportAssignmentRepository.class.getName());
        this.fileRepository = (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
        this.converter = new TransportAssignmentDetailConverter(this);

        ((TextView) findViewById(R.id.frameworkHeaderTitle)).setText(R.string.task_detail_title);

        this.recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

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

    @Override
    protected void onResume() {
        super.onResume();
        showRows();
    }

    /**
     * The list is built from scratch on each call. A padding of 50 comes first and a padding of 25
     * follows each assignment, so two ids give: padding, the first assignment's rows, padding, the
     * second's rows, padding.
     */
    private void showRows() {
        List<RowItem> items = new ArrayList<RowItem>();
        items.add(new RowPaddingItem(50));

        for (long id : this.assignmentIds) {
            // find runs again for every id on each rebuild, so values the use cases stored since
            // the last rebuild are read back.
            addRowsForAssignment(items, this.assignmentRepository.find(id));
            items.add(new RowPaddingItem(25));
        }

        this.recyclerView.setAdapter(new RecycleViewRowItemAdapter(this, items));
    }

    /**
     * Row ids are the position in the list; the photo rows carry the assignment id, which their
     * grid hands on to the camera and the photo viewer.
     */
    private void addRowsForAssignment(List<RowItem> items, final TransportAssignment assignment) {
        // The same title heads the status row and is handed to the comment row.
        final String title = AssignmentsDetail.getTitle(assignment);
        // Only COMPLETED counts as done. Any other status keeps the finish button.
        boolean completed = assignment.getAssignmentStatus() == TransportAssignmentStatus.COMPLETED;

        // items.size() before the add is the new row's position. For example, the first
        // assignment's status row gets id 1, because the top padding sits at 0.
        items.add(new RowDescriptionLabeledItem(items.size(), title, getStatusText(assignment, completed)));
        // The converter appends its rows to the same list, so the ids taken from items.size()
        // after it continue past its rows.
        this.converter.getRowItemsForAssignment(items, assignment);

        // The start button shows only while the assignment is neither completed nor started. Once
        // start has stored a time, the rebuilt rows leave it out.
        if (!completed && assignment.getTimeStarted() == null) {
            items.add(new RowButtonItem(items.size(), getString(R.string.task_detail_start_button), new View.OnClickListener() {
                public void onClick(View v) {
                    start(assignment);
                }
            }));
        }

        // These two rows take the assignment id rather than items.size() as their id. The file
        // names listed here are what the grid shows until the next rebuild.
        items.add(new RowPhotoUploadLabeledItem(assignment.getId(), getString(R.string.task_detail_delivery_images_label),
                DELIVERY_IMAGES, this.fileRepository.getFileNames(assignment.getId(), DELIVERY_IMAGES)));
        items.add(new RowPhotoUploadLabeledItem(assignment.getId(), getString(R.string.task_detail_delivery_note_images_label),
                DELIVERY_NOTE_IMAGES, this.fileRepository.getFileNames(assignment.getId(), DELIVERY_NOTE_IMAGES)));
        items.add(new RowCommentItem(items.size(), assignment.getId(), getString(R.string.task_detail_comment_button), title));

        // A completed assignment keeps its photo and comment rows but loses the finish button.
        if (!completed) {
            items.add(new RowButtonItem(items.size(), getString(R.string.task_detail_finish_button), new View.OnClickListener() {
                public void onClick(View v) {
                    finishAssignment(assignment);
                }
            }));
        }
    }

    /**
     * Completed takes precedence over a start time. A started assignment shows its start time on
     * the 24-hour clock after the label, e.g. 14:05.
     */
    private String getStatusText(TransportAssignment assignment, boolean completed) {
        if (completed) {
            return getString(R.string.task_detail_status_completed);
        }
        if (assignment.getTimeStarted() != null) {
            return getString(R.string.task_detail_status_started) + " " + new SimpleDateFormat("HH:mm").format(assignment.getTimeStarted());
        }
        return getString(R.string.task_detail_status_open);
    }

    /**
     * The handler stores the start time before it posts it (or queues it when offline), so the
     * rows can show it at once.
     */
    private void start(TransportAssignment assignment) {
        // The start time is the phone's clock at the moment of the tap.
        bus.execute(new StartTimeRequest(this, this, assignment, new Date(), null));
        showRows();
    }

    /**
     * With the question path on for the assignment's type the questions come first; otherwise the
     * assignment is completed at once, with its photos and no answers.
     */
    private void finishAssignment(TransportAssignment assignment) {
        if (isQuestionpathEnabled(assignment)) {
            Intent intent = new Intent(this, FinishTransportAssignmentActivity.class);
            // longValue unboxes the id, because the questions screen gets it as a primitive long
            // extra.
            intent.putExtra("assignmentId", assignment.getId().longValue());
            startActivity(intent);
            // showRows is not called here. onResume rebuilds the rows when the questions screen
            // closes.
            return;
        }

        // Delivery photos come first, then delivery-note photos, in one list. addAll requires the
        // list that getImageFiles returns to be mutable.
        List<File> imageFiles = this.fileRepository.getImageFiles(this, assignment.getId(), DELIVERY_IMAGES);
        imageFiles.addAll(this.fileRepository.getImageFiles(this, assignment.getId(), DELIVERY_NOTE_IMAGES));

        // The answer list is empty because no questions were asked on this path.
        bus.execute(new CompleteAssignmentRequest(this, this, assignment, imageFiles, new ArrayList<AnsweredQuestion>(), null));
        Toast.makeText(this, R.string.vvo_toast_after_dialog_finished, Toast.LENGTH_LONG).show();
        showRows();
    }

    /**
     * Types outside the four cases get false, so they are completed directly, without questions.
     */
    private boolean isQuestionpathEnabled(TransportAssignment assignment) {
        switch (assignment.getType()) {
            case LOADING:
                return Config.loading_questionpath_enabled;
            case UNLOADING:
                return Config.unloading_questionpath_enabled;
            case COUPLING:
                return Config.coupling_questionpath_enabled;
            case DECOUPLING:
                return Config.decoupling_questionpath_enabled;
            default:
                return false;
        }
    }
}
