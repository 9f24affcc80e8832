/*
 * Shows a read-only text page chosen by the integer "extraId" intent extra: 1 gives hard-coded
 * Dutch text about the app, 2 gives a privacy statement built from string resources, and the
 * header title is picked by the same number. onCreate stores the number and the application
 * context in static fields before anything else. startUp then puts a new list fragment in the
 * container and sets up the header, and the fragment fills its rows by calling the static
 * getCommentRows. The footer action area is hidden, leaving only the back button.
 */
package nl.pelrano.transportapp.screens.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.ListViewRowItemAdapter;
import nl.pelrano.transportapp.containers.EmailItem;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.utils.C14Image;

public class GeneralTextActivity extends BaseActivity {

	/**
	 * Static so the static getCommentRows, called from the nested fragment, can read them. They
	 * hold the values of the most recently created instance; the context field holds the
	 * application, not the activity.
	 */
	static Integer intentExtraId;
	protected static Context context;
	ListViewFragment list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which already recreates a restored fragment and its rows.
		context = getApplicationContext();
		// Defaults to 0 when the extra is absent; getCommentRows then returns only the closing
		// padding row and the title is empty.
		intentExtraId = getIntent().getIntExtra("extraId", 0);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_general_data_entry);
		
		startUp();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Each call puts a new fragment in the container, so the rows are rebuilt from the static
		// fields every time the activity resumes, including straight after onCreate.
		this.startUp();
	}
	
	private void startUp(){
		addCommentRowsToList();
		addInteraction();

	}
	
	ImageView backButton;
	
	private void addCommentRowsToList(){		
		
		TextView headerTitle = (TextView) findViewById(R.id.frameworkHeaderTitle);
    	headerTitle.setText(getActionBarTitle(intentExtraId));
		
		FragmentManager fragmentManager = getFragmentManager();
		// No existing fragment is looked up here; a new one replaces whatever the container holds.
		list = new ListViewFragment();
			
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
    	
    	RelativeLayout linear = (RelativeLayout) findViewById(R.id.action_holder);
    	// This page has no footer action, so its holder is hidden.
    	linear.setVisibility(View.GONE);
    	
	}
	
	/**
	 * This method chooses the rows that will be put into the listview of this FragmentList.
	 * @return the rowItems with the text that belongs to intentExtraId
	 */
	public static ArrayList<RowItem> getCommentRows() {
		// Every row uses id 1. Both pages open with padding of 50 and every result ends with
		// padding of 25; a value other than 1 or 2 matches no case and yields only that closing
		// padding. intentExtraId is an Integer that the switch unboxes, so onCreate must have set
		// it first.
		ArrayList<RowItem> rows = new ArrayList<RowItem>();
		
		switch(intentExtraId){
		case 1:
			rows.add(new RowPaddingItem(50));
			rows.add(new RowDescriptionLabeledItem(1, "Over de app", "Deze app is bedoeld ter ondersteuning van jouw dagelijkse werkzaamheden en is ontwikkeld samen met jouw collega\u2019s. De volgende zaken zijn belangrijk:"));
						
			// A second padding separates the intro from the sections; each section starts with a
			// labeled row and continues with rows whose label is empty.
			rows.add(new RowPaddingItem(50));
			
			rows.add(new RowDescriptionLabeledItem(1, "Algemeen", "Deze app is specifiek voor Voorbeeldtransport en bevat vertrouwelijke informatie over het bedrijf en over jouw persoon. Wij verwachten dat jij ook als zodanig met deze informatie omspringt."));
			
			rows.add(new RowDescriptionLabeledItem(1, "", "Het is niet toegestaan anderen dan jijzelf met deze app en jouw gegevens te laten werken mits nadrukkelijk toegestaan. Wachtwoorden zijn strikt persoonlijk."));
				
			rows.add(new RowDescriptionLabeledItem(1, "", "Deze app wordt in afgeslankte vorm ook door charters gebruikt."));
			
			rows.add(new RowDescriptionLabeledItem(1, "", "Deze app vervangt (nog) niet de boordcomputer. Deze blijft leidend in verband met de tijdlijn en GPS. De app dient ter ondersteuning en biedt extra opties die de boordcomputer niet biedt."));
	
			rows.add(new RowDescriptionLabeledItem(1, "", "Het behalen van voldoende punten voor Code95 blijft jouw eigen verantwoordelijkheid. Met de DigiD kun je inzien of je voldoende punten hebt. Wij bieden als Voorbeeldtransport puur ondersteuning hierin."));
	
			rows.add(new RowDescriptionLabeledItem(1, "Gebruik", "Binnen de app heb je een overzicht van jouw ritopdrachten voor diezelfde dag. Hierin staan ook overzichtelijk klantreferenties en laad/losspecificaties opgegeven. Hiervoor hoef je dus niet in jouw truck te zitten."));
			
			rows.add(new RowDescriptionLabeledItem(1, "", "Via Google maps kun je alvast de situatie op de laad/losplek inzien en eventueel de route."));
	
			rows.add(new RowDescriptionLabeledItem(1, "", "De ritten kun je gereed melden, waardoor in het systeem bij de planning ook automatisch van status veranderd. In de opmerking geef je aan of je wachttijd hebt gehad of dat er eventuele bijzonderheden waren bij dit adres."));
	
			rows.add(new RowDescriptionLabeledItem(1, "", "Indien gewenst/aangegeven door de planning kun je een foto maken van de afgetekende vrachtbrief en deze koppelen aan de order. Hierdoor kunnen wij sneller factureren, zoals onze klanten van ons verwachten."));
			
			rows.add(new RowDescriptionLabeledItem(1, "", "Bij afwijkingen aan de lading bij laden of lossen, kun je een foto van de afwijking direct koppelen aan de order. Hierdoor kunnen we sneller hier op inspelen."));
			
			rows.add(new RowDescriptionLabeledItem(1, "", "Met de app kun je eenvoudig een bericht sturen naar de werkplaats door schade of onderhoud te melden. Ook hier kun je, indien nodig, een foto meesturen."));
			
			rows.add(new RowDescriptionLabeledItem(1, "", "Het overzicht van brandstof, stand Code95, gereden kilometers, marssnelheid, schadevrije dagen, aantal verlofdagen, gewerkte uren, TVT-uren en onverantwoorde uren wordt 1 x per 4 weken (na afloop van elke periode) ververst."));
			
			rows.add(new RowDescriptionLabeledItem(1, "", "De marsnelheid is het aantal door jou gereden kilometers gedeeld door de gewerkte uren in de betreffende periode."));
			
			rows.add(new RowDescriptionLabeledItem(1, "", "Met de app kun je ook vrije dagen aanvragen. Hiervoor kun je een verzoek indienen via de app bij de planning. In de regel geldt dat je 5 dagen van tevoren een vrije dag kunt aanvragen. Hiernaast kunnen maximaal 5 mensen tegelijk vrij zijn. Uiteraard zijn onvoorziene omstandigheden hiervan uitgesloten. Het verzoek wordt beoordeeld door de planning waarna deze een akkoord geeft (of een eventuele afwijzing)."));
	
			rows.add(new RowDescriptionLabeledItem(1, "", "De mailfunctie via de app is een snelle verbinding met de planning. Deze zal onder meer gebruikt worden voor algemene of persoonlijke mededelingen en is strikt voor zakelijk gebruik."));
	
			rows.add(new RowDescriptionLabeledItem(1, "slot", "Mocht je nog vragen hebben over het gebruik of idee\u00ebn voor de ontwikkeling van deze app, meld je dan bij de planning. Veel plezier met het gebruik ervan!"));
			
			break;
		case 2:
			
			rows.add(new RowPaddingItem(50));
			// This page reads all its text through the static application context, so context must
			// be set before this runs; only the first row's label is hard-coded.
			rows.add(new RowDescriptionLabeledItem(1, "Privacy", context.getString(R.string.privacy_text_title)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_version)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_foreword)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_header1)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_subheader1)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_paragraph1)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_subheader2)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_paragraph2)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_subheader3)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_paragraph3)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_subheader4)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_paragraph4)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_subheader5)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_paragraph5)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_subheader6)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_paragraph6)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_subheader7)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_paragraph7)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_subheader8)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_paragraph8)));
			
			// The contact address gets its own EmailItem row, placed between the last paragraph
			// and the last-edited line.
			rows.add(new EmailItem(1, context.getString(R.string.privacy_contact_email)));
			
			rows.add(new RowDescriptionLabeledItem(1, "", context.getString(R.string.privacy_last_edited)));
			
			break;
		}


		// Added for every value, including ones that match no case.
		rows.add(new RowPaddingItem(25));
		
		return rows;
	}
	
	public static class ListViewFragment extends ListFragment {
    	
    	private Context context;
    	private Activity activity;
    	
    	private ArrayList<RowItem> items;
    	
    	@Override
    	public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
			
			// Rows come from the static method, so they follow whatever intentExtraId and context
			// the latest onCreate stored.
			items = getCommentRows();
    		
    		setListAdapter(new ListViewRowItemAdapter(getActivity(), items));	
        }
    	
    	@Override
    	public void onAttach(Activity activity) {
        	this.context = getActivity().getApplicationContext(); 
        	this.activity = activity;
        	super.onAttach(activity);
    	}
    	
    	@Override
    	public void onViewCreated(View view, Bundle savedInstanceState) {
    		super.onViewCreated(view, savedInstanceState);
    		ListView listView = getListView();
    		listView.setDivider(null);
    	}
		
		/**
		 * The rows are plain text, so clicks on them do nothing.
		 */
		@Override
        public void onListItemClick(ListView listView, View view, int position, long id) {
		}
		
	}
	
	/**
	 * Uses the same numbers as getCommentRows for the header text; any other number gives an empty
	 * title.
	 */
	public static String getActionBarTitle(int intExtra){
		
		switch(intExtra){
			case 1:
				return "Over Voorbeeldtransport";
			case 2:
				return "Privacy";
			default:
				return "";
		}
	}
	
}
