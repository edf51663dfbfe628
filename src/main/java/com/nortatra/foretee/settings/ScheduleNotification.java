/*
 * Lets the user tick days and choose a from time and a to time, then stores them in shared
 * preferences. onCreate reads the saved values, builds one checkbox per entry of DAYS and fills
 * the two time labels. pickTime edits fromTime or toTime through a TimePickerDialog. saveSchedule
 * joins the ticked days, checks the inputs and writes all three keys before closing. fromTime and
 * toTime hold the unsaved choice between these steps.
 */
package com.nortatra.foretee.settings;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The days and hours in which push alerts are wanted. Saving writes the preferences that
 * PushNotificationActivity reads on resume: "days" (e.g. "Mon,Wed"), "from_time" and "to_time"
 * (24-hour "HH:mm"). Leaving without saving keeps the old values; with none, the schedule switch
 * goes back off.
 */
public class ScheduleNotification extends AppCompatActivity {
    /**
     * Sets the order of the boxes on screen and in the saved list. Saved day names have to match
     * these spellings exactly, since contains compares them exactly.
     */
    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private SaveSharedPrefernce objSharedPref;
    private final List<CheckBox> dayBoxes = new ArrayList<>();
    private AppCompatTextView txt_from, txt_to;
    private String fromTime, toTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_notification);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        objSharedPref = new SaveSharedPrefernce(this);
        findViewById(R.id.arrow_back).setOnClickListener(view -> finish());
        ((AppCompatTextView) findViewById(R.id.header)).setText("Schedule notifications");
        fromTime = objSharedPref.getSavedSharedPrefenceString("from_time");
        toTime = objSharedPref.getSavedSharedPrefenceString("to_time");
        String savedDays = objSharedPref.getSavedSharedPrefenceString("days");
        // A missing "days" value gives an empty list, so no box is ticked. Splitting "Mon,Wed" on
        // "," gives Mon and Wed, which ticks those two boxes.
        List<String> checkedDays = savedDays == null ? new ArrayList<>() : Arrays.asList(savedDays.split(","));
        LinearLayout lyt_days = findViewById(R.id.Id_schedule_days);
        for (String day : DAYS) {
            CheckBox box = new CheckBox(this);
            box.setText(day);
            box.setChecked(checkedDays.contains(day));
            lyt_days.addView(box);
            dayBoxes.add(box);
        }
        txt_from = findViewById(R.id.Id_schedule_from);
        txt_to = findViewById(R.id.Id_schedule_to);
        txt_from.setText(fromTime);
        txt_to.setText(toTime);
        txt_from.setOnClickListener(view -> pickTime(true));
        txt_to.setOnClickListener(view -> pickTime(false));
        findViewById(R.id.Id_schedule_save).setOnClickListener(view -> saveSchedule());
    }

    private void pickTime(boolean isFrom) {
        String current = isFrom ? fromTime : toTime;
        // The saved time is read as "HH:mm": characters 0 to 1 are the hour and 3 to 4 the minute,
        // so "07:30" opens at 7 and 30. With no time saved yet, the dialog starts at 9:00.
        int hour = current == null ? 9 : Integer.parseInt(current.substring(0, 2));
        int minute = current == null ? 0 : Integer.parseInt(current.substring(3, 5));
        // The final false selects the 12-hour picker, but the chosen value is stored in 24-hour
        // form; for example, 2:05 PM becomes "14:05".
        new TimePickerDialog(this, R.style.DialogTheme, (view, hourOfDay, min) -> {
            String time = String.format(Locale.US, "%02d:%02d", hourOfDay, min);
            if (isFrom) {
                fromTime = time;
                txt_from.setText(time);
            } else {
                toTime = time;
                txt_to.setText(time);
            }
        }, hour, minute, false).show();
    }

    private void saveSchedule() {
        StringBuilder days = new StringBuilder();
        for (CheckBox box : dayBoxes) {
            if (box.isChecked()) {
                // A comma goes only between days, so ticking Mon and Wed gives "Mon,Wed" with no
                // trailing comma.
                if (days.length() > 0) days.append(",");
                days.append(box.getText());
            }
        }
        if (days.length() == 0) {
            Toast.makeText(this, "Please select at least one day", Toast.LENGTH_LONG).show();
        } else if (fromTime == null || toTime == null) {
            Toast.makeText(this, "Please select the from and to times", Toast.LENGTH_LONG).show();
        } else {
            objSharedPref.saveAStringToSharedPrefernce("days", days.toString());
            objSharedPref.saveAStringToSharedPrefernce("from_time", fromTime);
            objSharedPref.saveAStringToSharedPrefernce("to_time", toTime);
            finish();
        }
    }
}
