package com.beltatix.auditapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.customviews.HeaderView;
import com.beltatix.auditapp.listeners.OnDateSelectedListener;
import com.beltatix.auditapp.models.PDFTemplateData;
import com.beltatix.auditapp.models.input.createtemplate.CreateTemplateRequest;
import com.beltatix.auditapp.models.input.createtemplate.Headers;
import com.beltatix.auditapp.models.input.createtemplate.SubHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: messages, keyboard, network, device ids, fragments, dates,
 * template headers and permissions.
 */
public class Utilities {
    /**
     * The one format of the app's dates sent to the service.
     */
    public static final String DATE_FORMAT = "MM-dd-yyyy";
    private static final int FINANCIAL_YEARS_SHOWN = 5;
    private static List<HeaderView> headerList = new ArrayList<>();

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when the device is connected over Wi-Fi; the service is called only then.
     */
    public static boolean checkWIFI(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The device id sent at login, taken from the build of this device.
     */
    public static String getDeviceToken() {
        return Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.ID;
    }

    public static String getUniqueDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Puts the fragment into the dashboard's content area and onto the back stack.
     */
    public static void setFragmentManager(Fragment fragment, String tag, FragmentManager fragmentManager) {
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * A prompt, then the current financial year and the ones before it, each by its starting
     * year (1 April of that year to 31 March of the next).
     */
    public static String[] getFinancialYearArray() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < Calendar.APRIL) {
            year--;
        }
        String[] years = new String[FINANCIAL_YEARS_SHOWN + 1];
        years[0] = "Select Financial Year";
        for (int i = 1; i < years.length; i++) {
            years[i] = String.valueOf(year - i + 1);
        }
        return years;
    }

    /**
     * A date dialog opening in the given year; with financialYear it is kept to 1 April of that
     * year to 31 March of the next. The picked date reaches the listener as MM-dd-yyyy.
     */
    public static void showDatePicker(Activity activity, int year, final OnDateSelectedListener listener,
                                      final View view, boolean financialYear) {
        Calendar open = Calendar.getInstance();
        open.set(Calendar.YEAR, year);
        Calendar start = Calendar.getInstance();
        start.set(year, Calendar.APRIL, 1, 0, 0, 0);
        Calendar end = Calendar.getInstance();
        end.set(year + 1, Calendar.MARCH, 31, 23, 59, 59);
        if (financialYear && (open.before(start) || open.after(end))) {
            open = start;
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int pickedYear, int month, int day) {
                Calendar picked = Calendar.getInstance();
                picked.set(pickedYear, month, day);
                listener.onDateSelected(new SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
                        .format(picked.getTime()), view);
            }
        }, open.get(Calendar.YEAR), open.get(Calendar.MONTH), open.get(Calendar.DAY_OF_MONTH));
        if (financialYear) {
            dialog.getDatePicker().setMinDate(start.getTimeInMillis());
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        }
        dialog.show();
    }

    /**
     * True when the end date is not before the start date (both MM-dd-yyyy).
     */
    public static boolean isAfterDate(String startDate, String endDate) {
        Date start = parse(startDate, DATE_FORMAT);
        Date end = parse(endDate, DATE_FORMAT);
        return start != null && end != null && !end.before(start);
    }

    /**
     * True when the picked day (MM-dd-yyyy) is already past.
     */
    public static boolean isSelectedDatePast(String date) {
        Date picked = parse(date, DATE_FORMAT);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return picked != null && picked.before(today.getTime());
    }

    /**
     * True when the picked moment, MM-dd-yyyy with a time in "hh:mm a" or "HH:mm:ss", is already
     * past.
     */
    public static boolean isSelectedDateTimePast(String dateTime) {
        Date picked = parse(dateTime, DATE_FORMAT + " hh:mm a");
        if (picked == null) {
            picked = parse(dateTime, DATE_FORMAT + " HH:mm:ss");
        }
        return picked != null && picked.before(new Date());
    }

    private static Date parse(String text, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            return format.parse(text.trim());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Adds a new header below the others, refusing while the last one has no title or no
     * subheader. The view is tagged "hd" + tag, which the remove callbacks look up.
     */
    public static HeaderView addHeaderView(Context context, String tag, LinearLayout container,
                                           HeaderView lastHeader, List<HeaderView> list) {
        if (lastHeader != null && lastHeader.getHeaderText().isEmpty()) {
            showMessage(context, "Please enter header title");
            return null;
        }
        if (lastHeader != null && !lastHeader.ishavingSubheaders()) {
            showMessage(context, "Please add at least one subheader");
            return null;
        }
        HeaderView headerView = new HeaderView(context, tag);
        headerView.setTag("hd" + tag);
        container.addView(headerView);
        headerList = list;
        return headerView;
    }

    public static List<HeaderView> getheaderList() {
        return headerList;
    }

    public static void addSubHeaderView(Context context, HeaderView headerView, String text) {
        if (headerView == null) {
            showMessage(context, "Please add header first");
            return;
        }
        headerView.addSubheader(text);
    }

    /**
     * Every header has a title and at least one subheader, and every subheader has text.
     */
    public static boolean isValidTemplate(List<HeaderView> headerViews) {
        for (HeaderView headerView : headerViews) {
            if (headerView.getHeaderText().isEmpty() || !headerView.ishavingSubheaders()) {
                return false;
            }
            for (String tag : headerView.getSubheaderList()) {
                if (headerView.getSubheaderView(tag).getText().toString().trim().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The request's headers, each with its title and its subheaders' texts, in screen order.
     */
    public static CreateTemplateRequest createTemplateRequest(List<HeaderView> headerViews) {
        List<Headers> headers = new ArrayList<>();
        for (HeaderView headerView : headerViews) {
            Headers header = new Headers();
            header.setHeader(headerView.getHeaderText());
            List<SubHeader> subHeaders = new ArrayList<>();
            for (String tag : headerView.getSubheaderList()) {
                subHeaders.add(new SubHeader(headerView.getSubheaderView(tag).getText().toString().trim()));
            }
            header.setLstSubHeaders(subHeaders);
            headers.add(header);
        }
        CreateTemplateRequest request = new CreateTemplateRequest();
        request.setLstHeaders(headers);
        return request;
    }

    /**
     * How many answers are "Yes" (yes true) or are not "Yes" (yes false).
     */
    public static int getCountFromList(List<PDFTemplateData> list, boolean yes) {
        int count = 0;
        for (PDFTemplateData data : list) {
            if ("Yes".equalsIgnoreCase(data.getAnswer()) == yes) {
                count++;
            }
        }
        return count;
    }

    public static boolean isCameraPermitted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
