/*
 * Lets the user pick a date in a dialog, clamps it against the static max fields, stores it, and
 * writes it into an EditText as yyyy-MM-dd. makeDatePickerDialog builds the dialog wired to the
 * shared listener. The getters and asDate read the stored result afterwards, and asDate returns
 * null while the fields are still at their initial zeros.
 */
package com.jalvivio.client.android.app.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.jalvivio.client.android.app.R;

import java.sql.Date;
import java.util.Calendar;

public class DatePickerHelper
{
  public final Activity activity;
  public final int      editTextId;
  public int            year, month, day;
  public DatePickerDialog dialog;
    /**
     * Computed once when the class loads, so they keep the date of that moment for the life of the
     * process.
     */
    public static int maxYear = Calendar.getInstance().get(Calendar.YEAR);
    public static int maxMonth = Calendar.getInstance().get(Calendar.MONTH);
    public static int maxDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

  public DatePickerHelper(Activity activity, int editTextId)
  {
    this.activity = activity;
    this.editTextId = editTextId;
  }

  public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
  {
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
    {
        // Clamping trace with max month 4 and max day 10: picking month 6, day 20 in the max year
        // gives month 4, day 10. Picking the year after the max with month 2, day 25 gives the max
        // year, month 2, day 10.
        if(selectedYear > maxYear ||
                (selectedMonth > maxMonth && selectedYear == maxYear) ||
                (selectedDay > maxDay && selectedMonth == maxMonth && selectedYear == maxYear)) {
            if(selectedYear > maxYear)
                selectedYear = maxYear;
            if(selectedDay > maxDay)
                selectedDay = maxDay;
            if(selectedMonth > maxMonth)
                selectedMonth = maxMonth;
        } 
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;

        EditText editText = (EditText)activity.findViewById(editTextId);
        // Calendar months are zero-based, hence month + 1: year 1990, month 0, day 5 is shown as
        // 1990-01-05.
        editText.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
    }
  };

  public int getYear()
  {
    return year;
  }

  public int getMonth()
  {
    return month;
  }

  public int getDay()
  {
    return day;
  }

  public DatePickerDialog.OnDateSetListener getListener()
  {
    return dateSetListener;
  }

  public Date asDate()
  {
    // All-zero fields mean no date has been picked yet, so the result is null.
    if(year < 1900 && month == 0 && day == 0)
      return null;
    else {
      // This java.sql.Date constructor takes years since 1900 and a zero-based month, so 1990, 0,
      // 5 becomes 1990-01-05.
      return new Date(
        year - 1900,
        month,
        day
      );
    }
  }  
  
  public DatePickerDialog makeDatePickerDialog(Activity activity, Boolean isAdult)
  {
    final Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);
    dialog = new DatePickerDialog(activity, R.style.DatepickerTheme, dateSetListener, year, month, day);
      // Future dates are blocked by default.
      dialog.getDatePicker().setMaxDate(new java.util.Date().getTime());
      if(!isAdult) {
          // For a non-adult, the latest selectable date moves back 13 years from today; isAdult
          // must be non-null because it is unboxed here.
          c.set(year-13,month,day);
          dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
      }
    return dialog;
  }
}
