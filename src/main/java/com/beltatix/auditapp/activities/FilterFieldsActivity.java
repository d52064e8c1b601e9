/*
 * Collects optional audit filter values from eight text fields and returns them to the calling
 * activity as result extras. Tapping the date and time fields opens picker dialogs. The date
 * dialog leaves its formatted choice in finalDate and its pattern in dateFormatter. The time
 * dialog reads both of these back to join the chosen time to the chosen day. Apply first checks
 * that at least one field is non-blank, then sends every field, blank or not, and finishes.
 * Tapping the background hides the keyboard.
 */
package com.beltatix.auditapp.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.utils.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FilterFieldsActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout filterLayout;
    AppCompatEditText auditTypeET, departmentET, plantET, areaET, dateET, timeET, doneByET, shiftET;
    AppCompatButton applyFilterBtn;
    /**
     * Overwritten on every validateData call, so it only reflects the latest check.
     */
    private boolean allowFilter;
    /**
     * Created when the date dialog opens; the time dialog parses finalDate with it, so both sides
     * rely on the same dd/MM/yyyy pattern.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Last date chosen in the date dialog, already formatted, kept so the time dialog can rebuild
     * that day.
     */
    private String finalDate;
    /**
     * Hour (0-23) and minute read from the clock each time the time dialog opens, used as its
     * starting position.
     */
    int mHour, mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fields);

        setupToolbar();
        setUpUI();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setUpUI() {
        filterLayout = findViewById(R.id.layout_filter);
        auditTypeET = findViewById(R.id.et_audit_type);
        departmentET = findViewById(R.id.et_department_name);
        plantET = findViewById(R.id.et_plant);
        areaET = findViewById(R.id.et_area);
        dateET = findViewById(R.id.et_date);
        timeET = findViewById(R.id.et_time);
        doneByET = findViewById(R.id.et_done_by);
        shiftET = findViewById(R.id.et_shift);
        applyFilterBtn = findViewById(R.id.apply_filter_btn);

        // The activity handles clicks for the button, both picker fields and the background
        // layout, and onClick tells them apart by view id.
        applyFilterBtn.setOnClickListener(this);
        dateET.setOnClickListener(this);
        timeET.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_name = toolbar.findViewById(R.id.txt_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_name.setText("Add Filters");
        setSupportActionBar(toolbar);
        // Hides the action bar's built-in title so only the custom txt_title text is shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.apply_filter_btn) {
            if (validateData()) {
                sendFilterData();
            } else
                Utilities.showMessage(FilterFieldsActivity.this, "Please fill at least one field");
        } else if (id == R.id.et_date) {
            showDatePicker();
        } else if (id == R.id.et_time) {
            showTimePicker();
        } else if (id == R.id.layout_filter) {
            Utilities.hideKeyBoard(FilterFieldsActivity.this);
        }
    }

    /**
     * Returns true as soon as any one of the fields has non-blank text.
     */
    private boolean validateData() {

        // The order of checks only decides which field ends the chain first; any non-blank field
        // gives true, and whitespace-only text counts as blank.
        if (!departmentET.getText().toString().trim().isEmpty()) {
            allowFilter = true;
        } else if (!auditTypeET.getText().toString().trim().isEmpty()) {
            allowFilter = true;
        } else if (!plantET.getText().toString().trim().isEmpty()) {
            allowFilter = true;
        } else if (!areaET.getText().toString().trim().isEmpty()) {
            allowFilter = true;
        } else if (!dateET.getText().toString().trim().isEmpty()) {
            allowFilter = true;
        } else if (!timeET.getText().toString().trim().isEmpty()) {
            allowFilter = true;
        } else if (!doneByET.getText().toString().trim().isEmpty()) {
            allowFilter = true;
        } else if (!shiftET.getText().toString().trim().isEmpty()) {
            allowFilter = true;
        } else
            allowFilter = false;

        return allowFilter;
    }

    private void sendFilterData() {
        String depName = departmentET.getText().toString().trim();
        String audType = auditTypeET.getText().toString().trim();
        String plant = plantET.getText().toString().trim();
        String area = areaET.getText().toString().trim();
        String date = dateET.getText().toString().trim();
        String time = timeET.getText().toString().trim();
        String shift = shiftET.getText().toString().trim();
        String actionTakenBy = doneByET.getText().toString().trim();

        // Prepare data intent
        Intent filterData = new Intent();
        // Every key is always written; fields left empty go out as empty strings, so the receiver
        // has to treat an empty value as no filter.
        filterData.putExtra("department", depName);
        filterData.putExtra("auditType", audType);
        filterData.putExtra("plant", plant);
        filterData.putExtra("area", area);
        filterData.putExtra("date", date);
        filterData.putExtra("time", time);
        filterData.putExtra("shift", shift);
        filterData.putExtra("doneBy", actionTakenBy);

        // Activity finished ok, return the data
        setResult(RESULT_OK, filterData);
        finish(); // Close current activity
    }

    private void showDatePicker() {
        // Rebuilt each time the dialog opens, with the device locale; day 5 with month index 2
        // formats as 05/03/ followed by the four-digit year.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        // getting date
        Calendar newCalendar = Calendar.getInstance();
        int year = newCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so no
        // adjustment is needed.
        int month = newCalendar.get(Calendar.MONTH);
        int day = newCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(FilterFieldsActivity.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                // monthOfYear is zero-based too, so it goes straight into Calendar.MONTH; only the
                // date fields are set, while the time of day stays at the current clock time.
                newDate.set(Calendar.MONTH, monthOfYear);
                newDate.set(Calendar.DATE, dayOfMonth);
                finalDate = dateFormatter.format(newDate.getTime());
                dateET.setText(finalDate + "");

            }
        }, year, month, day);
        datePickerDialog.show();
        // calendar object will point to
        // current date and time
        Calendar cal = Calendar.getInstance();
        // Capping the picker at the current moment stops any later day from being chosen, even
        // though the limit is set after show.
        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());

    }

    private void showTimePicker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        // The dialog below is opened with is24HourView false, so it shows a 12-hour clock but
        // still reports hourOfDay as 0-23.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // create instance of calendar for selected time and current time
                Calendar s_time = Calendar.getInstance();
                // The chosen time is applied to the picked day, or to today when no day is
                // picked, so only a moment still to come is refused.
                if (!dateET.getText().toString().isEmpty()) {
                    try {
                        // Only the day is used from this parse, because hour and minute are
                        // overwritten just below; if the parse fails, the stack trace is printed
                        // and the comparison keeps today.
                        s_time.setTime(dateFormatter.parse(finalDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                Calendar n_time = Calendar.getInstance();
                s_time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                s_time.set(Calendar.MINUTE, minute);
                // Example: with today picked and a clock reading 14:10, choosing 14:30 makes
                // s_time later than n_time and is refused, while 14:00 is accepted; equal
                // millisecond values are refused as well.
                if (s_time.getTimeInMillis() >= n_time.getTimeInMillis()) {
                    Utilities.showMessage(FilterFieldsActivity.this, "you can not select future time");
                } else {
                    // Stored as 24-hour HH:mm even though the dialog shows 12-hour time, so 2:05
                    // PM is written as 14:05.
                    SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String finalTime = timeFormatter.format(s_time.getTime());
                    timeET.setText(finalTime + "");
                }
            }
        }, mHour, mMinute, false).show();
    }
}
