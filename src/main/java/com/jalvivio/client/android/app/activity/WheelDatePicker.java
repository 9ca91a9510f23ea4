/*
 * Provides a day/month/year date picker built from three WheelView columns in a horizontal row.
 * Each wheel shows numbers from a NumericWheelAdapter, and the date is read from the wheels' item
 * positions plus fixed offsets: 1 for the day and month, minYear for the year. One shared listener
 * on all three wheels resizes the day wheel when the month or year changes, then reports the new
 * date to every registered listener. setLocale decides the order of the wheels, and that order is
 * also the order in which listeners receive the positions.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalvivio.client.android.app.adapters.NumericWheelAdapter;
import com.jalvivio.client.android.app.bottomsheet.OnWheelChangedListener;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A date picker of three wheels (month, day and year in the US order, day, month and year
 * otherwise); the day wheel follows the length of the picked month.
 */
public class WheelDatePicker extends LinearLayout {

    public final WheelView wheelDay;
    public final WheelView wheelMonth;
    public final WheelView wheelYear;
    /**
     * Year bounds of the year wheel; by default the last hundred years up to the current year, and
     * item 0 is minYear.
     */
    public int minYear;
    public int maxYear;
    public final List<IDateChangedListener> dateChangedListeners = new ArrayList<IDateChangedListener>();

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        wheelDay = new WheelView(context);
        wheelMonth = new WheelView(context);
        wheelYear = new WheelView(context);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        minYear = year - 100;
        maxYear = year;
        wheelMonth.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
        wheelYear.setViewAdapter(new NumericWheelAdapter(context, minYear, maxYear));
        wheelDay.setViewAdapter(new NumericWheelAdapter(context, 1, 31));
        // A change in the month or year can change the month's length, so only those wheels
        // trigger updateDays. A day change alone only notifies.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel != wheelDay) {
                    updateDays();
                }
                notifyDateChanged();
            }
        };
        wheelDay.addChangingListener(listener);
        wheelMonth.addChangingListener(listener);
        wheelYear.addChangingListener(listener);
        // Must run last, because the wheels are only attached to this layout here and
        // notifyDateChanged reads them back as children.
        setLocale(Locale.getDefault());
    }

    /** Orders the wheels month, day, year for the US and day, month, year elsewhere. */
    public void setLocale(Locale locale) {
        // Clearing first lets setLocale be called again without adding the wheels twice.
        removeAllViews();
        // Width 0 with weight 1 gives each wheel a third of the row; each wheel gets its own copy
        // of the params.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        if (Locale.US.equals(locale)) {
            addView(wheelMonth, params);
            addView(wheelDay, new LayoutParams(params));
        } else {
            addView(wheelDay, params);
            addView(wheelMonth, new LayoutParams(params));
        }
        addView(wheelYear, new LayoutParams(params));
    }

    public void setVisibleItems(int count) {
        wheelDay.setVisibleItems(count);
        wheelMonth.setVisibleItems(count);
        wheelYear.setVisibleItems(count);
    }

    public void setDay(int day) {
        // The wheel is 0-based, so day 1 is item 0; out-of-range values are clamped by
        // WheelView.setCurrentItem.
        wheelDay.setCurrentItem(day - 1);
    }

    /** The month is 1-based. */
    public void setMonth(int month) {
        wheelMonth.setCurrentItem(month - 1);
    }

    public void setYear(int year) {
        // For example, with minYear 1925, year 1990 is item 65; years outside the range are
        // clamped to the first or last item.
        wheelYear.setCurrentItem(year - minYear);
    }

    public int getDay() {
        return wheelDay.getCurrentItem() + 1;
    }

    public int getMonth() {
        return wheelMonth.getCurrentItem() + 1;
    }

    public int getYear() {
        return minYear + wheelYear.getCurrentItem();
    }

    public WheelView getWheelYear() {
        return wheelYear;
    }

    /** Sets the range of the year wheel, keeping the picked year when it is still in range. */
    public void setMinMaxYears(int minYear, int maxYear) {
        // Read before minYear changes, because getYear adds minYear to the current item.
        int year = getYear();
        this.minYear = minYear;
        this.maxYear = maxYear;
        wheelYear.setViewAdapter(new NumericWheelAdapter(getContext(), minYear, maxYear));
        // The old year is re-indexed against the new minimum; a year now out of range is clamped
        // to the nearest end.
        wheelYear.setCurrentItem(year - minYear);
        // A new year range can change the picked year, and with it the length of February.
        updateDays();
    }

    public void addDateChangedListener(IDateChangedListener listener) {
        dateChangedListeners.add(listener);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year and month set next decide the
        // month length.
        calendar.clear();
        calendar.set(getYear(), getMonth() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the picked day valid. For example, day 31 followed by a switch to February of a
        // non-leap year gives 28 days, so day 28 is picked.
        int day = Math.min(getDay(), days);
        wheelDay.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days));
        wheelDay.setCurrentItem(day - 1);
    }

    private void notifyDateChanged() {
        // The positions come from the wheels in their shown order, so their meaning depends on
        // setLocale; for the US the first is the month.
        int firstPosition = ((WheelView) getChildAt(0)).getCurrentItem();
        int secondPosition = ((WheelView) getChildAt(1)).getCurrentItem();
        int thirdPosition = ((WheelView) getChildAt(2)).getCurrentItem();
        for (IDateChangedListener listener : dateChangedListeners) {
            listener.onChanged(this, firstPosition, secondPosition, thirdPosition, getDay(), getMonth(), getYear());
        }
    }

    /**
     * Told the positions of the three wheels, in their shown order, and the picked date.
     */
    public interface IDateChangedListener {
        void onChanged(WheelDatePicker picker, int firstPosition, int secondPosition, int thirdPosition, int day, int month, int year);
    }
}
