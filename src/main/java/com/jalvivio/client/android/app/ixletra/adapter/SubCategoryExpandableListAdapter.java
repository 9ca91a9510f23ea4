/*
 * Shows option groups as collapsible headers with their options as checkable rows, and tracks
 * which options are checked. The checked state lives in checkedStates, which maps a group position
 * to a boolean array sized to that group's option count. getChildView creates each array the first
 * time one of the group's rows binds, and pre-checks default options while useDefaults is still
 * true. Row and checkbox clicks go through dispatchChildClick to handleChildClick. That call
 * either toggles the entry or opens SubCategoryActivity for an option that has modifier groups.
 * getUpdatedOptionGroupList copies the arrays back into the options as "true"/"false" strings.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.SubCategoryActivity;
import com.jalvivio.client.android.app.ixletra.api.model.Option;
import com.jalvivio.client.android.app.ixletra.api.model.OptionGroup;
import com.jalvivio.client.android.app.ixletra.helper.LargeDataHandler;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import app.util.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class used to render collapsible option group headers and their option items.
 */

public class SubCategoryExpandableListAdapter extends BaseExpandableListAdapter {
    // Checked state of every option, keyed by group position
    public HashMap<Integer, boolean[]> checkedStates;
    /**
     * Groups rendered by the adapter. Group positions index this list and the keys of
     * checkedStates.
     */
    public List<OptionGroup> optionGroups;
    public Context context;
    /**
     * Sizes are fractions of the display, truncated to int. A 1080x1920 display gives sideMargin
     * (int)(0.037*1080)=39, verticalMargin (int)(0.0149*1920)=28 and a square checkbox of
     * (int)(0.0864*1080)=93.
     */
    public int sideMargin;
    public int verticalMargin;
    public int checkBoxWidth;
    public int checkBoxHeight;
    // Default options are pre-checked until the user changes a selection
    public boolean useDefaults = true;
    /**
     * When false, the calorie line is hidden on every row, whatever calorie data the option has.
     */
    public boolean caloriesEnabled;

    /**
     * Keeps the given list reference rather than a copy, so later changes to those OptionGroup
     * objects show up in the adapter. checkedStates starts empty and is filled lazily as rows
     * bind.
     */
    public SubCategoryExpandableListAdapter(Context context, List<OptionGroup> optionGroups, boolean caloriesEnabled, int displayWidth, int displayHeight) {
        this.context = context;
        List<OptionGroup> categoryItemList = new ArrayList<>();
        this.optionGroups = optionGroups;
        sideMargin = (int) (0.037 * displayWidth);
        verticalMargin = (int) (0.0149 * displayHeight);
        checkBoxWidth = (int) (0.0864 * displayWidth);
        checkBoxHeight = checkBoxWidth;
        checkedStates = new HashMap<>();
        useDefaults=true;
        this.caloriesEnabled = caloriesEnabled;
    }


    /**
     * Walks each option's modifier groups, looking for a group whose id equals that of this
     * adapter's first group. On the first match it replaces that option's modifiers with this
     * adapter's optionGroups and returns the input list straight away. Without a match at this
     * level, it recurses into every option's modifier list, then returns the input list. The
     * options are changed in place. this.optionGroups must be non-empty because get(0) is read.
     */
    public final List<OptionGroup> linkModifierGroups(List<OptionGroup> optionGroups) {
        for (int i = 0; i < optionGroups.size(); i++) {
            List<Option> optionList = optionGroups.get(i).getOptions();
            for (int j = 0; j < optionList.size(); j++) {
                Option option = optionList.get(j);
                if (option.getModifiers() != null && !option.getModifiers().isEmpty()) {
                    for (int k = 0; k < option.getModifiers().size(); k++) {
                        OptionGroup group = option.getModifiers().get(k);
                        if (group.getId() == this.optionGroups.get(0).getId()) {
                            option.setModifiers(this.optionGroups);
                            return optionGroups;
                        }
                    }
                }
            }
        }


        for (int i = 0; i < optionGroups.size(); i++) {
            List<Option> optionList = optionGroups.get(i).getOptions();
            for (int j = 0; j < optionList.size(); j++) {
                Option option = optionList.get(j);
                if (option.getModifiers() != null && !option.getModifiers().isEmpty()) {
                    linkModifierGroups(option.getModifiers());
                }
            }
        }
        return optionGroups;
    }

    /**
     * A group whose rows never bound has no array and counts as having nothing selected. So an
     * empty map returns false.
     */
    public boolean isAnyItemSelected() {
        for (int i = 0; i < optionGroups.size(); i++) {
            boolean[] groupChecked = checkedStates.get(i);
            if (groupChecked != null) {
                for (int j = 0; j < groupChecked.length; j++) {
                    if (groupChecked[j]) return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 for a group with no state array yet. Otherwise it counts the true entries; for
     * example, [true,false,true] gives 2.
     */
    public int getSelectedItemCount(int groupPosition) {
        boolean[] groupChecked = checkedStates.get(groupPosition);
        int count = 0;
        if (groupChecked != null) {
            for (int j = 0; j < groupChecked.length; j++) {
                if (groupChecked[j]) count++;
            }
        }
        return count;
    }

    public boolean isAnyItemSelected(int groupPosition) {
        boolean[] groupChecked = checkedStates.get(groupPosition);
        if (groupChecked != null) {
            for (int j = 0; j < groupChecked.length; j++) {
                if (groupChecked[j]) return true;
            }
        }
        return false;
    }

    /**
     * convertView is reused when given. Margins and font are reapplied on every bind, so a
     * recycled header always gets this adapter's sizing.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        OptionGroup categoryItem = getGroup(groupPosition);
        String title = categoryItem.getDescription();
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.sub_category_header_screen, parent, false);
        }
        TextView subCategoryNameTextView = (TextView) convertView.findViewById(R.id.subCategoryNameTextView);
        RelativeLayout contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
        contentLayout.setLayoutParams(params);
        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, subCategoryNameTextView);
        subCategoryNameTextView.setText(title);
        return convertView;
    }

    /**
     * Binds one option row. Layout sizes, texts and visibilities are reset on every call because
     * convertView may carry an earlier row's values.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        String childText = " Child view position: " + childPosition;
        final Option child = getChild(groupPosition, childPosition);
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.sub_category_screen, parent, false);
        } else {
            view = convertView;
        }
        TextView subCategoryNameTextView = (TextView) view.findViewById(R.id.subCategoryNameTextView);
        TextView subCategoryPriceTextView = (TextView) view.findViewById(R.id.subCategoryPriceTextView);
        TextView calTextView = (TextView) view.findViewById(R.id.calTextView);
        TextView outOfStockTextView = (TextView) view.findViewById(R.id.outOfStockTextView);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);
        final View rowView = view;
        View subCategoryItemDividerView = (View) view.findViewById(R.id.subCategoryItemDividerView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
        params.width = checkBoxWidth;
        params.height = checkBoxHeight;
        checkBox.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
        contentLayout.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) subCategoryItemDividerView.getLayoutParams();
        params.setMargins(sideMargin, 0, sideMargin, 0);
        subCategoryItemDividerView.setLayoutParams(params);
        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, subCategoryNameTextView, outOfStockTextView);
        subCategoryNameTextView.setText(child.getName());
        // Only options whose availability reports always show a checkbox. The rest show the
        // out-of-stock label and get no click handling below.
        boolean available = child.getAvailability().isAlways();
        outOfStockTextView.setVisibility(available ? View.GONE : View.VISIBLE);
        checkBox.setVisibility(available ? View.VISIBLE : View.GONE);
        // A zero or negative cost hides the price text entirely rather than showing a zero amount.
        if (child.getCost() > 0) {
            subCategoryPriceTextView.setVisibility(View.VISIBLE);
            subCategoryPriceTextView.setText("+$" + Utils.convertToTwoDecimal(child.getCost()) + "  ");
        } else {
            subCategoryPriceTextView.setVisibility(View.GONE);
        }
        if (caloriesEnabled
                && (!isMissing(child.getBaseCalories()) || !isMissing(child.getMaxCalories()))) {
            calTextView.setVisibility(View.VISIBLE);
            // Each calorie part is left out when it is empty or the literal text "null". The base
            // part carries the separator only if a maximum follows; a lone base reads "Adds 100Cal".
            TextHelper.appendAndSetText(new StringBuilder().append("Adds ").append(!isMissing(child.getBaseCalories()) ? (child.getBaseCalories() + (isMissing(child.getMaxCalories()) ? "Cal" : " " + child.getCaloriesSeparator() + " ")) : ""), !isMissing(child.getMaxCalories()) ? (child.getMaxCalories() + "Cal") : "", calTextView);
        } else {
            calTextView.setVisibility(View.GONE);
        }
        // With an existing array and useDefaults still true, a default option is forced to true in
        // the array on each bind. After any user toggle sets useDefaults to false, the stored
        // value is shown as is.
        if (available) {
            if (checkedStates.containsKey(groupPosition)) {
                boolean[] groupChecked = checkedStates.get(groupPosition);
                if (useDefaults) {
                    if (getChild(groupPosition,childPosition).isDefault()){
                        groupChecked[childPosition] = true;
                        checkBox.setChecked(true);
                    }else {
                        checkBox.setChecked(groupChecked[childPosition]);
                    }
                }else{
                    checkBox.setChecked(groupChecked[childPosition]);
                }

            } else {
                // The first bound row of a group creates the array for all its options. Only this
                // row's default flag is applied now; sibling defaults are applied when their own
                // rows bind.
                boolean[] groupChecked = new boolean[getChildrenCount(groupPosition)];
                checkedStates.put(groupPosition, groupChecked);
                if (getChild(groupPosition,childPosition).isDefault()){
                    groupChecked[childPosition] = true;
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
            }
            // A group is multi-select unless it is mandatory or maxSelects parses to exactly 1.
            // For example, "1" gives single-select, while "3", an empty value, "null" or an
            // unparsable "abc" (left at -1) give multi-select.
            final String maxSelects = getGroup(groupPosition).getMaxSelects();
            boolean isMultiSelectionEnabled = true;
            String maxSelectString = " Max selection is: " + maxSelects;
            if (getGroup(groupPosition).isMandatory()) {
                isMultiSelectionEnabled = false;
            } else if (TextUtils.isEmpty(maxSelects) || maxSelects.equalsIgnoreCase("null")) {
            } else {
                int maxSelectCount = -1;
                try {
                    maxSelectCount = Integer.parseInt(maxSelects);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (maxSelectCount == 1) {
                    isMultiSelectionEnabled = false;
                }
            }
            final boolean finalIsMultiSelectionEnabled = isMultiSelectionEnabled;
            // The CheckBox has already flipped its own state when onClick runs. Both branches hand
            // the click to handleChildClick for this row, which reads the bind-time tag instead of
            // the new state.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox.isChecked()) {
                        String checkedText = true + "";
                        dispatchChildClick(SubCategoryExpandableListAdapter.this, rowView, checkBox, groupPosition, childPosition, finalIsMultiSelectionEnabled, true);
                    } else {
                        String checkedText = false + "";
                        dispatchChildClick(SubCategoryExpandableListAdapter.this, rowView, checkBox, groupPosition, childPosition, finalIsMultiSelectionEnabled, false);
                    }
                }
            });
            // A tap anywhere on the row takes the same path as a checkbox tap, so both update
            // checkedStates in the same way.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox.isChecked()) {
                        String checkedText = checkBox.isChecked() + "";
                        dispatchChildClick(SubCategoryExpandableListAdapter.this, rowView, checkBox, groupPosition, childPosition, finalIsMultiSelectionEnabled, false);
                    } else {
                        dispatchChildClick(SubCategoryExpandableListAdapter.this, rowView, checkBox, groupPosition, childPosition, finalIsMultiSelectionEnabled, true);
                        String checkedText = checkBox.isChecked() + "";
                    }
                }
            });
        } else {
            // An unavailable row creates the group's state array only when none exists yet, so
            // selections made on sibling rows of that group are kept.
            if (!checkedStates.containsKey(groupPosition)) {
                boolean[] groupChecked = new boolean[getChildrenCount(groupPosition)];
                checkedStates.put(groupPosition, groupChecked);
            }
            // Listeners are cleared because a recycled view may still hold the handlers of an
            // available row that used it before.
            checkBox.setOnClickListener(null);
            view.setOnClickListener(null);
        }
        // Stores the checked state as bound, as a Boolean tag. handleChildClick uses it as the
        // state before the click, since the CheckBox toggles itself first.
        view.setTag(checkBox.isChecked());
        return view;
    }

    /**
     * Static entry point that forwards to the adapter's handleChildClick. The selected argument is
     * not passed on.
     */
    public static void dispatchChildClick(SubCategoryExpandableListAdapter adapter, View childView, CheckBox checkBox, int groupPosition, int
            childPosition, boolean isMultiSelectionEnabled, boolean selected) {
        adapter.handleChildClick(childView, checkBox, groupPosition, childPosition, isMultiSelectionEnabled);
    }

    /**
     * An option without modifier groups is simply toggled. If it has modifiers and was unchecked
     * at bind time, SubCategoryActivity opens for its modifier groups. If it has modifiers and was
     * checked, it is toggled off and the activity clears the stored item for that group and option
     * id.
     */
    public final void handleChildClick(View childView, final CheckBox checkBox, final int groupPosition,
                                  final int childPosition, final boolean isMultiSelectionEnabled) {
        if (getChild(groupPosition, childPosition).getModifiers() == null ||
                getChild(groupPosition, childPosition).getModifiers().isEmpty()) {
            // Both branches call toggleChildChecked with the same arguments, so the tag value does
            // not change the result here.
            Boolean selected = (Boolean) childView.getTag();
            if (selected) {
                toggleChildChecked(groupPosition, childPosition, isMultiSelectionEnabled);
            } else {
                toggleChildChecked(groupPosition, childPosition, isMultiSelectionEnabled);
            }
        } else {
            // Unboxing relies on getChildView having set the tag on every bind; a view with no tag
            // would throw here.
            Boolean selected = ((Boolean) childView.getTag()).booleanValue();
            if (!selected) {
                String modifierCountText = " The list size is: " + getChild(groupPosition, childPosition).getModifiers().size();
                Intent intent = new Intent(context, SubCategoryActivity.class);
                // Large lists go through LargeDataHandler, and the intent carries only the value
                // setLargeData returns.
                intent.putExtra("OptionsGroup", LargeDataHandler.get().setLargeData(getChild(groupPosition, childPosition).getModifiers()));
                intent.putExtra("OptionsGroupPosition", groupPosition);
                intent.putExtra("OptionsGroupChildPosition", childPosition);
                LargeDataHandler dataHandler = LargeDataHandler.get();
                // Before launching, the current selections of every bound group are copied into
                // the options as "true"/"false" strings. The clicked option is written as "true",
                // so the next screen sees it as chosen.
                for (int i = 0; i < optionGroups.size(); i++) {
                    OptionGroup optionGroup = optionGroups.get(i);
                    boolean[] groupChecked = checkedStates.get(i);

                    for (int j = 0; j < optionGroup.getOptions().size(); j++) {
                        String checkedValue = "";
                        Option option = optionGroup.getOptions().get(j);
                        if (groupChecked != null) {
                            if (groupPosition == i && j == childPosition) {
                                String optionText = " Option name: " + option.getName() + " ,id: " + option.getId();
                                checkedValue = true + "";
                            } else {
                                checkedValue = "" + groupChecked[j];
                            }
                            option.setChecked(checkedValue);
                        }
                    }
                }
                // Assumes the context is a SubCategoryActivity, since the cast comes before the
                // instanceof check below.
                List<OptionGroup> list = ((SubCategoryActivity) context).getPreOptionGroupList();
                list = linkModifierGroups(list);
                intent.putExtra("OptionsGroupFullList", dataHandler.setLargeData(list));
                intent.putExtra("isMultiSelectionEnable", isMultiSelectionEnabled);
                intent.putExtra("SelectedGroupID", getGroup(groupPosition).getId());
                intent.putExtra("SelectedChildID", getChild(groupPosition, childPosition).getId());
                if (context instanceof SubCategoryActivity) {
                    intent.putExtra("Store", ((SubCategoryActivity) context).getStore());
                    intent.putExtra("MenuName", getChild(groupPosition, childPosition).getName());

                    ((SubCategoryActivity) context).startActivityForResult(intent, 1);
                }
                // The checkbox that the user's tap just checked is reset, and the state array is
                // left unchanged here.
                checkBox.setChecked(false);
            } else {
                toggleChildChecked(groupPosition, childPosition, isMultiSelectionEnabled);
                ((SubCategoryActivity) context).clearExistingItem(getGroup(groupPosition).getId(),
                        getChild(groupPosition, childPosition).getId());
            }
        }
    }

    /**
     * Any toggle turns off default pre-checking for all later binds. notifyDataSetChanged then
     * redraws the rows from the arrays.
     */
    public final void toggleChildChecked(int groupPosition, int childPosition, boolean isMultiSelectionEnabled) {
        useDefaults = false;
        // In single-select mode the clicked entry is flipped. Other entries are cleared.
        if (!isMultiSelectionEnabled) {
            // In single-select mode, [true,false,false] with child 2 clicked becomes
            // [false,false,true]. Clicking child 0 instead gives all false, so the only checked
            // entry can be unchecked.
            boolean[] groupChecked = checkedStates.get(groupPosition);
            if (groupChecked != null) {
                for (int i = 0; i < groupChecked.length; i++) {
                    if (i == childPosition) {
                        groupChecked[i] = !groupChecked[i];
                    } else {
                        groupChecked[i] = false;
                    }
                }
                checkedStates.put(groupPosition, groupChecked);
            }
        } else {
            // In multi-select mode only the clicked entry flips, and the others keep their values.
            // A group without an array is not changed.
            boolean[] groupChecked = checkedStates.get(groupPosition);
            if (groupChecked != null) {
                groupChecked[childPosition] = !groupChecked[childPosition];
            }
            checkedStates.put(groupPosition, groupChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * selected describes the option's current state: true clears its entry and false sets it. In
     * single-select mode the group is cleared first, so at most one entry stays true.
     */
    public void updateChildCheckBoxView(int groupPosition, int childPosition, boolean selected) {
        useDefaults = false;
        boolean isMultiSelectionEnabled = false;
        // Same multi-select rule as getChildView: mandatory or maxSelects equal to 1 means
        // single-select, and anything else, including unparsable text, means multi-select.
        final String maxSelects = getGroup(groupPosition).getMaxSelects();
        if (getGroup(groupPosition).isMandatory()) {
        } else if (TextUtils.isEmpty(maxSelects) || maxSelects.equalsIgnoreCase("null")) {
            isMultiSelectionEnabled = true;
        } else {
            int maxSelectCount = -1;
            try {
                maxSelectCount = Integer.parseInt(maxSelects);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (maxSelectCount == 1) {
                isMultiSelectionEnabled = false;
            } else {
                isMultiSelectionEnabled = true;
            }
        }
        if (selected) {
            boolean[] groupChecked = checkedStates.get(groupPosition);
            if (groupChecked != null) {
                groupChecked[childPosition] = false;
            }
            checkedStates.put(groupPosition, groupChecked);
        } else {
            if (!isMultiSelectionEnabled) {
                clearChildCheckBoxView(groupPosition);
            }
            boolean[] groupChecked = checkedStates.get(groupPosition);
            if (groupChecked != null) {
                groupChecked[childPosition] = true;
            }
            checkedStates.put(groupPosition, groupChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Only resets the array and does not redraw. Callers must call notifyDataSetChanged, as
     * updateChildCheckBoxView does.
     */
    public void clearChildCheckBoxView(int groupPosition) {
        boolean[] groupChecked = checkedStates.get(groupPosition);
        if (groupChecked != null) {
            for (int i = 0; i < groupChecked.length; i++) {
                groupChecked[i] = false;
            }
        }
    }

    /**
     * Positions must be in range; List.get throws IndexOutOfBoundsException otherwise.
     */
    @Override
    public Option getChild(int groupPosition, int childPosition) {
        return optionGroups.get(groupPosition).getOptions().get(childPosition);
    }

    /**
     * Ids are simply the positions within the group, matching getGroupId's use of the group
     * position.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return optionGroups.get(groupPosition).getOptions().size();
    }

    @Override
    public OptionGroup getGroup(int groupPosition) {
        return optionGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return optionGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Writes each bound group's array into its options as strings. For example, [false,true] sets
     * "false" and "true". Groups never bound keep their earlier checked values, and the same list
     * object is returned.
     */
    public List<OptionGroup> getUpdatedOptionGroupList() {
        for (int i = 0; i < optionGroups.size(); i++) {
            OptionGroup optionGroup = optionGroups.get(i);
            boolean[] groupChecked = checkedStates.get(i);
            if (groupChecked != null) {
                for (int j = 0; j < optionGroup.getOptions().size(); j++) {
                    Option option = optionGroup.getOptions().get(j);
                    String checkedValue = "" + groupChecked[j];
                    option.setChecked(checkedValue);
                }
            }
        }
        return optionGroups;
    }

    /**
     * Treats null, empty and the text "null" in any letter case as absent.
     */
    private static boolean isMissing(String value) {
        return TextUtils.isEmpty(value) || value.equalsIgnoreCase("null");
    }
}
