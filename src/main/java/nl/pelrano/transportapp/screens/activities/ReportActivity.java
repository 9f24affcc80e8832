/*
 * Lets the user write a damage or maintenance report with a vehicle identification, a description
 * and photos, and submit it as a command. The activity puts a new ReportListViewFragment in the
 * layout on create and again on every resume; the fragment builds the input rows and, once its
 * view exists, calls back into populateView to refill a cached draft. Draft text goes through
 * TemporaryReportStorageHandler: it is saved before a fragment is replaced and before a photo is
 * taken, restored when the type matches, and reset on leaving. Leaving takes two back presses
 * unless save has set doGoBack, and the image set stored under id 1 and the report type is deleted
 * on leaving unless the report was sent.
 */
package nl.pelrano.transportapp.screens.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.ListViewRowItemAdapter;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.usecases.reports.SubmitDamageReportRequest;
import nl.pelrano.transportapp.businesslayer.usecases.reports.SubmitMaintenanceReportRequest;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.containers.RowDescriptionInputLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.containers.RowPhotoUploadLabeledItem;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.memory.TemporaryReportStorageHandler;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.dal.repositories.IUserRepository;
import nl.pelrano.transportapp.screens.viewmodels.TemporaryReport;
import nl.pelrano.transportapp.screens.viewmodels.VehicleReportType;
import nl.pelrano.transportapp.utils.C14File;
import nl.pelrano.transportapp.utils.C14Image;

public class ReportActivity extends BaseActivity {

    protected Context context;
    private IFileRepository fileRepo;
    private String imageType;
    ImageView backButton;
    /**
     * The first back press only sets this flag and shows a hint, and the second press leaves; save
     * sets it so that its own call to onBackPressed goes straight through.
     */
    private boolean doGoBack = false;
    /**
     * When true, leaving deletes the photos stored for this report type; save clears it so the
     * images just sent are kept.
     */
    private boolean doDeleteCurrentImageRepoSet = true;
    VehicleReportType reportType;
    TextView sendButton;
    private Resources resources;
    private List<String> reportImages;
    private Activity activity;
    /**
     * Replaced by a new fragment on each startUp; its adapter and row fields are what the text
     * getters and populateView read.
     */
    ReportListViewFragment list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general_data_entry);

        this.context = this;
        this.activity = this;
        this.resources = this.getResources();

        // The type chooses the title, the rows' image set and which request save builds; imageType
        // keeps its toString, the key deleteFileRepoSet uses for the image set.
        this.reportType = (VehicleReportType) this.getIntent().getSerializableExtra("reportType");
        this.fileRepo = (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
        this.imageType = this.reportType.toString();

        this.startUp();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also runs on every resume, for example on return from taking a photo. The fragment is
        // replaced and its rows are rebuilt, so newly stored images appear; the text typed so far
        // is kept as the draft that populateView puts back.
        this.startUp();
    }

    private void startUp(){
        this.addCommentRowsToList();
        this.addInteraction();
    }

    /**
     * Restores text typed before a photo was taken or the screen was left. It is applied only
     * when the cached report has this same type. It must run after the fragment's adapter exists,
     * which is why the fragment calls it from onViewCreated. A fragment restored by super.onCreate
     * gets its view before this screen's new fragment exists; it is replaced, so nothing is filled.
     */
    private void populateView(){
        if (this.list.adapter == null) {
            return;
        }
        TemporaryReportStorageHandler temporaryReportHandler = new TemporaryReportStorageHandler();
        TemporaryReport tmpReport = temporaryReportHandler.getTemporaryReport(this.context);
        // Enum constants are compared by identity; a draft cached for another report type is left
        // in storage and not shown.
        if(tmpReport != null && tmpReport.type == this.reportType){
            // Rows are found in the adapter by the id and type of the fragment's row fields, the
            // same lookup the getters use, so restored text is exactly what save later reads.
            RowDescriptionInputLabeledItem row = (RowDescriptionInputLabeledItem)this.list.adapter.getValue(this.list.vehicleIdentification.getId(), this.list.vehicleIdentification.getType());
            row.value = tmpReport.vehicleIdentificaton;
            row = (RowDescriptionInputLabeledItem)this.list.adapter.getValue(this.list.descriptionRowItem.getId(), this.list.descriptionRowItem.getType());
            row.value = tmpReport.description;
        }
    }

    private void addCommentRowsToList()
    {
        ((TextView)this.findViewById(R.id.frameworkHeaderTitle)).setText(this.reportType.actionbarTitle(this.getResources()));

        FragmentManager fragmentManager = this.getFragmentManager();
        // Skipped on the first call, when no fragment or adapter exists yet; later calls store the
        // old fragment's text before it is swapped out.
        if (this.list != null && this.list.adapter != null) {
            new TemporaryReportStorageHandler().saveTemporaryReport(this.context, this.reportType, this.getReportDescription(), this.getVehicleIdentification());
        }
        this.list = new ReportListViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("reportType", this.reportType);
        // The report type travels as a fragment argument so the fragment can build its rows in its
        // own onCreate without reading this activity's fields.
        this.list.setRetainInstance(true);
        this.list.setArguments(bundle);
        // replace removes whatever fragment sits in the container, including one the framework
        // restored, so only this new fragment remains and gets filled.
        fragmentManager.beginTransaction()
                .replace(R.id.list_detail_general_data_entry, this.list)
                .commit();
    }

    private void addInteraction()
    {
        Resources resources = this.getResources();
        this.backButton = (ImageView) this.findViewById(R.id.iv_btn_back);
        this.backButton.setImageDrawable(C14Image.resizeDrawable(resources, "icon_arrow_back_white_48dp", 48, 48));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The header button forces photo deletion on leaving, but it still goes
                    // through onBackPressed, so it also needs a second press.
                    ReportActivity.this.doDeleteCurrentImageRepoSet = true;
                    ReportActivity.this.onBackPressed();
                } catch( Exception ex){
                    // empty catch
                }
            }
        });

        this.sendButton = (TextView) this.findViewById(R.id.frameworkFooterActionTitle);
        this.sendButton.setText(this.context.getString(R.string.inbox_compose_do_send));
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Any exception thrown by save is swallowed here, and the screen stays as it
                    // is with no message.
                    ReportActivity.this.save();
                } catch( Exception ex){
                    // empty catch
                }
            }
        });
    }

    private String getVehicleIdentification(){
        // Reads the row held by the current fragment's adapter, so list and its adapter must
        // exist, as they do once the fragment has been created.
        RowDescriptionInputLabeledItem tmpRowVehicleIdentification = (RowDescriptionInputLabeledItem) list.adapter.getValue(list.vehicleIdentification.getId(), list.vehicleIdentification.getType());
        return tmpRowVehicleIdentification.value;
    }

    private String getReportDescription(){
        RowDescriptionInputLabeledItem tmpRowReportDescription = (RowDescriptionInputLabeledItem) list.adapter.getValue(list.descriptionRowItem.getId(), list.descriptionRowItem.getType());
        return tmpRowReportDescription.value;
    }

    public void save()
    {
        String vehicleIdentificaton = this.getVehicleIdentification();
        String description = this.getReportDescription();

        // Both fields must be non-empty; otherwise only a short toast is shown and nothing is sent
        // or cleared.
        if(vehicleIdentificaton.length() > 0 && description.length() > 0 ) {
            IFileRepository fileRepo = (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
            List<File> images = new ArrayList<>();

            if ( fileRepo != null) {
                // Every image lookup in this screen uses id 1 and the type's name, the same key
                // the photo row stores under and deleteFileRepoSet clears. With no repository, the
                // report goes out with an empty image list.
                images = fileRepo.getImageFiles(this.context, new Long(1), this.reportType.toString());
            }
            AbstractCommandRequest abstractCommand = null;

            // Only DAMAGE and MAINTENANCE build a request; for any other type nothing is executed,
            // yet the toast and the return below still run.
            if ( this.reportType == VehicleReportType.DAMAGE ) {
                abstractCommand = new SubmitDamageReportRequest(this.context, this, vehicleIdentificaton, description, images);
            } else if ( this.reportType == VehicleReportType.MAINTENANCE ) {
                abstractCommand = new SubmitMaintenanceReportRequest(this.context, this, vehicleIdentificaton, description, images);
            }

            if ( abstractCommand != null ) {
                // Send the command
                this.bus.execute(abstractCommand);
            }

            Toast.makeText(this.context, this.context.getString(R.string.vvo_comment_send), Toast.LENGTH_LONG).show();
            // With doGoBack true and doDeleteCurrentImageRepoSet false, onBackPressed leaves at
            // once and keeps the photos that were just attached.
            this.doGoBack = true;
            this.doDeleteCurrentImageRepoSet = false;
            this.onBackPressed();
        } else {

            Toast.makeText(this.context, this.context.getString(R.string.general_data_not_all_fields_filled), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A static nested class, so the framework can create it without an outer activity instance; it
     * holds the rows and exposes the adapter and the two text rows, which the activity reads
     * directly.
     */
    public static class ReportListViewFragment extends ListFragment {

        private ArrayList<RowItem> items;
        public ListViewRowItemAdapter adapter;
        private ReportActivity activity;
        private Context context;
        private VehicleReportType reportType;
        public RowDescriptionInputLabeledItem descriptionRowItem;
        public RowDescriptionInputLabeledItem vehicleIdentification;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs after onAttach, so context is already set when getCommentRows uses it for the
            // row labels.
            this.reportType = (VehicleReportType) this.getArguments().getSerializable("reportType");
            this.items = this.getCommentRows();
            this.adapter = new ListViewRowItemAdapter(this.getActivity(), this.items);
            setListAdapter(this.adapter);
        }

        @Override
        public void onAttach(Activity activity) {
            // Set before super.onAttach; the cast means this fragment can only be attached to a
            // ReportActivity.
            this.context = this.getActivity().getApplicationContext();
            this.activity = (ReportActivity) activity;

            super.onAttach(activity);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            ListView list = this.getListView();
            list.setDivider(null);
            list.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ReportActivity.hideSoftKeyboard(activity);
                    // Returning false leaves the event unconsumed, so the list still scrolls and
                    // its rows still receive the touch after the keyboard is hidden.
                    return false;
                }
            });
            // Called here because the adapter now exists, and populateView needs it to find the
            // rows it refills.
            this.activity.populateView();
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
        }

        public ArrayList<RowItem> getCommentRows ()
        {
            ArrayList<RowItem> items = new ArrayList<RowItem>();
            IFileRepository fileRepo = (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
            // Names of the images already stored for this type go to the photo row, so photos
            // taken earlier appear again when the rows are rebuilt on resume.
            List<String> images = fileRepo.getFileNames(new Long(1), this.reportType.toString());

            // Ids 1 and 2, together with the row type, are the keys populateView and the
            // activity's getters use to find these rows in the adapter.
            this.vehicleIdentification = new RowDescriptionInputLabeledItem(1, this.context.getString(R.string.vehicle_report_car_sign), "");
            this.descriptionRowItem = new RowDescriptionInputLabeledItem(2, this.context.getString(R.string.vehicle_report_description), "");

            items.add(new RowPaddingItem(50));
            items.add( this.vehicleIdentification);
            items.add( this.descriptionRowItem);
            // The callable reads the text through the activity's getters, which go through the
            // activity's current fragment rather than this one, and it always returns null.
            items.add(new RowPhotoUploadLabeledItem(new Long(1), this.context.getString(R.string.vehicle_report_image_label), this.reportType.toString(), images, new Callable(){
                public Object call()throws Exception
                {
                    String vehicleIdentification = activity.getVehicleIdentification();
                    String description = activity.getReportDescription();
                    TemporaryReportStorageHandler temporaryReportHandler = new TemporaryReportStorageHandler();
                    // After making a picture we want to cache values in controls:
                    temporaryReportHandler.saveTemporaryReport(context, reportType , description, vehicleIdentification);
                    return null;
                }
            }));
            items.add(new RowPaddingItem(25));

            return items;
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // The keyboard is hidden only when some view has focus, since the window token comes from
        // that view; with no focused view nothing happens.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Example: doGoBack starts false, so the first press shows the hint and sets it to true,
        // and a second press then leaves. After save it is already true, so the screen leaves at
        // once.
        if( this.doGoBack) {
            this.doGoBack = false;
            if(this.doDeleteCurrentImageRepoSet){
                this.deleteFileRepoSet();
            }
            // The draft belongs to this report only; the next report starts empty.
            new TemporaryReportStorageHandler().reset(this.context);
            // MainActivity opens with loadMainFragment 2 for a charter user and 3 otherwise; the
            // user is found by the id from AuthorisationManager.
            Intent mainIntent = new Intent(this.context, MainActivity.class);
            AuthorisationManager authManager = new AuthorisationManager(this.context);
            Long userId = authManager.getUserId();
            IUserRepository userRepo = (IUserRepository) IoC.INSTANCE.getImplementerFor(IUserRepository.class.getName());
            if( userRepo.find(userId).getIs_charter()) {
                mainIntent.putExtra("loadMainFragment", 2);
            } else {
                mainIntent.putExtra("loadMainFragment", 3);
            }
            this.startActivity(mainIntent);
            // The new MainActivity is started first, then this screen is finished.
            finish();
        } else {
            this.doGoBack = true;
            Toast.makeText(this.context, this.context.getString(R.string.inbox_detail_backpress), Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteFileRepoSet(){
        List<String> fileNames = this.fileRepo.getFileNames(new Long(1), this.imageType);
        // With no stored names there is nothing to delete, and C14File is not called.
        if ( fileNames.size() > 0) {
            C14File.deleteFileRepoSet(context, fileRepo, new Long(1), this.imageType, fileNames);
        }
    }
}
