/*
 * Fills a grid of tip percentage buttons for PBMTipActivity from its TipValueModel list, labelling
 * each with the value followed by the percent symbol resource, in the secondary font. Tapping a
 * label parses its value as an integer and hands it to the activity's makeTipValue. Text padding
 * comes from calculateSize, which must run before holders are created because the ViewHolder
 * constructor reads the padding fields, and these are zero until then.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMTipActivity;

import java.util.List;

/**
 * Adapter class used to display all the tip percentage in grid view in PBMTipActivity
 * */
public class TipPercentValueGridAdapter extends RecyclerView.Adapter<TipPercentValueGridAdapter.ViewHolder> {

    public Activity activity;
    public int horizontalPadding, verticalPadding, screenWidth, screenHeight;
    public List<PBMTipActivity.TipValueModel> tipValues;
    public Typeface typeface;

    public TipPercentValueGridAdapter(Activity activity, int screenWidth, int screenHeight, List<PBMTipActivity.TipValueModel> tipValues) {
        this.tipValues = tipValues;
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        String secondaryFontName = this.activity.getResources().getString(R.string.secondary_font);
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                // On failure the exception is printed and typeface stays null, leaving labels in
                // the default font.
                typeface = Typeface.createFromAsset(this.activity.getAssets(), secondaryFontName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tip_percent_value_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PBMTipActivity.TipValueModel tipValue = tipValues.get(position);
        String tipValueStr = "";
        // A null or empty value leaves the label blank instead of showing a lone percent sign.
        if (!TextUtils.isEmpty(tipValue.getValue()) && tipValue.getValue() != null) {
            tipValueStr = tipValue.getValue() + activity.getResources().getString(R.string.tip_percent_symbol_text);
        }
        holder.valueTextView.setText(tipValueStr);
        holder.valueTextView.setTypeface(typeface);
        holder.valueTextView.setTag(position);
        holder.valueTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cast and call only happen when the host is a PBMTipActivity; the value must
                // be a plain decimal integer such as "15", because Integer.parseInt throws on
                // anything else.
                if (activity instanceof PBMTipActivity && !TextUtils.isEmpty(tipValue.getValue())) {
                   ((PBMTipActivity)activity).makeTipValue(Integer.parseInt(tipValue.getValue()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return tipValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView valueTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            valueTextView = (TextView) itemView.findViewById(R.id.tipPercentValueTextView);
            // Padding is fixed when the holder is built, so a later calculateSize call does not
            // change rows already created.
            valueTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    /**
     * Calculates the padding of the value text from the screen size
     * */
    public void calculateSize() {
        // For a 1080 x 1920 screen this gives (int)(1080 * 0.024) = 25 horizontally and (int)(1920
        // * 0.0112) = 21 vertically.
        horizontalPadding = (int) (this.screenWidth * 0.024);
        verticalPadding = (int) (this.screenHeight * 0.0112);
    }
}
