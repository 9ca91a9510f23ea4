/*
 * Backs a list of checkable answer choices for one multi-choice survey question, reading and
 * writing each choice's selected flag on the Questions object it wraps. The constructor resolves
 * font names from string resources and keeps only the secondary font's Typeface, which getView
 * applies to every choice label. getView reuses rows through an ItemViewHolder stored in the view
 * tag and paints each row's checkbox and background from the item's flag. On a checkbox click it
 * updates the flag, redraws the list and tells the listener whether any choice is selected.
 * getSelectedItem later reads the same flags to return the chosen items in list order.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.fragments.MultiChoiceFragment;

import app.util.TextHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SurveyMultiChoicesAdapterDesign1 extends BaseAdapter {

    public Context context;
    public Questions questions;
    public MultiChoiceFragment.OnMultiSelectItemListener listener;
    public boolean useHeaderFont;
    public Typeface typeface;
    public InputStream secondaryFontStream, headerFontStream, primaryFontStream;

    public SurveyMultiChoicesAdapterDesign1(Context context, Questions questions,
                                            MultiChoiceFragment.OnMultiSelectItemListener listener) {
        this.context = context;
        this.questions = questions;
        this.listener = listener;
        String headerFontName = this.context.getResources().getString(R.string.header_font);
        String primaryFontName = this.context.getResources().getString(R.string.primary_font);
        String secondaryFontName = this.context.getResources().getString(R.string.secondary_font);
        AssetManager assetManager = this.context.getResources().getAssets();
        if (!TextUtils.isEmpty(primaryFontName)) {
            try {
                // The stream is opened to test that the asset exists; a missing file throws, the
                // exception is caught and printed, and that font is skipped.
                primaryFontStream = assetManager.open(primaryFontName);
                if (primaryFontStream != null) {
                    primaryFontStream.close();
                    Typeface.createFromAsset(this.context.getAssets(), primaryFontName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                secondaryFontStream = assetManager.open(secondaryFontName);
                if (secondaryFontStream != null) {
                    secondaryFontStream.close();
                    // Only this Typeface is kept; it stays null when the name is empty or the
                    // asset can't be opened, and a null typeface leaves labels in the default
                    // font.
                    typeface = Typeface.createFromAsset(this.context.getAssets(), secondaryFontName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (useHeaderFont && !TextUtils.isEmpty(headerFontName)) {
            try {
                headerFontStream = assetManager.open(headerFontName);
                if (headerFontStream != null) {
                    Typeface.createFromAsset(this.context.getAssets(), headerFontName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return questions.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return questions.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        // The choice is looked up by position on every call, so the row always reflects the
        // current contents of questions.getItems().
        final ChoiceItems choiceItem = questions.getItems().get(position);
        // A fresh row is inflated only when no recycled view is offered; otherwise the holder
        // saved in the tag gives back its views without repeating findViewById.
        if (convertView == null) {
            holder = new ItemViewHolder();
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.survey_question_list_item_multi_choice_design1, null);

            holder.checkBox = convertView.findViewById(R.id.multiChoiceCheck);
            holder.textView = convertView.findViewById(R.id.tvChoice);
            holder.layout = convertView.findViewById(R.id.rl_radio_button);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.textView.setText(choiceItem.getValue());
        holder.textView.setTypeface(typeface);
        // Checkbox and background are both set on every bind because a recycled row still shows
        // the state of the choice it last displayed.
        if (choiceItem.isItemSelected()) {
            holder.checkBox.setChecked(true);
            holder.layout.setBackgroundResource(R.drawable.enable_background_finger_print);

        } else {
            holder.checkBox.setChecked(false);
            holder.layout.setBackgroundResource(R.drawable.disable_background_finger_print);

        }
        // A new listener replaces the previous one on each bind, so a click acts on the choice and
        // holder captured for this position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this runs the CheckBox has already toggled itself, so isChecked reports the
                // new state; the branch stores its opposite, and the assignment below then
                // overwrites the flag with the box's state, so the item ends up matching what the
                // user sees.
                if (holder.checkBox.isChecked()) {
                    choiceItem.setItemSelected(false);
                } else {
                    choiceItem.setItemSelected(true);
                }
                // Rebinds all visible rows so each checkbox and background follows the flags.
                notifyDataSetChanged();

                // Collect the selection state of every choice to tell the listener whether any is selected
                ArrayList<String> selectionFlags = new ArrayList<>();
                choiceItem.setItemSelected(holder.checkBox.isChecked());
                if (listener != null) {
                    // One entry is added per choice, built from that choice's flag; the whole list
                    // is rescanned so the answer covers every choice, not just the clicked one.
                    for (int i = 0; i < questions.getItems().size(); i++) {
                        questions.getItems().get(i).isItemSelected();
                        selectionFlags.add(TextHelper.newBuilder("").append(questions.getItems().get(i).isItemSelected()).toString());

                    }
                }
                if (listener != null) {
                    // The listener receives true only when some entry equals "true", for example
                    // when the second of three choices is the only one selected, and false when
                    // none match.
                    if (selectionFlags.contains("true")) {
                        listener.onSelectItem(true);
                    } else {
                        listener.onSelectItem(false);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Returns a new list of the choices whose flag is set, in list order, and an empty list when
     * none are.
     */
    public List<ChoiceItems> getSelectedItem() {
        List<ChoiceItems> selectedItems = new ArrayList<>();
        List<ChoiceItems> choices = questions.getItems();
        for (ChoiceItems choice : choices) {
            if (choice.isItemSelected()) {
                selectedItems.add(choice);
            }
        }
        return selectedItems;
    }

    public class ItemViewHolder {
        public TextView textView;
        public CheckBox checkBox;
        public RelativeLayout layout;
    }
}
