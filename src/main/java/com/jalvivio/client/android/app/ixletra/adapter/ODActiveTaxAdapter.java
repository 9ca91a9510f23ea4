/*
 * Lists Tax entries as rows showing a name and a dollar amount, with an optional indented layout.
 * Each holder's constructor applies screen-derived margins and, when isIndented is set, the
 * indentation. Binding only sets the two texts, so isIndented must be set before any holder is
 * created.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.Tax;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import app.util.TextHelper;

import java.util.List;

public class ODActiveTaxAdapter extends RecyclerView.Adapter<ODActiveTaxAdapter.ODActiveTaxMyViewHolder> {

    public Activity activity;
    public List<Tax> taxes;
    public int screenWidth, screenHeight;
    public boolean isIndented;

    public ODActiveTaxAdapter(Activity activity, List<Tax> taxes, int screenWidth, int screenHeight, boolean isIndented) {
        this.taxes = taxes;
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.isIndented = isIndented;
    }

    public class ODActiveTaxMyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout taxLayout;
        public TextView taxTextView, taxValueTextView, taxDividerTextView;

        public ODActiveTaxMyViewHolder(View view) {
            super(view);

            // On a 1080 by 1920 screen these give a 39-pixel divider indent, a 173-pixel name
            // indent and 28-pixel top and bottom row margins.
            int horizontalMargin = (int) (screenWidth * 0.037);
            int indentWidth = (int) (screenWidth * 0.1605);
            int bottomMargin = (int) (screenHeight * 0.0149);

            taxLayout = (RelativeLayout) view.findViewById(R.id.taxLayout);
            taxTextView = (TextView) view.findViewById(R.id.taxTextView);
            taxValueTextView = (TextView) view.findViewById(R.id.taxValueTextView);
            taxDividerTextView = (TextView) view.findViewById(R.id.taxDividerTextViewItem);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, taxTextView, taxValueTextView);

            // taxLayout must sit in a LinearLayout. Its top and bottom margins both use the
            // bottom-margin value.
            LinearLayout.LayoutParams taxLayoutParam = (LinearLayout.LayoutParams) taxLayout.getLayoutParams();
            taxLayoutParam.setMargins(0, bottomMargin, 0, bottomMargin);
            taxLayout.setLayoutParams(taxLayoutParam);

            // Indentation moves the tax name right by the larger indent and the divider by the
            // smaller horizontal margin. Unindented rows keep their XML margins.
            if (isIndented) {
                RelativeLayout.LayoutParams textViewParam = (RelativeLayout.LayoutParams) taxTextView.getLayoutParams();
                textViewParam.setMargins(indentWidth, 0, 0, 0);
                taxTextView.setLayoutParams(textViewParam);

                LinearLayout.LayoutParams indentParam = (LinearLayout.LayoutParams) taxDividerTextView.getLayoutParams();
                indentParam.setMargins(horizontalMargin, 0, 0, 0);
                taxDividerTextView.setLayoutParams(indentParam);
            }

        }
    }

    @Override
    public int getItemCount() {
        return taxes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ODActiveTaxMyViewHolder holder, int position) {
        Tax tax = taxes.get(position);

        holder.taxTextView.setText(tax.getName());
        // The amount follows "$ " exactly as TextHelper appends it, without the two-decimal
        // formatting the menu item price uses.
        holder.taxValueTextView.setText(TextHelper.builderOf("$ ").append(tax.getAmount()).toString());
    }

    @NonNull
    @Override
    public ODActiveTaxMyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the inflated root gets no layout parameters from its XML layout
        // attributes. RecyclerView supplies default ones when it adds the row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_item_od_activetax, null);

        return new ODActiveTaxMyViewHolder(itemView);
    }
}
