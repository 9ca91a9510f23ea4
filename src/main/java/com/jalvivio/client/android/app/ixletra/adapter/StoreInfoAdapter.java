/*
 * Lists a store's business hours, one row per `StoreHourRange`: the weekday on one side and a
 * "start - end" time on the other. Times are parsed from "yyyyMMdd HH:mm" strings and shown as
 * 12-hour clock times. The constructor sets `horizontalPadding` before any row is created, because
 * each holder reads it for its edge margins.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.StoreHourRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StoreInfoAdapter extends RecyclerView.Adapter<StoreInfoAdapter.MyViewHolder> {

    public Activity activity;
    public List<StoreHourRange> hourRanges;
    public int screenWidth;
    /**
     * Overwritten by every new holder, so these point at the most recently created row's views.
     * Binding uses each holder's own copies instead.
     */
    public TextView dayView, hoursView;
    public int horizontalPadding = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView rowDayView;
        TextView rowHoursView;

        public MyViewHolder(View view) {
            super(view);
            dayView = (TextView) view.findViewById(R.id.dayTextView);
            hoursView = (TextView) view.findViewById(R.id.hoursTextView);
            // Copied into the holder so that later holders overwriting the adapter fields cannot
            // change which views this row binds to.
            rowDayView = dayView;
            rowHoursView = hoursView;

            RelativeLayout.LayoutParams dayLayoutParams = (RelativeLayout.LayoutParams)dayView.getLayoutParams();
            // The day label is inset from the left edge and the hours label from the right edge by
            // the same amount.
            dayLayoutParams.setMargins(horizontalPadding, 0, 0, 0);
            dayView.setLayoutParams(dayLayoutParams);

            RelativeLayout.LayoutParams hourLayoutParams = (RelativeLayout.LayoutParams)hoursView.getLayoutParams();
            hourLayoutParams.setMargins(0, 0, horizontalPadding, 0);
            hoursView.setLayoutParams(hourLayoutParams);
        }
    }

    public StoreInfoAdapter(Activity activity, List<StoreHourRange> hourRanges, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.hourRanges = hourRanges;
        this.screenWidth = screenWidth;
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // For example, a 1080 px wide screen gives 39.96, which truncates to 39 px.
        horizontalPadding = (int)(screenWidth * 0.037);
    }

    @Override
    public StoreInfoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.business_hours_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StoreInfoAdapter.MyViewHolder holder, int position) {
        // Binding is skipped when there is no list; a null entry leaves the row's previous text as
        // it was.
        if (this.hourRanges != null) {
            StoreHourRange storeHourRange = hourRanges.get(position);
            if (storeHourRange != null) {
                String startTime = "";
                String endTime = "";
                String weekDay = storeHourRange.getWeekday();
                String storeHourRangeStartTime = storeHourRange.getStart();
                String storeHourRangeEndTime = storeHourRange.getEnd();
                Date start = null;
                Date end = null;
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
                // The output pattern turns a time of 17:30 into "05:30 PM" under an English
                // default locale.
                SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");

                // If either value is missing or fails to parse, the matching date stays null and
                // its time is shown as empty.
                try {
                    start = storeHourRangeStartTime != null ? inputFormat.parse(storeHourRangeStartTime) : null;
                    // This line runs only if the start value parsed. If the start throws, the end
                    // is never parsed and both times show as empty.
                    end = storeHourRangeEndTime != null ? inputFormat.parse(storeHourRangeEndTime) : null;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                startTime = start != null ? outputFormat.format(start) : "";
                endTime = end != null ? outputFormat.format(end) : "";
                holder.rowDayView.setText(weekDay);
                // The separator is always written, so a row with no valid times shows just " - ".
                holder.rowHoursView.setText(startTime + " - " + endTime);
            }
        }
    }

    @Override
    public int getItemCount() {
        return hourRanges.size();
    }
}
