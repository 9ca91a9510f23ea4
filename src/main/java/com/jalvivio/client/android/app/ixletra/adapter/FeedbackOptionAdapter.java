/*
 * Shows a fixed list of text options in an ArrayAdapter-backed list, each with a checkbox, and
 * lets only one be chosen at a time. checkedStates maps each index to whether it is checked.
 * Tapping a checkbox or its row clears every entry, marks that index, and redraws the list.
 * getSelectedItem reads the map back to return the chosen text or null. Checkbox size and row
 * margins come from screen-size fractions computed in the constructor.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.HashMap;
import java.util.List;

public class FeedbackOptionAdapter extends ArrayAdapter<String>
{
    public Context context;
    public List<String> options;
    /**
     * Keys run from 0 to options.size() minus 1 and are filled at construction. getView and
     * getSelectedItem unbox each index's value, so the options list must not grow afterwards.
     */
    public HashMap<Integer, Boolean> checkedStates;
    public int checkBoxHeight = 0, checkBoxWidth = 0, containerVerticalMargin = 0, containerHorizontalMargin = 0;

    /**
     * Inner so it can read the adapter's sizes and context. Sizes are applied once for each
     * inflated row.
     */
    public class ViewHolder
    {
        public CheckBox checkBox;
        public TextView nameTextView;
        public LinearLayout containerLayout;

        public ViewHolder(View view)
        {
            checkBox = (CheckBox) view.findViewById(R.id.feedbackOptionCheckBox);
            nameTextView = (TextView) view.findViewById(R.id.feedbackOptionNameTextView);
            containerLayout = (LinearLayout) view.findViewById(R.id.feedbackOptionContainerLinearLyout);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
            layoutParams.width = checkBoxWidth;
            layoutParams.height = checkBoxHeight;
            checkBox.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.setMargins(containerHorizontalMargin, containerVerticalMargin, containerHorizontalMargin, containerVerticalMargin);
            containerLayout.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
            layoutParams.setMargins(containerHorizontalMargin, 0, 0, 0);
            nameTextView.setLayoutParams(layoutParams);

            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, nameTextView);
        }
    }

    public FeedbackOptionAdapter(Context context, int screenWidth, int screenHeight, List<String> options)
    {
        // Resource id 0 is passed because getView inflates its own layout and never relies on the
        // base adapter's view creation.
        super(context, 0, options);
        this.context = context;
        this.options = options;

        // The casts truncate. For 1080x1920, the checkbox is 93 px square (93.31), the vertical
        // margin is 42 px (42.82), and the side margin is 39 px (39.96).
        checkBoxWidth = (int) (screenWidth * 0.0864);
        checkBoxHeight = checkBoxWidth;
        containerVerticalMargin = (int) (screenHeight * 0.0223);
        containerHorizontalMargin = (int) (screenWidth * 0.0370);

        checkedStates = new HashMap<>();
        for (int i = 0; i < options.size(); i++)
        {
            checkedStates.put(i, false);
        }
    }

    @Override
    public int getCount()
    {
        return options.size();
    }

    /**
     * Returns the first option whose state is true, or null if nothing has been picked yet.
     * updateCheckOption leaves at most one true value, so this is the single choice.
     */
    public String getSelectedItem()
    {
        for (int i = 0; i < options.size(); i++)
        {
            if (checkedStates.get(i))
            {
                return options.get(i);
            }
        }
        return null;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        ViewHolder holder;

        // A new row is inflated and its holder stored in the tag only when no recycled view is
        // given. Otherwise the stored holder is reused.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.feedback_option_selection_screen, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTextView.setText(options.get(position));
        // The checked state is reset from the map on every bind, so a recycled row never shows the
        // previous option's state.
        holder.checkBox.setChecked(checkedStates.get(position));

        // A tap on the box first toggles the box itself. updateCheckOption then marks this
        // position and redraws, so tapping an already checked box leaves it checked.
        holder.checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateCheckOption(position);
            }
        });

        holder.containerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateCheckOption(position);
            }
        });
        return convertView;
    }

    /**
     * Example with four options and a tap on index 2: the map becomes {0:false, 1:false, 2:true,
     * 3:false}, and notifyDataSetChanged rebinds every visible row to match.
     */
    public void updateCheckOption(int position)
    {
        for (int i = 0; i < options.size(); i++)
        {
            checkedStates.put(i, false);
        }
        checkedStates.put(position, true);
        notifyDataSetChanged();
    }
}
