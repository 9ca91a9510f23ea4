/*
 * Backs a single-choice survey list in which each row shows a choice's text beside a radio button.
 * The checked state comes from each ChoiceItems' own selected flag, not from the list view.
 * Tapping a radio clears every flag, marks the tapped choice, redraws all rows and tells the
 * listener. getSelectedItem reads the same flags back, so the choices list is the state shared by
 * rows, listener and caller. The constructor loads the secondary typeface from assets once for all
 * rows.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.fragments.SingleChoiceFragment;

import java.io.InputStream;
import java.util.List;

public class SurveyChoicesAdapterDesign1 extends BaseAdapter {
    public Typeface typeface;
    public Context context;
    public List<ChoiceItems> choices;
    /**
     * Primary and secondary font streams are closed right after opening; the header stream is not
     * closed here.
     */
    public InputStream primaryFontStream, secondaryFontStream, headerFontStream;
    public SingleChoiceFragment.OnSingleSelectionItemListener listener;
    public boolean takeoutNavigationEnabled;

    public SurveyChoicesAdapterDesign1(Context context, List<ChoiceItems> choices, SingleChoiceFragment.OnSingleSelectionItemListener listener) {
        this.context = context;
        this.choices = choices;
        this.listener = listener;

        String headerFont = this.context.getResources().getString(R.string.header_font);
        String primaryFont = this.context.getResources().getString(R.string.primary_font);
        String secondaryFont = this.context.getResources().getString(R.string.secondary_font);
        AssetManager assetManager = this.context.getResources().getAssets();

        // Each font asset is opened only to confirm it can be read. A missing file prints the
        // exception, and for the secondary font it leaves typeface null.
        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                primaryFontStream = assetManager.open(primaryFont);
                if (primaryFontStream != null) {
                    primaryFontStream.close();
                    Typeface.createFromAsset(this.context.getAssets(), primaryFont);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                secondaryFontStream = assetManager.open(secondaryFont);
                if (secondaryFontStream != null) {
                    secondaryFontStream.close();
                    typeface = Typeface.createFromAsset(this.context.getAssets(), secondaryFont);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (takeoutNavigationEnabled) {
            if (!TextUtils.isEmpty(headerFont)) {
                try {
                    headerFontStream = assetManager.open(headerFont);
                    if (headerFontStream != null) {
                        Typeface.createFromAsset(this.context.getAssets(), headerFont);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final SurveyChoiceViewHolder viewHolder;
        final ChoiceItems choice = choices.get(position);

        if (view == null) {
            viewHolder = new SurveyChoiceViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.survey_question_list_item_single_choice_design1, null);

            viewHolder.radioButton = (RadioButton) view.findViewById(R.id.singleChoiceRadio);
            viewHolder.valueText = (TextView) view.findViewById(R.id.tvChoice);
            viewHolder.radioContainer = (RelativeLayout) view.findViewById(R.id.rl_radio_button);

            // Set the choice list item view's tag of type ViewHolder
            view.setTag(viewHolder);
        } else {
            // We've just avoided calling findViewById() on resource every time
            viewHolder = (SurveyChoiceViewHolder) view.getTag();
        }

        viewHolder.valueText.setText(choice.getValue());
        viewHolder.valueText.setTypeface(typeface);

        // If the item is selected then set the radio button
        if (choice.isItemSelected()) {
            viewHolder.radioButton.setChecked(true);
            viewHolder.radioContainer.setBackgroundResource(R.drawable.enable_background_finger_print);
        } else {
            // Unselected rows are explicitly unchecked, because a recycled view may still show the
            // state of the row it last displayed.
            viewHolder.radioButton.setChecked(false);
            viewHolder.radioContainer.setBackgroundResource(R.drawable.disable_background_finger_print);
        }

        // A new listener is attached on every bind, so it captures this call's position and
        // holder.
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio button has already toggled itself when onClick runs, so only a tap
                // that leaves it checked changes the selection. For example, with A selected among
                // A, B and C, tapping C clears A and sets C, and the redraw shows only C checked.
                if (viewHolder.radioButton.isChecked()) {
                    for (int i = 0; i < choices.size(); i++) {
                        final ChoiceItems item = choices.get(i);
                        if (item.isItemSelected()) {
                            item.setItemSelected(false);
                        }
                    }
                    // The selection is written to the model before notifyDataSetChanged, so every
                    // visible row rebinds from the updated flags.
                    choices.get(position).setItemSelected(true);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSingleSelection(true);
                    }
                }

                takeoutNavigationEnabled = context.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        // choices must not be null; its size sets the row count.
        return choices.size();
    }

    @Override
    public Object getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so ids cannot tell choices apart.
        return 0;
    }

    public ChoiceItems getSelectedItem() {
        // Returns the first choice whose flag is set, or null when none is set.
        for (int i = 0; i < choices.size(); i++) {
            final ChoiceItems item = choices.get(i);
            if (item.isItemSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * The positions passed in are not read; the call only redraws the rows from the flags held in
     * choices.
     */
    public void setChecked(SparseBooleanArray checkedItemPositions) {
        notifyDataSetChanged();
    }

    public class SurveyChoiceViewHolder {
        public TextView valueText;
        public RadioButton radioButton;
        public RelativeLayout radioContainer;
    }
}
