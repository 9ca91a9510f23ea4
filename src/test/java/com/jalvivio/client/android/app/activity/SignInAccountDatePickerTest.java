/*
 * Checks that WheelDatePicker clamps the day when the month changes. With the picker set to
 * January 31 2023, moving to February (month 2, months counted from 1 here) leaves day 28, since
 * 2023 is not a leap year. The listener reports that same clamped date.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The birthday picker of the account screens keeps the picked day within the picked month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInAccountDatePickerTest {

    @Test
    public void movingToAShorterMonthClampsTheDayAndReportsTheDate() {
        WheelDatePicker picker = new WheelDatePicker(RuntimeEnvironment.getApplication());
        picker.setLocale(Locale.US);
        picker.setMinMaxYears(2000, 2030);
        picker.setYear(2023);
        picker.setMonth(1);
        picker.setDay(31);
        final int[] reported = new int[3];
        // The listener is added after the initial values are set, so it only records the month
        // change; its first three arguments are ignored.
        picker.addDateChangedListener(new WheelDatePicker.IDateChangedListener() {
            @Override
            public void onChanged(WheelDatePicker p, int one, int two, int three, int day, int month, int year) {
                reported[0] = day;
                reported[1] = month;
                reported[2] = year;
            }
        });

        picker.setMonth(2);

        assertEquals(28, picker.getDay());
        assertEquals(28, reported[0]);
        assertEquals(2, reported[1]);
        assertEquals(2023, reported[2]);
    }
}
