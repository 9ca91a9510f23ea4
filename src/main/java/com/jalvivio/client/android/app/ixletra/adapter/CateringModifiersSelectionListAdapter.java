/*
 * Fills a single-group expandable list with modifier items, one child row per GroupItems entry,
 * under a fixed header. The selection is not held by the adapter but in static fields of
 * AddItemQuantityActivity (isModifierItemSelected and modifiersSelectionPosition). A checkbox
 * click or an updateSpecifyItem call writes those fields and calls notifyDataSetChanged. The
 * rebind then checks the matching row and pushes its name, price, description and image into the
 * activity's static views. Items that have selection groups instead clear the selection and open
 * CateringModifiersExtrasActivity for a result, and all sizes are scaled from the screen
 * dimensions once, in the constructor.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.ixletra.activity.CateringModifiersExtrasActivity;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class CateringModifiersSelectionListAdapter extends BaseExpandableListAdapter {
    public List<GroupItems> items;
    public Activity activity;
    public int horizontalMargin = 0, verticalMargin = 0, checkBoxWidth = 0, checkBoxHeight = 0;
    public CheckBox modifierCheckBox;
    public boolean isEditItem;
    public int screenHeight;
    public int screenWidth;
    public Store store;
    public String imagePrefix;

    public CateringModifiersSelectionListAdapter(Activity activity, List<GroupItems> items, int screenWidth, int screenHeight, Store store, String imagePrefix, boolean isEditItem) {
        this.activity = activity;
        this.items = items;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int size = this.items.size();
        this.store = store;
        this.imagePrefix = imagePrefix;
        this.isEditItem = isEditItem;

        // Margins and checkbox size are fractions of the screen, truncated to whole pixels: for a
        // 1080 x 1920 screen, horizontalMargin = (int) 39.96 = 39, verticalMargin = (int) 43.008 =
        // 43 and checkBoxWidth = (int) 93.312 = 93, and reusing the width as height keeps the
        // checkbox square.
        horizontalMargin = (int) (this.screenWidth * 0.037);
        verticalMargin = (int) (this.screenHeight * 0.0224);
        checkBoxWidth = (int) (this.screenWidth * 0.0864);
        checkBoxHeight = checkBoxWidth;
    }

    /**
     * There is only one group, so the child position alone indexes items and groupPosition plays
     * no part.
     */
    @Override
    public GroupItems getChild(int groupPosition, int childPosition) {
        return items.get(childPosition);
    }

    /**
     * Ids are row positions; with hasStableIds returning true, the list treats a row's position as
     * its identity.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final GroupItems item = getChild(groupPosition, childPosition);
        // Rows are recycled through convertView, so every view property below is set again on each
        // bind rather than only when the row is inflated.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.catering_modifiers_list_items, parent, false);
        }

        RelativeLayout contentLayout = convertView.findViewById(R.id.contentLayout);
        TextView modifierItemTextView = convertView.findViewById(R.id.modifierItemTextView);
        // The field is overwritten on every bind, so outside this method it refers to the checkbox
        // of whichever row was bound last.
        modifierCheckBox = convertView.findViewById(R.id.modifierItemCheckBox);
        View modifierItemDividerView = convertView.findViewById(R.id.modifierItemDividerView);

        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, modifierItemTextView);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        contentLayout.setLayoutParams(contentParams);

        RelativeLayout.LayoutParams modifierParams = (RelativeLayout.LayoutParams) modifierCheckBox.getLayoutParams();
        modifierParams.width = checkBoxWidth;
        modifierParams.height = checkBoxHeight;
        modifierCheckBox.setLayoutParams(modifierParams);
        modifierCheckBox.setBackground(activity.getResources().getDrawable(R.drawable.item_radio_button_selector));

        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) modifierItemDividerView.getLayoutParams();
        dividerParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        modifierItemDividerView.setLayoutParams(dividerParams);

        final CateringModifiersSelectionListAdapter adapter = this;
        final String itemName = item.getName();
        final double minimumPrice = item.getMinimumPrice();
        final double maximumPrice = item.getMaximumPrice();
        final String description = item.getDescription();
        final String frontEndDescription = item.getFrontEndDescription();
        final String frontEndimage = item.getImage();

        // With a positive minimum price the row reads name + " - $ " + formatted price, and
        // priceSpan colours only that suffix: spanStart is where the suffix begins and spanEnd
        // adds its length. A zero or negative price shows the bare name, and an empty name leaves
        // the text the recycled view already had.
        if (!itemName.isEmpty() && minimumPrice > 0) {
            String priceRange = " - $ ";
            StringBuilder buffer = new StringBuilder();
            buffer.append(priceRange);
            buffer.append(Utils.convertToTwoDecimal(minimumPrice));
            priceRange = buffer.toString();
            String text = itemName + priceRange;
            int spanStart = text.indexOf(priceRange);
            int spanEnd = spanStart + priceRange.length();
            SpannableString modifyText = new SpannableString(text);
            modifyText.setSpan(priceSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            modifierItemTextView.setText(modifyText);
        } else if (!itemName.isEmpty()) {
            modifierItemTextView.setText(itemName);
        }

        // Only the row whose position matches the shared selection is checked, and binding it
        // copies its name, minimum price, description and image into the activity's static views
        // and records the position as modifiersSelectionOldPosition. Every other row is explicitly
        // unchecked, which keeps recycled rows from showing a stale check.
        if (AddItemQuantityActivity.isModifierItemSelected
                && AddItemQuantityActivity.modifiersSelectionPosition == childPosition) {
            modifierCheckBox.setChecked(true);
            AddItemQuantityActivity.slideMenuTitleTextView.setText(itemName);
            AddItemQuantityActivity.itemPriceTextView.setText("$ " + Utils.convertToTwoDecimal(minimumPrice));
            AddItemQuantityActivity.modifiersSelectionOldPosition = childPosition;

            // The description is parsed twice: the first pass turns escaped markup such as
            // &lt;b&gt; into literal tags and the second renders them. An item without its own
            // description shows the activity's frontEndDescription instead.
            if (frontEndDescription != null && frontEndDescription.length() > 0) {
                Spanned htmlAsSpanned = Html.fromHtml(frontEndDescription);
                AddItemQuantityActivity.descriptionTextView.setText(Html.fromHtml(htmlAsSpanned.toString()));
            } else {
                AddItemQuantityActivity.descriptionTextView.setText(Html.fromHtml(AddItemQuantityActivity.frontEndDescription));
            }

            // The image path is imagePrefix followed by the item's image value, and the cast
            // requires the hosting activity to be an AddItemQuantityActivity.
            if (frontEndimage != null && frontEndimage.length() > 0) {
                ((AddItemQuantityActivity) activity).changeBackgroundImage(imagePrefix + frontEndimage);
            }
        } else {
            modifierCheckBox.setChecked(false);
        }

        modifierCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items with selection groups go through CateringModifiersExtrasActivity: the
                // shared selection is cleared and the quantity saved first, then the activity
                // starts with request code 16 and the item, store, edit flag and row position as
                // extras. Passing the item and store as extras requires both types to be
                // Serializable or Parcelable.
                if (item.getSelectionGroups().size() > 0) {
                    AddItemQuantityActivity.isModifierItemSelected = false;
                    if (activity instanceof AddItemQuantityActivity) {
                        ((AddItemQuantityActivity) activity).saveQuantityFromSelectionListAdapter();
                    }
                    Intent intent = new Intent(activity, CateringModifiersExtrasActivity.class);
                    intent.putExtra("selection_group_items", item);
                    intent.putExtra("store_arg", store);
                    intent.putExtra("isEditItem", isEditItem);
                    intent.putExtra("ChildPositionArg", childPosition);
                    activity.startActivityForResult(intent, 16);
                } else {
                    AddItemQuantityActivity.modifiersSelectionPosition = childPosition;
                    AddItemQuantityActivity.isModifierItemSelected = true;
                }
                // Rebinding all rows applies the new selection, checking the clicked row and
                // unchecking the one checked before.
                adapter.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Every item is a child of the single group.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * Exactly one group, which has no backing object; its header text is fixed.
     */
    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.sub_category_header_screen, parent, false);
        }

        TextView subCategoryNameTextView = convertView.findViewById(R.id.subCategoryNameTextView);
        RelativeLayout contentLayout = convertView.findViewById(R.id.contentLayout);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The header reuses the row margins but only half the vertical margin below, for example
        // 43 above and 21 below on a 1920-pixel-high screen.
        contentParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin / 2);
        contentLayout.setLayoutParams(contentParams);

        subCategoryNameTextView.setText("Select menu items:");
        subCategoryNameTextView.setTextColor(activity.getResources().getColor(R.color.theme_one_color_text_primary));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Only swaps the list reference; rows redraw on the next notifyDataSetChanged, such as the one
     * in the updateSpecifyItem overloads.
     */
    public void replaceItems(List<GroupItems> selectionGroupItems) {
        this.items = selectionGroupItems;
    }

    /**
     * Marks position as the selection and rebinds, so the matching row's details reach the
     * activity just as after a click.
     */
    public void updateSpecifyItem(int position) {
        AddItemQuantityActivity.isModifierItemSelected = true;
        AddItemQuantityActivity.modifiersSelectionPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items as well before rebinding, so position is read against newItems.
     */
    public void updateSpecifyItem(int position, List<GroupItems> newItems) {
        AddItemQuantityActivity.isModifierItemSelected = true;
        AddItemQuantityActivity.modifiersSelectionPosition = position;
        this.items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the id of the item at the shared selection position, or null when nothing is
     * selected; that position must be a valid index into the current items.
     */
    public String getSelectedItemId() {
        if (AddItemQuantityActivity.isModifierItemSelected) {
            int selectedPosition = AddItemQuantityActivity.modifiersSelectionPosition;
            return items.get(selectedPosition).getId();
        }

        return null;
    }

    /**
     * Used only for styling: clicking does nothing, and the price is drawn in color_text_fourth
     * without the usual link underline.
     */
    public ClickableSpan priceSpan = new ClickableSpan() {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.color_text_fourth));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View tv) {

        }
    };
}
