/*
 * Shows a non-cancelable bottom sheet for picking a date. By default it uses a wheel date picker;
 * after isMMEnabled(true), it uses a calendar picker limited to today through one year ahead.
 * Callers must set the mode, title, alert text, year range and ApplyListener before show, because
 * onCreateDialog reads those fields while it builds the view. In wheel mode, a change listener
 * copies each scroll into fields, and apply checks that date against today. Apply passes the
 * values to the listener and dismisses the sheet; the close icon dismisses it without calling the
 * listener.
 */
package com.jalvivio.client.android.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import com.jalvivio.client.android.app.util.AppDatePicker;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class DateBottomSheet extends BottomSheetDialogFragment {

    public TextView dobText, applyText;
    public ImageView closeIcon;
    public String title, alertTitle, alertMessage;
    public View dialogView;
    public WheelDatePicker wheelDatePicker;
    public ApplyListener applyListener;
    /**
     * The wheel-mode selection is written by the change listener, with monthOfYear in 1-12, and
     * stays 0 until the wheels are first scrolled. screenWidth and screenHeight come from
     * initializeActivityDefaults.
     */
    public int selectedValueOne, selectedValueTwo, selectedValueThree, dayOfMonth, monthOfYear, year, screenWidth, screenHeight, minYear, maxYear;
    /**
     * This is true once a wheel has been scrolled since the dialog was last built; in wheel mode
     * it reaches the listener as isSelected.
     */
    public boolean dateChanged = false;
    public WheelDatePicker selectedPicker;
    public FrameLayout mmDatePickerLayout;
    /**
     * The flag is read only in onCreateDialog, so it takes effect only if set before the sheet is
     * shown.
     */
    public boolean mmEnabled = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        dialogView = View.inflate(getContext(), R.layout.date_picker_layout, null);
        // Back presses and outside taps do not dismiss the sheet; only the close icon or a
        // successful apply does.
        setCancelable(false);
        initializeActivityDefaults();
        dobText = dialogView.findViewById(R.id.tv_bottom_sheet_dob);
        applyText = dialogView.findViewById(R.id.tv_bottom_sheet_apply);
        closeIcon = dialogView.findViewById(R.id.bottom_sheet_close_icon);
        AppDatePicker datePicker = dialogView.findViewById(R.id.ageDatePicker);
        mmDatePickerLayout=dialogView.findViewById(R.id.mmDatePicker);
        wheelDatePicker = dialogView.findViewById(R.id.datepicker);
       if(!mmEnabled)
       {
           wheelDatePicker.setVisibility(View.VISIBLE);
           mmDatePickerLayout.setVisibility(View.GONE);

       }else{
           wheelDatePicker.setVisibility(View.GONE);
           mmDatePickerLayout.setVisibility(View.VISIBLE);
       }
        Calendar calendar = Calendar.getInstance();
        // The calendar limits run from now to the same moment one year later, so dates from today
        // to the same day next year can be picked.
        long minDate = calendar.getTimeInMillis();
        datePicker.setMinDate(minDate);
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.YEAR, thisYear + 1);
        String dateInfo = " The calender values: Month: " + calendar.get(Calendar.MONTH) + " ,Date: " + calendar.get(Calendar.DAY_OF_MONTH) + " ,:Year " + calendar.get(Calendar.YEAR);
        long maxDate = calendar.getTimeInMillis();
        datePicker.setMaxDate(maxDate);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RelativeLayout applyDateLayout = dialogView.findViewById(R.id.applyLayout);
        applyDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap does nothing and the sheet stays open.
                if (applyListener != null) {
                    WheelDatePicker picker;
                    int selectedValueOne, selectedValueTwo, selectedValueThree, dayOfMonth, monthOfYear, year;
                    boolean dateChanged;
                    if (mmEnabled) {
                        // selectedPicker and the selectedValue fields are set only by the wheel
                        // listener, which is not registered in this mode, so here they keep
                        // whatever they already held.
                        picker = selectedPicker;
                        selectedValueOne = DateBottomSheet.this.selectedValueOne;
                        selectedValueTwo = DateBottomSheet.this.selectedValueTwo;
                        selectedValueThree = DateBottomSheet.this.selectedValueThree;
                        dayOfMonth = datePicker.getDayOfMonth();
                        // Adding 1 gives a 1-12 month, the same convention the wheel path uses
                        // with setMonth(currentMonth + 1) and monthOfYear - 1.
                        monthOfYear = datePicker.getMonth()+1;
                        year = datePicker.getYear();
                        // a date from the calendar picker always counts as selected
                        dateChanged = true;
                    } else {

                        // Reject dates later than today
                        Calendar setDate = Calendar.getInstance();
                        // The stored date keeps the time of day from getInstance, taken just
                        // before currentDate, so today passes and tomorrow is rejected. If the
                        // wheels were never scrolled, the fields are 0; the lenient Calendar turns
                        // them into a date far in the past, so the check passes and dateChanged is
                        // false.
                        setDate.set(Calendar.YEAR, DateBottomSheet.this.year);
                        setDate.set(Calendar.MONTH, DateBottomSheet.this.monthOfYear -1);
                        setDate.set(Calendar.DAY_OF_MONTH, DateBottomSheet.this.dayOfMonth);
                        Calendar currentDate = Calendar.getInstance();
                        if (setDate.getTimeInMillis() > currentDate.getTimeInMillis()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            // A null title or message falls back to built-in English text.
                            builder.setTitle(alertTitle ==null ? "Invalid date format" : alertTitle);
                            builder.setMessage(alertMessage ==null ? "Please enter valid date" : alertMessage);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            // Returning before the listener is called keeps the sheet open for
                            // another choice.
                            return;
                        }
                        picker = selectedPicker;
                        selectedValueOne = DateBottomSheet.this.selectedValueOne;
                        selectedValueTwo = DateBottomSheet.this.selectedValueTwo;
                        selectedValueThree = DateBottomSheet.this.selectedValueThree;
                        dayOfMonth = DateBottomSheet.this.dayOfMonth;
                        monthOfYear = DateBottomSheet.this.monthOfYear;
                        year = DateBottomSheet.this.year;
                        dateChanged = DateBottomSheet.this.dateChanged;
                    }

                    applyListener.onApply(picker, selectedValueOne, selectedValueTwo,
                            selectedValueThree, dayOfMonth, monthOfYear, year, dateChanged);
                    dismiss();
                }
            }
        });
        // This is reset each time the dialog is built, so a new sheet reports isSelected as false
        // until a wheel is scrolled.
        dateChanged = false;
        if(!mmEnabled) {
            Calendar calender = Calendar.getInstance();
            int currentYear = calender.get(Calendar.YEAR);
            int currentMonth = calender.get(Calendar.MONTH);
            int currentDay = calender.get(Calendar.DAY_OF_MONTH);
            // The wheels start at today's date, with the month set 1-based.
            wheelDatePicker.setDay(currentDay);
            wheelDatePicker.setMonth(currentMonth + 1);
            wheelDatePicker.setYear(currentYear);
            calender.get(Calendar.YEAR);
            wheelDatePicker.setLocale(Locale.US);
            wheelDatePicker.setVisibleItems(3);
            com.jalvivio.client.android.app.bottomsheet.WheelView yearWheel = wheelDatePicker.getWheelYear();
            // This applies the range stored by setMinMaxYear and jumps to the last year entry; if
            // no range was set, both bounds are 0.
            wheelDatePicker.setMinMaxYears(minYear, maxYear);
            yearWheel.setCurrentItem(yearWheel.getViewAdapter().getItemsCount() - 1);
            wheelDatePicker.addDateChangedListener(new WheelDatePicker.IDateChangedListener() {
                @Override
                public void onChanged(WheelDatePicker newDatePicker, int valueOne, int valueTwo, int valueThree, int newDay, int newMonth, int newYear) {
                    dateChanged = true;//set once the wheels are scrolled
                    selectedPicker = newDatePicker;
                    selectedValueOne = valueOne;
                    selectedValueTwo = valueTwo;
                    selectedValueThree = valueThree;
                    dayOfMonth = newDay;
                    monthOfYear = newMonth;
                    year = newYear;

                }
            });
        }
        dobText.setText(title);
        String primaryFont = getResources().getString(R.string.primary_font);
        InputStream primaryFontStream;
        AssetManager assetManager = getResources().getAssets();
        // The primary font goes on the title and the apply text; an empty name or any failure
        // leaves their default fonts.
        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                primaryFontStream = assetManager.open(primaryFont);
                if (primaryFontStream != null) {
                    primaryFontStream.close();
                    Typeface primaryTypeFace = Typeface.createFromAsset(getActivity().getAssets(), primaryFont);
                    dobText.setTypeface(primaryTypeFace);
                    applyText.setTypeface(primaryTypeFace);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // In calendar mode, the title is recolored, and the header font, applied after the primary
        // font, replaces it on the title.
        if(mmEnabled) {
            dobText.setTextColor(getResources().getColor(R.color.secondary_color));
            String headerFont = getResources().getString(R.string.header_font);
            InputStream headerFontStream;
            AssetManager assetManagerNew = getResources().getAssets();
            if (!TextUtils.isEmpty(headerFont)) {
                try {
                    headerFontStream = assetManagerNew.open(headerFont);
                    if (headerFontStream != null) {
                        headerFontStream.close();
                        Typeface headerTypeface = Typeface.createFromAsset(getActivity().getAssets(), headerFont);
                        dobText.setTypeface(headerTypeface);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        dialog.setContentView(dialogView);
        return dialog;
    }

    /**
     * This must be called before show; a view that is already built keeps its mode.
     */
    public void isMMEnabled(boolean mmEnabled) {
        this.mmEnabled = mmEnabled;
    }
    /**
     * Reads the display size through FacebookSdk's application context and stores it in
     * screenWidth and screenHeight.
     */
    public void initializeActivityDefaults() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) FacebookSdk.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    public void show(FragmentActivity fragmentActivity) {
        // The sheet is added through the activity's support fragment manager under the tag
        // DateBottomSheet.
        show(fragmentActivity.getSupportFragmentManager(), "DateBottomSheet");
    }

    /**
     * The title is copied into the header text only in onCreateDialog, so it must be set before
     * showing.
     */
    public void updateTitle(@NonNull String title) {
        this.title = title;
    }

    public void setAlertTitleAndMessage(String title, String message){
        alertTitle = title;
        alertMessage = message;
    }

    public void setMinMaxYear(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
        // Before the view exists, only the fields are stored and onCreateDialog applies them
        // later. Once the view exists, the wheel is updated at once and moved to its last year
        // entry.
        if(wheelDatePicker!= null) {
            WheelView yearWheel = wheelDatePicker.getWheelYear();
            wheelDatePicker.setMinMaxYears(minYear, maxYear);
            yearWheel.setCurrentItem(yearWheel.getViewAdapter().getItemsCount() - 1);
        }
    }

    public void setOnApplyListener(ApplyListener dateListener) {
        applyListener = dateListener;
    }

    /**
     * isSelected carries dateChanged in wheel mode and is always true in calendar mode; in both
     * modes, monthOfYear is 1-12.
     */
    public interface ApplyListener {
        void onApply(WheelDatePicker datepicker,
                             int selectedValueOne,
                             int selectedValueTwo,
                             int selectedValueThree,
                             int dayOfMonth,
                             int monthOfYear,
                             int year,
                             boolean isSelected);
    }
}
