/*
 * Lets the user answer the stored questions while completing a transport assignment, then sends
 * those answers with the assignment's stored images in one request. onCreate loads every question
 * into the static fields before the fragment can exist, reads the assignment id from the intent
 * and looks up the assignment. startUp then sets the header, adds the list fragment if none is
 * present and wires the back and send buttons. The nested fragment builds its rows from the static
 * question list, and save reads the typed values back from that same row list, pairing each with
 * its row id.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.ListViewRowItemAdapter;
import nl.pelrano.transportapp.businesslayer.usecases.assignment.CompleteAssignmentRequest;
import nl.pelrano.transportapp.containers.RowDescriptionInputLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.containers.RowSwitchInputLabeledItem;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.Question;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.dal.repositories.IQuestionRepository;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;
import nl.pelrano.transportapp.entities.AnsweredQuestion;
import nl.pelrano.transportapp.screens.viewmodels.VehicleReportType;
import nl.pelrano.transportapp.utils.C14Image;

public class FinishTransportAssignmentActivity extends BaseActivity {

	protected Context context;
	private Activity activity;
	
	private Resources resources;
	
	/**
	 * Id of the assignment being finished, read from the "assignmentId" intent extra; 0 when the
	 * extra is absent.
	 */
	private long assignmentId;
	
	/**
	 * Static so the nested fragment can read the questions in getCommentRows. They must be loaded
	 * before that fragment is created, which is why onCreate fills them before super.onCreate (it
	 * recreates a restored fragment) and startUp.
	 */
	public static IQuestionRepository repo;
	public static List<Question> questions;
	
	/**
	 * Found by assignmentId in onCreate and passed unchanged into the completion request; null
	 * when no assignment repository is registered.
	 */
	private TransportAssignment assignmentItem;
	
	private Intent requestIntent;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		repo = (IQuestionRepository) IoC.INSTANCE.getImplementerFor(IQuestionRepository.class.getName());	
		questions = repo.all();
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_general_data_entry);
		
		context = this;
		activity = this;
		resources = getResources();
		
		requestIntent = getIntent();
		
		assignmentId = requestIntent.getLongExtra("assignmentId", 0);
		
		ITransportAssignmentRepository assignmentRepo = (ITransportAssignmentRepository) IoC.INSTANCE.getImplementerFor(ITransportAssignmentRepository.class.getName());	
		// A missing repository leaves assignmentItem null here instead of throwing.
		assignmentItem = assignmentRepo != null ? assignmentRepo.find(assignmentId) : null;
		
		startUp();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// onResume also runs right after onCreate. The fragment already there is kept, with the
		// answers typed so far.
		startUp();
	}
	
	/**
	 * Runs from both onCreate and onResume, so each step must cope with repeating: the fragment
	 * step returns early when a fragment is already present, and the button step sets the same
	 * drawable and listeners again.
	 */
	private void startUp(){
		addCommentRowsToList();
		addInteraction();

	}
	
	private ImageView backButton;
	private TextView sendButton;
	private FinishAssignmentListViewFragment list;
	
	private void addCommentRowsToList(){
		
		TextView headerTitle = (TextView) findViewById(R.id.frameworkHeaderTitle);
    	headerTitle.setText(getResources().getString(R.string.finish_transport_assignment_title));
    	
		FragmentManager fragmentManager = getFragmentManager();
		// A fragment found under the container id came from an earlier call or was restored by the
		// framework; reusing it keeps its rows and any typed values, which save reads later.
		list = (FinishAssignmentListViewFragment) fragmentManager.findFragmentById(R.id.list_detail_general_data_entry);
		if (list != null) {
			return;
		}
		list = new FinishAssignmentListViewFragment();
		
		Bundle extras = new Bundle();
		
		// Retained across configuration changes, so the row list and its entered values outlive a
		// recreated activity.
		list.setRetainInstance(true);
		list.setArguments(extras);
		
		fragmentManager.beginTransaction().replace(R.id.list_detail_general_data_entry, list).commit();
	}
	
	private void addInteraction(){
		Resources resources = getResources();
		backButton = (ImageView)findViewById(R.id.iv_btn_back);
				
		// The back icon is scaled to 48 by 48 from its drawable name.
		backButton.setImageDrawable(C14Image.resizeDrawable(resources, "icon_arrow_back_white_48dp", 48, 48));
    	
    	backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
					onBackPressed();
				}
				catch(Exception ex){}
			}
			
		});
    	
    	sendButton = (TextView)findViewById(R.id.frameworkFooterActionTitle);
    	sendButton.setText(context.getString(R.string.inbox_compose_do_send));    	    	
    	sendButton.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v){
				save();
				finish();
			} 
    	});
    	
	}
	
	/**
	 * Builds one AnsweredQuestion per input row, keyed by the row id, which getCommentRows set to
	 * the question id; padding rows match neither type and are skipped. Text rows give their value
	 * as typed, switch rows give the string "true" or "false". Example: a text row with id 7
	 * holding "none" and a switch row with id 9 turned on give ("none", 7) and ("true", 9). Needs
	 * list to have been set by addCommentRowsToList.
	 */
	public void save() {
		List<AnsweredQuestion> answers = new ArrayList<>();
		
    	// collect the answers
		for(RowItem rowItem: this.list.getItems()) {
			if(rowItem instanceof RowDescriptionInputLabeledItem) {
				RowDescriptionInputLabeledItem item = (RowDescriptionInputLabeledItem) rowItem;
				
				answers.add(new AnsweredQuestion(item.value, rowItem.getId()));
			}
			else if(rowItem instanceof RowSwitchInputLabeledItem) {
				RowSwitchInputLabeledItem item = (RowSwitchInputLabeledItem) rowItem;
				
				String value = item.value ? "true" : "false";
				answers.add(new AnsweredQuestion(value, rowItem.getId()));
			}
		}
		
		IFileRepository repo = (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
		
		// Delivery images and delivery note images for this assignment are merged into one list,
		// with the delivery note files after the delivery files.
		List<File> imageFiles = repo.getImageFiles(this, assignmentId, "deliveryImages");
		imageFiles.addAll(repo.getImageFiles(this,  assignmentId, "deliveryNoteImages"));
		
		CompleteAssignmentRequest request = new CompleteAssignmentRequest(context, this, assignmentItem, imageFiles, answers, null);
		// The request goes to the bus inherited from BaseActivity, and the screen closes straight
		// after without waiting for a result here.
		bus.execute(request);
				
		finish();
	}
	
	/**
	 * Hides the soft keyboard only when a view in the activity has focus, since its window token
	 * is needed; otherwise it does nothing.
	 */
	public static void hideSoftKeyboard(Activity activity) { 
	     InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE); 
	     View currentFocus = activity.getCurrentFocus();
	     if (currentFocus != null) {
	         inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0); 
	     }
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// The list fragment.
	public static class FinishAssignmentListViewFragment extends ListFragment {
    	
    	private Context context;
    	private FinishTransportAssignmentActivity activity;

    	public ListViewRowItemAdapter adapter;
    	/**
    	 * The same list the adapter shows; its input rows hold the user's entries, which the
    	 * activity reads through getItems.
    	 */
    	private ArrayList<RowItem> items;
    	private VehicleReportType reportType;
        
    	@Override
    	public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);

    		getArguments();
			
			items =  getCommentRows();
    		adapter = new ListViewRowItemAdapter(getActivity(), items);
    		
    		setListAdapter(adapter);
        }
    	
    	@Override
    	public void onAttach(Activity activity) {
        	this.context = getActivity().getApplicationContext(); 
        	// The cast ties this fragment to FinishTransportAssignmentActivity; attaching it to
        	// any other activity throws.
        	this.activity = (FinishTransportAssignmentActivity) activity;
        	super.onAttach(activity);
    	}
    	
    	@Override
    	public void onViewCreated(View view, Bundle savedInstanceState) {
    		super.onViewCreated(view, savedInstanceState);
    		ListView listView = getListView();
    		listView.setDivider(null);
    		// Touching the list hides the keyboard; returning false lets the list still handle the
    		// touch, so scrolling keeps working.
    		listView.setOnTouchListener(new View.OnTouchListener() {			
    			public boolean onTouch(View v, MotionEvent event) {
    				hideSoftKeyboard(activity);
    				return false;
    			}
    		});    		
    	}
		
		/* create a row list with items */
		public ArrayList<RowItem> getCommentRows() {
			// Puts one row per question between top padding of 50 and bottom padding of 25, each
			// row taking the question id narrowed to int. Text and integer questions both become
			// free-text rows that start empty, boolean questions become switches that start off,
			// and any other type gets no row. Example: types text, boolean and date give padding,
			// text row, switch row, padding.
			ArrayList<RowItem> rows = new ArrayList<RowItem>();
			rows.add(new RowPaddingItem(50));
								
			for(Question question : questions) {
				RowItem item = null;
				
				if(question.getType().equals("text")) {
					item = new RowDescriptionInputLabeledItem(question.getId().intValue(), question.getQuestion(), "");
				}
				else if(question.getType().equals("integer")) {
					item = new RowDescriptionInputLabeledItem(question.getId().intValue(), question.getQuestion(), "");
				}
				else if(question.getType().equals("boolean")) {
					// The yes and no labels come from the fragment's resources, which requires the
					// fragment to be attached.
					item = new RowSwitchInputLabeledItem(question.getId().intValue(), question.getQuestion(), false, getResources().getString(R.string.switch_yes_value), getResources().getString(R.string.switch_no_value));
				}
											
				if(item != null) {
					rows.add(item);
				}
			}
			
			rows.add(new RowPaddingItem(25));
			
			return rows;
		}
		
		/**
		 * @return the Items
		 */
		public ArrayList<RowItem> getItems() {
			return items;
		}

		/**
		 * @param items the Items to set
		 */
		public void setItems(ArrayList<RowItem> items) {
			this.items = items;
		}

		/**
		 * Rows take their input directly, so a click on the row itself does nothing.
		 */
		@Override
        public void onListItemClick(ListView listView, View view, int position, long id) {
		}
		
	}
	
}
