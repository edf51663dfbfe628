/*
 * Collects the start and end of a pad's publish window, as a date and a time for each side, and
 * hands off to ImageUploadActivity. Values are kept in three places that must agree: the four
 * labels, the fromDate/fromTime/toDate/toTime fields, and the static map TitleActivity.params,
 * which other screens share. Pickers write to all three. checksetdata copies params back into the
 * labels and fields on create and on every resume. checkandparams pushes the label texts into
 * params before moving on. In edit mode the form is first filled from a JSON Pad passed in the
 * intent. Otherwise the start defaults to the current date and time.
 */
package com.nortatra.foretee.addfeed.addfeedseven;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

/**
 * One onClick serves every registered view and dispatches on the view id, so a view added to the
 * layout needs both setOnClickListener in declare and a case in the switch.
 */
public class DateTimeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Uptime in milliseconds of the last tap on the next button, ignored or not. Zero until the
     * first tap.
     */
    private long mLastClickTime;
    private AppCompatImageButton btn_next_page;
    private Commonclass commonclass;
    private AppCompatTextView txt_from,txt_from_date,txt_from_time,txt_to_date,txt_to_time;
    private CircleImageView from_dot,to_dot;
    private AppCompatImageView img_right_arrow;
    private CardView from_date,from_time,to_date,to_time;
    /**
     * Hour (0–23) and minute the time dialog opens at, then overwritten with the last picked time.
     */
    private int mHour,mMinute;
    /**
     * Picked dates as day/month/year text. An empty string means not chosen, and the next button
     * checks fromDate for that.
     */
    private String fromDate = "",toDate = "";
    /**
     * Picked times. Values from pickers, checksetdata and getCurrentTime end in ":00" after hour
     * and minute. In edit mode they first hold the 12-hour text from convertStringDateTime.
     */
    private String fromTime = "", toTime = "";
    /**
     * Both are copied from the intent in edit mode. isFrom is forwarded to ImageUploadActivity and
     * passed back up in onActivityResult.
     */
    private String isFrom = "";
    private String editingFor = "";
    private static final long MIN_CLICK_INTERVAL=1000;
    private boolean isNextBtnClickFinished;
    private Pad editPad;
    /**
     * Set only when the intent's mode extra is "edit". It makes the next button forward the pad
     * JSON and isFrom.
     */
    private boolean isEditMode;
    /**
     * Raw JSON of the pad being edited, kept so it can be forwarded unchanged instead of
     * re-serialising editPad.
     */
    private  String stringEditPad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // declare does all view lookup and initial filling, so it must run after setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        declare();
    }
    private void declare() {
        commonclass = new Commonclass(this);
        commonclass.statusbarForWhiteScreen();

        btn_next_page = findViewById(R.id.Id_btn_next);
        AppCompatImageButton btn_back_page = findViewById(R.id.Id_btn_back);

        btn_back_page.setOnClickListener(this);
        btn_next_page.setOnClickListener(this);

        // Next starts with the enabled arrow image. The "From" tab handler is the code that can
        // switch it to the light image and disable it.
        btn_next_page.setImageResource(R.drawable.arrow_right);

        AppCompatImageView arrow_back = findViewById(R.id.arrow_back);

        txt_from = findViewById(R.id.tv_coursename);
        AppCompatTextView txt_to = findViewById(R.id.txt_to);
        from_date = findViewById(R.id.cardview_name);
        from_time = findViewById(R.id.from_time);

        to_date = findViewById(R.id.to_date);
        to_time = findViewById(R.id.to_time);

        txt_from_date = findViewById(R.id.tv_coursenameValue);
        txt_from_time = findViewById(R.id.txt_from_time);
        txt_to_date = findViewById(R.id.txt_to_date);
        txt_to_time = findViewById(R.id.txt_to_time);

        from_dot = findViewById(R.id.dot_coursename);
        to_dot = findViewById(R.id.to_dot);

        AppCompatTextView txt_select = findViewById(R.id.txt_select);

        txt_from.setOnClickListener(this);
        txt_to.setOnClickListener(this);
        txt_from_date.setOnClickListener(this);
        txt_from_time.setOnClickListener(this);
        txt_to_date.setOnClickListener(this);
        txt_to_time.setOnClickListener(this);
        arrow_back.setOnClickListener(this);

        // The header reads the shared pad_type: "deal" appends Deal, "event" appends Event, and
        // any other non-empty value appends News. When the key is missing or empty, the layout's
        // own text stays.
        if (TitleActivity.params.containsKey("pad_type") && TitleActivity.params.get("pad_type") != null &&
                Objects.requireNonNull(TitleActivity.params.get("pad_type")).toString().length() > 0) {
            StringBuilder title = new StringBuilder();
            title.append(getResources().getString(R.string.str_pad_type_deal));
            if (Objects.requireNonNull(TitleActivity.params.get("pad_type")).toString().equals("deal")) {
                title.append(" ").append("Deal");
            } else if (Objects.requireNonNull(TitleActivity.params.get("pad_type")).toString().equals("event")) {
                title.append(" ").append("Event");
            } else {
                title.append(" ").append("News");
            }
            txt_select.setText(title.toString());
        }
        View bottomline = findViewById(R.id.bottom_line);

        ((AppCompatImageView) bottomline.findViewById(R.id.Id_bootom_two)).setBackgroundColor(getResources().getColor(R.color.colorLightBlue));
        // The tags double as params keys. checksetdata and checkandparams both loop over these
        // four labels and read or write params under the tag, so a tag and its params key must
        // stay identical.
        txt_from_date.setTag("fromDate");
        txt_from_time.setTag("fromTime");
        txt_to_date.setTag("toDate");
        txt_to_time.setTag("toTime");

        Intent intent = getIntent();
        // Edit mode is chosen only when the mode extra is exactly "edit". Anything else, including
        // no intent extras, takes the create path below.
        if(intent != null && intent.getStringExtra("mode") != null && intent.getStringExtra("mode").equals("edit")){
            // The pad JSON is parsed into a Pad to read its publish start and end strings.
            editPad = new Gson().fromJson(intent.getStringExtra("edit_pad"), new TypeToken<Pad>() {
            }.getType());
            isEditMode = true;
            editingFor = intent.getStringExtra("editingFor");
            isFrom = intent.getStringExtra("isFrom");
            stringEditPad = intent.getStringExtra("edit_pad");
            String publishStartsOn = editPad.getPublishStartsOn();
            String publishEndsOn = editPad.getPublishEndsOn();


            // Either conversion returns null when the string is absent or does not match the
            // expected format.
            // That side of the form is then left as it was.
            String[] fromDateTime = convertStringDateTime(publishStartsOn);
            String[] toDateTime = convertStringDateTime(publishEndsOn);
            if(fromDateTime != null){
                Log.d("ConvertedDateTime",fromDateTime[0] + " "+fromDateTime[1]);
                txt_from_date.setText(fromDateTime[0]);
                txt_from_time.setText(fromDateTime[1]);
                fromDate  = fromDateTime[0];
                fromTime = fromDateTime[1];
            }
            if(toDateTime != null){
                txt_to_date.setText(toDateTime[0]);
                txt_to_time.setText(toDateTime[1]);
                toDate  = toDateTime[0];
                toTime = toDateTime[1];
            }
            // Running after the pad values means any non-empty params entry for a tag wins over
            // the value converted from the pad.
            checksetdata();
        }else{
            // Create mode fills only the start side, with the current date in dd/MM/yyyy and the
            // current time as 12-hour text. The end side stays empty.
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = df.format(currentTime);
            txt_from_date.setText(formattedDate);
            fromDate = formattedDate;

            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            txt_from_time.setText(commonclass.setTwelveHoursTime(hour, minute));
            fromTime = commonclass.setTwelveHoursTime(hour, minute);
            // Lets params values already entered earlier in the flow replace these defaults.
            checksetdata();
        }
    }

    /**
     * Syncs from params to screen and fields. Only keys with a non-empty value are applied. Labels
     * whose key is missing or empty keep their current text and field value.
     */
    private void checksetdata() {
        for (AppCompatTextView view : new AppCompatTextView[]{txt_from_date, txt_from_time, txt_to_date, txt_to_time}) {
            if (view != null && view.getTag() != null) {
                if (TitleActivity.params.containsKey(view.getTag().toString()) && TitleActivity.params.get(view.getTag()) != null &&
                        TitleActivity.params.get(view.getTag()).toString().length() > 0) {
                    String value = TitleActivity.params.get(view.getTag()).toString();
                    view.setText(value);
                    if (view.getTag().equals("fromDate")) {
                        fromDate = value;
                    }
                    if (view.getTag().equals("fromTime")) {
                        // The stored text is shown as is, but the field gets the 24-hour form from
                        // convert24hrs plus ":00", matching what the time dialog writes. A stored
                        // start time also re-enables the next button.
                        fromTime =commonclass.convert24hrs(value) + ":00" ;
                        btn_next_page.setImageResource(R.drawable.arrow_right);
                        btn_next_page.setEnabled(true);
                    }
                    if (view.getTag().equals("toDate")) {
                        toDate = value;
                    }
                    if (view.getTag().equals("toTime")) {
                        btn_next_page.setImageResource(R.drawable.arrow_right);
                        btn_next_page.setEnabled(true);
                        // The end time is stored the same way as the start time, and it also
                        // re-enables next.
                        toTime =commonclass.convert24hrs(value) + ":00";
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncing on resume shows any values put into the shared params while another screen
        // was on top.
        checksetdata();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used when moving forward to the next screen.
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("FEEDEDIT_FLOW","onTop rqCode "+ requestCode +"rsCode "+resultCode);
        // 103 is the request code used when starting ImageUploadActivity. Other codes, cancelled
        // results and results without data are ignored.
        if(requestCode == 103 && resultCode == RESULT_OK && data != null){
            Bundle d = data.getExtras();
            // Only a result whose mode extra is "edit" is handled. This screen then returns
            // RESULT_OK with mode "edit" and, if present, the same isFrom, and closes, so the edit
            // result passes back to whoever started this screen.
            if(d != null && d.get("mode").equals("edit")){
                Log.d("FEEDEDIT_FLOW","on edit");
                Intent intent = new Intent();
                intent.putExtra("mode","edit");
                if(d.getString("isFrom") != null){
                    intent.putExtra("isFrom",d.getString("isFrom"));
                }
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Id_btn_back:
                onBackPressed();
                break;
            case R.id.Id_btn_next:
                // Ignore repeated taps within the click interval
                long currentClickTime= SystemClock.uptimeMillis();
                // Example: taps at uptime 5000 and 5800 give an elapsed time of 800, which is at
                // most 1000, so the second tap is dropped. Because mLastClickTime is updated
                // before the check, taps that keep coming every 800 ms are all dropped.
                long elapsedTime = currentClickTime-mLastClickTime;
                mLastClickTime = currentClickTime;

                if(elapsedTime<=MIN_CLICK_INTERVAL){
                    return;
                }
                else {
                    // Only the start date and start time are required. The end side may be left
                    // empty.
                    if (fromDate.length() > 0) {
                        if (fromTime.length() > 0) {
                            // Params must hold the current labels before the next screen starts,
                            // since later screens read the shared map.
                            checkandparams();
                            Intent intent = new Intent(DateTimeActivity.this, ImageUploadActivity.class);
                            // In edit mode the next screen gets the mode, the pad JSON unchanged,
                            // and isFrom.
                            if(isEditMode){
                                intent.putExtra("mode","edit");
                                intent.putExtra("eidt_Pad",stringEditPad);
                                intent.putExtra("isFrom",isFrom);
                            }
                            startActivityForResult(intent, 103);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                        else {
                            Toast.makeText(DateTimeActivity.this, "Please select start time.", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(DateTimeActivity.this, "Please select start date.", Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.arrow_back:
                onBackPressed();
                break;
            // Shows the start cards and hides the end ones. Next is enabled only when both start
            // labels hold text, as checked by checkifdateselected.
            case R.id.tv_coursename:
                from_dot.setImageResource(R.color.colorTextLightBlack);
                txt_from.setTextColor(getResources().getColor(R.color.colorTextLightBlack));
                from_date.setVisibility(View.VISIBLE);
                from_time.setVisibility(View.VISIBLE);
                to_date.setVisibility(View.GONE);
                to_time.setVisibility(View.GONE);
                to_dot.setImageResource(R.color.deal_background);
                if(checkifdateselected()){
                    btn_next_page.setImageResource(R.drawable.arrow_right);
                    btn_next_page.setEnabled(true);
                }else{
                    btn_next_page.setImageResource(R.drawable.arrow_right_light);
                    btn_next_page.setEnabled(false);

                }
                break;
            // Shows the end cards and always enables next, since the end side is optional.
            case R.id.txt_to:
                to_dot.setImageResource(R.color.colorTextLightBlack);
                txt_from.setTextColor(getResources().getColor(R.color.deal_background));
                from_date.setVisibility(View.GONE);
                from_time.setVisibility(View.GONE);
                to_date.setVisibility(View.VISIBLE);
                to_time.setVisibility(View.VISIBLE);
                from_dot.setImageResource(R.color.deal_background);
                btn_next_page.setImageResource(R.drawable.arrow_right);
                btn_next_page.setEnabled(true);
                break;
            case R.id.tv_coursenameValue:
                datePicker("fromDate");
                break;
            case R.id.txt_from_time:
                timePicker("fromTime");
                break;
            case R.id.txt_to_date:
                datePicker("toDate");
                break;
            case R.id.txt_to_time:
                // setlatesttime runs before the end-time dialog opens.
                setlatesttime();
                timePicker("toTime");
                break;
        }
    }

    /**
     * True only when the start date label and the start time label both hold non-empty text. Any
     * missing view or empty text gives false.
     */
    private boolean checkifdateselected() {
        boolean isselected = false;

        if (txt_from_date != null && txt_from_date.getText() != null && txt_from_date.getText().toString().length() > 0) {
            if (txt_from_time != null && txt_from_time.getText().toString().length() > 0)
                isselected = true;
            else
                isselected = false;
        } else {
            isselected = false;
        }
        return isselected;
    }

    /**
     * Writes each non-empty label text into params under its tag. Empty labels leave any older
     * params entry for that key in place.
     */
    private void checkandparams() {
        for (AppCompatTextView view : new AppCompatTextView[]{txt_from_date, txt_from_time, txt_to_date, txt_to_time}) {
            if (view != null && view.getText() != null && view.getText().toString().length() > 0) {
                TitleActivity.params.put(view.getTag().toString(), view.getText().toString());
            }
        }

    }

    /**
     * Initial position for the date dialog. currentMonth is 0-based, as Calendar.MONTH gives it
     * and DatePickerDialog expects it.
     */
    private int currentYear, currentMonth, today;

    /**
     * The dialog opens at today unless params already holds a date for that side. In that case the
     * stored text is parsed with commonclass.dateparsing and the dialog opens on it.
     */
    private void datePicker(final String fordate) {
        final Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);

        currentMonth = c.get(Calendar.MONTH);
        today = c.get(Calendar.DAY_OF_MONTH);
        if (fordate.equals("fromDate")) {
            if (TitleActivity.params.containsKey("fromDate")) {
                final Calendar d = Calendar.getInstance();
                String date = Objects.requireNonNull(TitleActivity.params.get("fromDate")).toString();
                d.setTime(commonclass.dateparsing(date));
                currentYear = d.get(Calendar.YEAR);
                currentMonth = d.get(Calendar.MONTH);
                today = d.get(Calendar.DAY_OF_MONTH);
            }
        }
        else{
            if (TitleActivity.params.containsKey("toDate")) {
                final Calendar e = Calendar.getInstance();
                String date = Objects.requireNonNull(TitleActivity.params.get("toDate")).toString();
                e.setTime(commonclass.dateparsing(date));
                currentYear = e.get(Calendar.YEAR);
                currentMonth = e.get(Calendar.MONTH);
                today = e.get(Calendar.DAY_OF_MONTH);
            }
        }

        // The chosen date is handled in setselectedDate, tagged with which side was being picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(DateTimeActivity.this,R.style.DialogTheme,

                (view, year, monthOfYear, dayOfMonth) -> setselectedDate(year, monthOfYear, dayOfMonth, fordate), currentYear, currentMonth , today);


        if (fordate.equals("toDate")) {
            // Setting the minimum to about one second before now disables every day before today
            // for both the start and the end.
            datePickerDialog.getDatePicker().setMinDate(java.lang.System.currentTimeMillis() - 1000);
        } else if(fordate.equals("fromDate")){
            datePickerDialog.getDatePicker().setMinDate(java.lang.System.currentTimeMillis() - 1000);

        }
        datePickerDialog.show();

    }

    /**
     * Parses fromTime with the pattern hh:ss. On success it copies the hour and minute into a
     * newly built TimePicker. A parse failure only prints the stack trace, leaving dateObj null,
     * so nothing is set.
     */
    private void setlatesttime() {
        SimpleDateFormat fmt = new SimpleDateFormat("hh:ss");
        java.util.Date dateObj = null;
        try {
            dateObj = fmt.parse(fromTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final Calendar calendar = Calendar.getInstance();
        if (dateObj != null) {
            calendar.setTime(dateObj);
            TimePicker timePicker = new TimePicker(getApplicationContext());
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
    }

    /**
     * The dialog opens at the current time unless params holds a time for that side. In that case
     * the stored 12-hour text is parsed back with commonclass.timeparsing and used as the start.
     */
    private void timePicker(final String fortime) {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        if (fortime.equals("fromTime")) {
            if (TitleActivity.params.containsKey("fromTime")) {
                final Calendar d = Calendar.getInstance();
                String time = Objects.requireNonNull(TitleActivity.params.get("fromTime")).toString();
                d.setTime(commonclass.timeparsing(time));
                mHour= d.get(Calendar.HOUR_OF_DAY);
                mMinute = d.get(Calendar.MINUTE);
            }
        }
        else{
            if (TitleActivity.params.containsKey("toTime")) {
                final Calendar e = Calendar.getInstance();
                String time= Objects.requireNonNull(TitleActivity.params.get("toTime")).toString();
                e.setTime(commonclass.timeparsing(time));
                mHour= e.get(Calendar.HOUR_OF_DAY);
                mMinute = e.get(Calendar.MINUTE);
            }
        }

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(DateTimeActivity.this,R.style.DialogTheme,
                (view, hourOfDay, minute) -> {
                    // Display Selected time in textbox
                    mHour = hourOfDay;
                    mMinute = minute;
                    // The field gets hour, minute and ":00", while params and the label get
                    // 12-hour text. For example, hour 14 and minute 5 give getcovering(14) + ":" +
                    // getcovering(5) + ":00" for the field.
                    String covertminute= commonclass.getcovering(mMinute);
                    String coverhour= commonclass.getcovering(mHour);
                    String s=coverhour+":"+covertminute+":"+"00";
                    if (fortime.equals("fromTime")) {
                        TitleActivity.params.put("fromTime",commonclass.setTwelveHoursTime(hourOfDay,minute));
                        txt_from_time.setText(commonclass.setTwelveHoursTime(hourOfDay,minute));
                        fromTime = s;
                    } else {
                        TitleActivity.params.put("toTime",commonclass.setTwelveHoursTime(hourOfDay,minute));
                        txt_to_time.setText(commonclass.setTwelveHoursTime(hourOfDay,minute)
                        );
                        toTime = s;
                    }
                }, mHour, mMinute, false);

        // updateTime sets the dialog to the chosen start hour and minute again just before it is
        // shown.
        timePickerDialog.updateTime(mHour, mMinute);
        timePickerDialog.show();

    }

    /**
     * Builds today's date as day/month/year with getcovering, adding 1 to the 0-based month. It
     * then fills both date labels and both date fields with it, so the end equals the start.
     */
    private void getCurrentDate() {
        final Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        today = c.get(Calendar.DAY_OF_MONTH);

        fromDate = commonclass.getcovering(today) + "/" +
                commonclass.getcovering(currentMonth + 1) + "/" + currentYear;

        txt_from_date.setText(fromDate);
        txt_to_date.setText(fromDate);
        toDate = fromDate;
    }


    /**
     * The month argument is 0-based, so month 2 is formatted from 3. The text goes into params,
     * the label and the field for that side. Only a start pick also moves the remembered dialog
     * position.
     */
    private void setselectedDate(int year, int month, int day, String fordate) {
        String s = commonclass.getcovering(day) + "/" + commonclass.getcovering(month + 1) + "/" + year;


        if (fordate.equals("fromDate")) {
            TitleActivity.params.put("fromDate", s);
            txt_from_date.setText(s);
            fromDate = s;
            currentYear = year;
            currentMonth = month;
            today = day;

        } else {
            TitleActivity.params.put("toDate", s);
            txt_to_date.setText(s);
            toDate = s;
        }
    }

    /**
     * Puts the current time as 12-hour text into both time labels. Both time fields get the same
     * 24-hour value ending in ":00", so start and end begin equal.
     */
    private void getCurrentTime() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        for (AppCompatTextView view : new AppCompatTextView[]{txt_from_time, txt_to_time}) {
            view.setText(commonclass.setTwelveHoursTime(mHour, mMinute)
            );
        }

            fromTime = commonclass.getcovering(mHour)+ ":" + commonclass.getcovering(mMinute) + ":" +"00";
            toTime = fromTime;

    }
    /**
     * Expects the server's UTC form yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. On success it returns the local
     * [day/month/year built with getcovering, setTwelveHoursTime of the hour and minute]. On a
     * parse failure, or a null date, it returns null.
     */
    private String[] convertStringDateTime(String date){
        String[] result;
        if (date == null) {
            return null;
        }
        try {
            DateFormat origFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The pattern treats Z as a literal letter. Forcing UTC here is what makes the string
            // read as UTC rather than as local time.
            origFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));

            Date date2 = origFormat.parse(date);
            // The calendar uses the device's default zone, so the fields below come out in local
            // time. For example, in a zone two hours ahead, a string with T22:30 gives hour 0 and
            // the day after, so the date part can change too.
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date2);
            Log.d("***","date "+ cal.toString());
            Log.d("***","month"+cal.get(GregorianCalendar.MONTH));
            Log.d("DATE_TEST","day "+cal.get(GregorianCalendar.DATE) + " Hours"+cal.get(GregorianCalendar.HOUR_OF_DAY));

            int day = cal.get(GregorianCalendar.DATE);
            // Calendar months are 0-based, so 1 is added before formatting.
            int month = cal.get(GregorianCalendar.MONTH)+1;
            int year = cal.get(GregorianCalendar.YEAR);
            String covertedDay = commonclass.getcovering(day);
            String convertedMonth = commonclass.getcovering(month);
            String convertedDate = covertedDay + "/"+ convertedMonth + "/"+ year;


            int hours24 = cal.get(GregorianCalendar.HOUR_OF_DAY);
            int minutes = cal.get(GregorianCalendar.MINUTE);
            // The time is returned as 12-hour text, the same form the time labels show elsewhere.
            String convertedTime = commonclass.setTwelveHoursTime(hours24,minutes);
            result = new String[2];
            result[0] = convertedDate;
            result[1] = convertedTime;

            return result;
        }catch(ParseException e) { e.printStackTrace();}
        return null;
    }

    private void setDataToForm() {
    }

}
