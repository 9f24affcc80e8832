/*
 * Shows a confirmation screen for a day-off request built from a JSON list of dates passed in the
 * launching intent, then sends that request. onCreate parses the list and takes its earliest and
 * latest dates, choosing the single-day layout when they are equal and the multi-day layout
 * otherwise; setLayoutElements then fills the header, footer, back button and content for that
 * layout. The confirm button builds a ContentValues of dates, times, reason and a whole-day flag
 * and hands it to DayOffHandler. isInProgress blocks further sends until
 * sendRequestApprovalFailureCallback or sendRequestApprovalSuccessCallback clears it, and on
 * success the returned payload is stored through the day-off repository before the app returns to
 * MainActivity.
 */
package nl.pelrano.transportapp.screens.activities;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.usecases.dayoff.DayOffHandler;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.repositories.IDayOffRepository;
import nl.pelrano.transportapp.utils.C14Image;

import org.json.JSONObject;

public class DayOffConfirmationActivity extends BaseActivity {

    /**
     * Layout chosen by processSelectedDateListData and passed to setLayoutElements.
     */
    int contentViewResourceId;
    /**
     * 1 for a date range (multi layout) and 0 for one date (single layout); the header, the
     * content and the confirm handler all branch on it.
     */
    int isMultiPeriod;
    /**
     * This activity; it is the context handed to DayOffHandler on confirm.
     */
    protected Context context;
    private Activity activity;
    private Resources resources;
    /**
     * The friendly strings are shown on screen and the ISO strings go into the request; all four
     * stay null when the selected list is empty.
     */
    String dateMaxFriendly;
    String dateMinFriendly;
    String dateMinIso;
    String dateMaxIso;
    /**
     * Replaced by the list parsed from the intent, so this initial empty list is not kept.
     */
    ArrayList<Date> selectedDateList = new ArrayList<>();
    Date dateMinOfSelectedDateList;
    Date dateMaxOfSelectedDateList;
    TextView tv_confirmBtn;
    EditText et_reasonInput;

    LinearLayout li_timeFromHolder;
    LinearLayout li_timeToHolder;
    TextView tv_timeToText;
    TextView tv_timeFromText;
    CheckBox cb_wholeDayInput;
    /**
     * Prevents the request from being sent twice
     */
    public Boolean isInProgress = false;

    private IDayOffRepository dayOffRepository;

    /**
     * Dutch locale, so the friendly format prints Dutch month abbreviations.
     */
    Locale locale = new Locale("nl", "NL");
    SimpleDateFormat sdfDateOnlyFriendly = new SimpleDateFormat("d MMM yyyy", locale);
    SimpleDateFormat sdfDateOnlyIso = new SimpleDateFormat("yyyy-MM-dd", locale);

    /**
     * Captured once when the activity is constructed and never updated, so every time picker opens
     * at that moment's hour and minute.
     */
    final Calendar cal = Calendar.getInstance(locale);
    /**
     * 1 when the whole-day checkbox is ticked; it is sent as whole_days for a single date and
     * selects the fixed times below.
     */
    int isWholeDayChecked = 0;
    /**
     * Time bounds sent whenever a request covers whole days: always for a range, and for a single
     * date only when the checkbox is ticked.
     */
    String timeFromWholeDayChecked = "00:00";
    String timeToWholeDayChecked = "23:55";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set contentview before any element actions
        setContentView(R.layout.activity_day_off_confirmation_single);
        // These must be set before the intent data is read, because that step goes on to build the
        // layout, which reads resources for its texts, and the confirm handler later passes
        // context and activity to DayOffHandler.
        context = this;
        activity = this;
        resources = this.getResources();
        initRepositories();
        setSelectedDateListFromIntentData();
    }

    private void initRepositories()
    {
        // Looks the repository up by interface name and casts the result;
        // sendRequestApprovalSuccessCallback relies on it to store the confirmed day off.
        this.dayOffRepository = (IDayOffRepository) IoC.INSTANCE.getImplementerFor(IDayOffRepository.class.getName());
    }

    private void setSelectedDateListFromIntentData()
    {
        // The extra holds a Gson-serialised list of dates; the TypeToken keeps the element type so
        // Gson builds Date objects for each entry.
        String selectedDateListJSON = getIntent().getStringExtra("json_selected_date_List");
        Type listType = new TypeToken<ArrayList<Date>>(){}.getType();
        selectedDateList = new Gson().fromJson(selectedDateListJSON, listType);
        processSelectedDateListData();
    }

    private void processSelectedDateListData()
    {
        // Set the default layout - multi - to start with, this should change according to the selected date/range
        contentViewResourceId = R.layout.activity_day_off_confirmation_multi;
        isMultiPeriod = 1;
        // Get if its a range or just a single date so the right single or multi layout can be set.
        if (!selectedDateList.isEmpty()) {
            setSelectedDateListData();

            // Date.equals compares exact milliseconds, so only a list whose earliest and latest
            // entries are the same instant, such as one selected date, gets the single layout; any
            // two different days give a range.
            if (dateMinOfSelectedDateList.equals(dateMaxOfSelectedDateList)) {
                // Set a different content view
                contentViewResourceId = R.layout.activity_day_off_confirmation_single;
                isMultiPeriod = 0;
            }
        } else {
            // With nothing selected the date fields stay null and the multi layout is still shown.
            Log.e("Error", "!! Nothing selected !!");
        }
        // Set the layout - change the layout according to a single or multi action (selected dates)
        setLayoutElements(contentViewResourceId);
    }

    private void setSelectedDateListData()
    {
        // Collections.min and max order Date values chronologically, so for three selected days
        // the first and last become the range bounds whatever their order in the list.
        dateMinOfSelectedDateList = Collections.min(selectedDateList);
        dateMaxOfSelectedDateList = Collections.max(selectedDateList);

        dateMinFriendly = sdfDateOnlyFriendly.format(dateMinOfSelectedDateList);
        dateMaxFriendly = sdfDateOnlyFriendly.format(dateMaxOfSelectedDateList);

        dateMinIso = sdfDateOnlyIso.format(dateMinOfSelectedDateList);
        dateMaxIso = sdfDateOnlyIso.format(dateMaxOfSelectedDateList);
    }

    private void setLayoutElements(int contentViewResourceId)
    {
        // Replaces the layout set in onCreate, so it must come before the view lookups that
        // follow; setContent also needs tv_confirmBtn, which the footer step sets first.
        setContentView(contentViewResourceId);
        setFrameworkHeaderTitle();
        setFrameworkFooterConfirmBtn();
        setLayoutInteractionElements();
        setContent();
    }

    private void setFrameworkHeaderTitle(){
        TextView tv_title = (TextView) findViewById(R.id.frameworkHeaderTitle);
        if (isMultiPeriod == 1) {
            tv_title.setText(resources.getString(R.string.page_days_off_title_confirmation));
        } else {
            tv_title.setText(resources.getString(R.string.page_day_off_title_confirmation));
        }
    }

    private void setFrameworkFooterConfirmBtn()
    {
        tv_confirmBtn = (TextView) findViewById(R.id.frameworkFooterActionTitle);
        tv_confirmBtn.setText(resources.getString(R.string.btn_calendar_day_off_confirm));
    }

    private void setLayoutInteractionElements()
    {
        // Set back button image
        ImageView backImageView = (ImageView) findViewById(R.id.iv_btn_back);
        Drawable backImgResized = C14Image.resizeDrawable(resources,"icon_arrow_back_white_48dp", 48, 48);
        backImageView.setImageDrawable(backImgResized);

        // Set back button clickhandler
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vw) {
                try {
                    // Any exception from onBackPressed is caught and ignored here.
                    onBackPressed();
                } catch (Exception e) {

                }
            }
        });
    }

    private void setContent()
    {
        et_reasonInput = (EditText) findViewById(R.id.et_reason);

        if (isMultiPeriod == 1) {
            setMultiPeriodContent();
        } else {
            setSinglePeriodContent();
        }
    }

    private void setMultiPeriodContent()
    {
        TextView tv_dates = (TextView) findViewById(R.id.tv_date_from_to);
        // Shows the range as the two friendly dates in quotes, joined by the localized until text.
        tv_dates.setText("'" + dateMinFriendly + "' " + resources.getString(R.string.text_day_off_until) + " '" + dateMaxFriendly + "'");

        handleConfirmInteraction();
    }

    private void setSinglePeriodContent()
    {
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText("'" + dateMinFriendly + "'");
        // The time holders and time texts are only looked up in the single layout; the whole-day
        // checkbox handler and the time pickers depend on these lookups.
        li_timeFromHolder = (LinearLayout) findViewById(R.id.li_time_from_holder);
        li_timeToHolder = (LinearLayout) findViewById(R.id.li_time_to_holder);

        tv_timeToText = (TextView) findViewById(R.id.tv_time_to);
        tv_timeFromText = (TextView) findViewById(R.id.tv_time_from);

        handleConfirmInteraction();
    }

    private void handleConfirmInteraction()
    {
        tv_confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared by the approval callbacks, or here when building or sending
                // the request fails. Taps in between just show a dialog and send nothing.
                if (!isInProgress) {
                    // Set active
                    isInProgress = true;
                    try {
                        if (isMultiPeriod == 1) {
                            handleConfirmMulti();
                        } else {
                            handleConfirmSingle();
                        }
                    } catch (Exception e) {
                        // Status 0 marks a failure raised before any response arrives; the failure
                        // callback also clears isInProgress so the user can try again.
                        sendRequestApprovalFailureCallback(0, e.getMessage());
                    }
                } else {
                    showErrorDialog("Already saving...");
                }
            }

            private void handleConfirmMulti() {
                // Get the input fields
                String reason = getLayoutElementText(et_reasonInput);

                ContentValues insertData = new ContentValues();
                // A range always goes as whole days from 00:00 to 23:55 of its first and last
                // dates, because the multi layout offers no time inputs.
                insertData.put("date_begin", dateMinIso);
                insertData.put("date_end", dateMaxIso);
                insertData.put("time_begin", timeFromWholeDayChecked);
                insertData.put("time_end", timeToWholeDayChecked);
                insertData.put("reason", reason);
                insertData.put("whole_days", 1);

                DayOffHandler dayOffHandler = new DayOffHandler();
                dayOffHandler.sendRequestApproval(context, activity, insertData);
            }

            private void handleConfirmSingle() {
                // Get the input fields
                String fromTime = getLayoutElementText(tv_timeFromText);
                String toTime = getLayoutElementText(tv_timeToText);
                String reason = getLayoutElementText(et_reasonInput);

                ContentValues insertData = new ContentValues();
                insertData.put("date_begin", dateMinIso);
                // A single day starts and ends on the same date.
                insertData.put("date_end", dateMinIso);

                // With the checkbox ticked the fixed whole-day times replace whatever the time
                // fields show; otherwise the fields' text is sent as shown, such as 09:05.
                if (isWholeDayChecked == 1) {
                    insertData.put("time_begin", timeFromWholeDayChecked);
                    insertData.put("time_end", timeToWholeDayChecked);
                } else {
                    insertData.put("time_begin", fromTime);
                    insertData.put("time_end", toTime);
                }
                insertData.put("reason", reason);
                insertData.put("whole_days", isWholeDayChecked);

                DayOffHandler dayOffHandler = new DayOffHandler();
                dayOffHandler.sendRequestApproval(context, activity, insertData);
            }
        });
    }

    /**
     * Clears the send lock and shows the given message after the localized error text.
     */
    public void sendRequestApprovalFailureCallback(int statusCode, String errorMessage)
    {
        // Set inactive
        isInProgress = false;
        showErrorDialog(this.resources.getString(R.string.message_day_off_error) + ": " + errorMessage);
    }

    /**
     * The lock is cleared, the payload is stored locally through the repository, the success text
     * is shown with the same dialog helper, and a new MainActivity is started while this screen
     * finishes so Back does not return to it.
     */
    public void sendRequestApprovalSuccessCallback(int statusCode, JSONObject payloadData)
    {
        // Set inactive
        isInProgress = false;

        dayOffRepository.createDayOff(payloadData);
        showErrorDialog(this.resources.getString(R.string.message_day_off_success));
        Intent backToMainActivity = new Intent(context, MainActivity.class);
        startActivity(backToMainActivity);
        finish();
    }

    /**
     * Each handler opens a picker that writes into its own time text view.
     */
    public void onShowFromTimePickerDialogClicked(View v) {
        createTimePickerDialog(tv_timeFromText);
    }

    public void onShowToTimePickerDialogClicked(View v) {
        createTimePickerDialog(tv_timeToText);
    }

    private void createTimePickerDialog(final TextView tvTimeText) {

        // The starting values come from cal, not from the text view, so reopening a picker after a
        // choice starts again at cal's time.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Builds HH:mm, for example hour 9 and minute 5 become 09:05.
                String selectedTime = getPaddedStringIfInputIsOneChar(selectedHour) + ":" + getPaddedStringIfInputIsOneChar(selectedMinute);
                tvTimeText.setText(selectedTime);
            }
        }, hour, minute, true);// 24 hour time

        mTimePicker.setTitle(resources.getString(R.string.label_day_off_select_time));
        mTimePicker.show();
    }

    public void onWholeDayCheckboxClicked(View v){
        // Looked up on each click, since nothing else assigns this field.
        cb_wholeDayInput = (CheckBox) findViewById(R.id.cb_whole_day);

        // A CheckBox has already toggled when its click arrives, so the new state decides: checked
        // hides both time rows and makes the confirm send the fixed times, unchecked shows them
        // again.
        if (cb_wholeDayInput.isChecked()) {
            cb_wholeDayInput.setChecked(true);
            isWholeDayChecked = 1;
            setTimeHolderVisibility(View.GONE);

        } else {
            cb_wholeDayInput.setChecked(false);
            isWholeDayChecked = 0;
            setTimeHolderVisibility(View.VISIBLE);
        }
    }

    private void setTimeHolderVisibility(int visibilityType) {
        // Uses li_timeFromHolder and li_timeToHolder, which only setSinglePeriodContent looks up.
        li_timeFromHolder.setVisibility(visibilityType);
        li_timeToHolder.setVisibility(visibilityType);
    }

    private String getLayoutElementText(TextView textElement) {
        // Trimmed so leading or trailing spaces in the reason or times are not sent.
        return textElement.getText().toString().trim();
    }

    /**
     * Pads values below 10 with one leading zero: 7 gives 07, 0 gives 00, and 23 stays 23.
     */
    private static String getPaddedStringIfInputIsOneChar(int i) {
        String returnString = "";
        if (i>=10) {
            returnString = String.valueOf(i);
        } else {
            returnString = "0" + String.valueOf(i);
        }
        return returnString;
    }
}
