/*
 * Adapts a list of GroupItems to an expandable list: each top-level entry is a header row showing
 * its name, and each child, taken from that group's getItems(), is a menu-item row showing name
 * and price. The constructor turns the screen size into pixel sizes and margins once. getGroupView
 * and getChildView then apply those values to every inflated or recycled row. The list widget
 * drives everything through the count, getter and view callbacks, and each callback indexes
 * straight into groupItems.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row views may be recycled, so both view methods reapply sizes, margins, fonts, text and
 * visibility on every bind rather than only when inflating.
 */
public class CateringModifiersAdapter extends BaseExpandableListAdapter {

    public static final String PREFIX_COST = "$";
    public Activity activity;

    /**
     * The constructor replaces this empty list with the caller's list itself, so later changes to
     * that list appear in the adapter.
     */
    public List<GroupItems> groupItems = new ArrayList<GroupItems>();
    /**
     * Pixel values worked out once in the constructor from fixed fractions of the screen size.
     */
    public int imageWidth = 0, imageHeight = 0, horizontalMargin = 0, priceRightMargin = 0, verticalMargin = 0, textTopMargin = 0, arrowWidth = 0, arrowHeight = 0;
    public int screenWidth, screenHeight;

    public CateringModifiersAdapter(final Activity activity, final List<GroupItems> items, int screenWidth,
                                    int screenHeight, final Store storeDefault) {
        this.activity = activity;
        this.groupItems = items;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // Casting to int truncates. For a 1080 by 1920 screen: imageWidth 320, imageHeight 263,
        // horizontalMargin 39, priceRightMargin 21, verticalMargin 43, textTopMargin 14,
        // arrowWidth 66.
        imageWidth = (int) (this.screenWidth * 0.2963);
        imageHeight = (int) (this.screenHeight * 0.1374);
        horizontalMargin = (int) (this.screenWidth * 0.0370);
        priceRightMargin = (int) (this.screenWidth * 0.020);
        verticalMargin = (int) (this.screenHeight * 0.0224);
        textTopMargin = (int) (this.screenHeight * 0.0075);
        arrowWidth = (int) (this.screenWidth * 0.0617);
        // The arrow is square because its height reuses the width, which comes from screen width
        // alone.
        arrowHeight = arrowWidth;
    }

    @Override
    public GroupItems getChild(int groupPosition, int childPosititon) {
        // Children are GroupItems too, read from the parent group's getItems(); an out-of-range
        // position throws from List.get.
        return this.groupItems.get(groupPosition).getItems().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's position within its group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final GroupItems item = getChild(groupPosition, childPosition);

        // When the list supplies no recycled view, menu_item_list is inflated against the parent
        // without attaching it, so the list can add it itself.
        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());
            convertView = infalInflater.inflate(R.layout.menu_item_list, parent, false);
        }

        RelativeLayout mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
        LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
        LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
        TextView itemNameTextView = (TextView) convertView.findViewById(R.id.itemNameTextView);
        TextView calTextView = (TextView) convertView.findViewById(R.id.calTextView);
        TextView itemPriceTextView = (TextView) convertView.findViewById(R.id.itemPriceTextView);
        TextView itemDividerTextView = (TextView) convertView.findViewById(R.id.itemDividerTextView);
        ImageView itemImageView = (ImageView) convertView.findViewById(R.id.itemImageView);
        LinearLayout itemDetailLayout = (LinearLayout) convertView.findViewById(R.id.itemDetailLayout);
        ImageView rightArrowIcon = (ImageView) convertView.findViewById(R.id.rightArrowIcon);
        View itemDividerView = (View) convertView.findViewById(R.id.itemDividerView);

        // These casts depend on the view types in menu_item_list: each view must sit in a
        // LinearLayout or RelativeLayout as cast here, or a ClassCastException is thrown.
        LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
        itemLayoutParams.setMargins(0, verticalMargin, 0, verticalMargin);
        itemLayout.setLayoutParams(itemLayoutParams);

        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) itemImageView.getLayoutParams();
        imageLayoutParams.setMargins(horizontalMargin, 0, 0, 0);
        imageLayoutParams.width = imageWidth;
        imageLayoutParams.height = imageHeight;
        itemImageView.setLayoutParams(imageLayoutParams);

        LinearLayout.LayoutParams itemDetailLayoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
        itemDetailLayoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        itemDetailLayout.setLayoutParams(itemDetailLayoutParams);

        LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
        priceLayoutParams.setMargins(0, textTopMargin, priceRightMargin, 0);
        itemPriceTextView.setLayoutParams(priceLayoutParams);

        LinearLayout.LayoutParams calLayoutParams = (LinearLayout.LayoutParams) calTextView.getLayoutParams();
        calLayoutParams.setMargins(0, textTopMargin, 0, 0);
        calTextView.setLayoutParams(calLayoutParams);

        LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
        dividerLayoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        itemDividerTextView.setLayoutParams(dividerLayoutParams);

        RelativeLayout.LayoutParams rightArrowLayoutParams = (RelativeLayout.LayoutParams) rightArrowIcon.getLayoutParams();
        rightArrowLayoutParams.setMargins(0, 0, horizontalMargin, 0);
        rightArrowLayoutParams.height = arrowHeight;
        rightArrowLayoutParams.width = arrowWidth;
        rightArrowIcon.setLayoutParams(rightArrowLayoutParams);

        RelativeLayout.LayoutParams dividerImageLayoutParams = (RelativeLayout.LayoutParams) itemDividerView.getLayoutParams();
        dividerImageLayoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        itemDividerView.setLayoutParams(dividerImageLayoutParams);
        // Visibility is set on every bind, so a recycled row always shows its divider.
        itemDividerView.setVisibility(View.VISIBLE);

        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, itemNameTextView);
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemPriceTextView, calTextView);

        item.getSubItems();
        List<Long> ids = new ArrayList<Long>();
        item.isAvailableOnline();
        double minimumPrice = item.getMinimumPrice();
        double maximumPrice = item.getMaximumPrice();
        // Both prices above zero show a range, e.g. 5 and 12 give "$" + convertToTwoDecimal(5) + "
        // - $" + convertToTwoDecimal(12).
        if (minimumPrice > 0 && maximumPrice > 0) {
            itemPriceTextView.setVisibility(View.VISIBLE);
            itemPriceTextView
                    .setText(PREFIX_COST + Utils.convertToTwoDecimal(item.getMinimumPrice()) + " - "
                            + PREFIX_COST
                            + Utils.convertToTwoDecimal(item.getMaximumPrice()));
        }
        else {
            // With no positive maximum, only the minimum is shown, followed by two spaces. If the
            // minimum is zero or negative, the price view is hidden even when the maximum is
            // positive.
            if (minimumPrice > 0) {
                itemPriceTextView.setVisibility(View.VISIBLE);
                itemPriceTextView.setText(PREFIX_COST
                        + Utils.convertToTwoDecimal(item.getMinimumPrice())
                        + "  ");
            }
            else {
                // The branches together set visibility in every case, so a recycled row never
                // keeps the previous item's price state.
                itemPriceTextView.setVisibility(View.GONE);
            }
        }

        itemNameTextView.setText(item.getName());

        // The listener is set again on each bind and captures this row's item, replacing any
        // listener left from an earlier item on a recycled view.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemImagePathStr = item.getImage();

                String itemName = item.getName();
                String descriptionStr = item.getDescription();
                double minimumPrice = item.getMinimumPrice();
                double maximumPrice = item.getMaximumPrice();
                int minimumCal = item.getCalorieDefault();

            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives the size of the group's item list, which must match the positions getChild can
        // reach.
        return this.groupItems.get(groupPosition).getItems().size();
    }

    @Override
    public GroupItems getGroup(int groupPosition) {
        return this.groupItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Gives the number of header rows, taken from groupItems.
        return this.groupItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // As with children, the group's id is its position.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final GroupItems group = getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());
            // Headers use their own layout, sub_category_header_screen, separate from the item
            // rows.
            convertView = infalInflater.inflate(R.layout.sub_category_header_screen, parent, false);
        }

        TextView subCategoryNameTextView = (TextView) convertView.findViewById(R.id.subCategoryNameTextView);
        RelativeLayout contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);

        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The bottom margin is half of verticalMargin using integer division, e.g. 43 / 2 gives
        // 21.
        contentLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin / 2);
        contentLayout.setLayoutParams(contentLayoutParams);

        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, subCategoryNameTextView);

        subCategoryNameTextView.setText(group.getName());

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        // Tells the list that the position-based ids above stay tied to the same data across
        // changes.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is reported selectable, so the list will handle clicks on any child.
        return true;
    }
}
