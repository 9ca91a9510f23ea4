/*
 * Builds an expandable menu list in which each group is a Product shown as an upper-case header
 * and each child is one of that product's GroupItems rows. Row views are reused when the list
 * passes a convertView. For that reason getChildView and getGroupView set every margin, size, text
 * and visibility on each call rather than once at inflation. All sizes come from fractions of the
 * screen size computed in the constructor. Tapping a child row saves the store as JSON in
 * preferences and opens AddItemQuantityActivity with the item's details as extras.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.api.model.Product;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class MenuItemExpandableListAdapter extends BaseExpandableListAdapter {

    public List<Product> products;
    public Activity activity;
    public int imageWidth = 0, imageHeight = 0, horizontalMargin = 0, priceRightMargin = 0, verticalMargin = 0, priceTopMargin = 0, arrowWidth = 0, arrowHeight = 0;
    public int screenWidth, screenHeight;
    public String imageBaseUrl;
    public Store store;
    public PreferencesManager preferencesManager;
    /**
     * Passed through unchanged to AddItemQuantityActivity as the "isFromMayWesuggest" extra.
     */
    public boolean fromMayWeSuggest;

    public MenuItemExpandableListAdapter(Activity activity, List<Product> products, int screenWidth, int screenHeight, String imageBaseUrl, Store store, boolean fromMayWeSuggest) {
        this.activity = activity;
        this.products = products;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.imageBaseUrl = imageBaseUrl;
        this.store = store;
        // Built once here and shared by every row's click handler.
        preferencesManager = new PreferencesManager(activity);
        this.fromMayWeSuggest = fromMayWeSuggest;


        // sizes are proportional to the screen dimensions
        imageWidth = (int) ((double) screenWidth * 0.29630);
        imageHeight = (int) ((double) screenHeight * 0.13740);
        horizontalMargin = (int) ((double) screenWidth * 0.037);
        priceRightMargin = (int) ((double) screenWidth * 0.020);
        verticalMargin = (int) ((double) screenHeight * 0.0224);
        priceTopMargin = (int) ((double) screenHeight * 0.0075);
        arrowWidth = (int) ((double) screenWidth * 0.0617);
        // Both arrow sides use the screen width, so the arrow is square: 1080 * 0.0617 = 66.636,
        // giving 66 px.
        arrowHeight = (int) ((double) screenWidth * 0.0617);


    }

    @Override
    public GroupItems getChild(int groupPosition, int childPosition) {
        // Children are indexed within the product's item list, and an out-of-range position throws
        // from List.get.
        return (products.get(groupPosition).getItemList().get(childPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the index inside the group, so every group reuses the same child ids.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final GroupItems item = getChild(groupPosition, childPosition);

        // A null convertView means there is no row to reuse. Otherwise the recycled row keeps the
        // previous child's state until it is overwritten below.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.menu_item_list, parent, false);
        }

        RelativeLayout mainLayout = convertView.findViewById(R.id.mainLayout);
        LinearLayout contentLayout = convertView.findViewById(R.id.contentLayout);
        LinearLayout itemLayout = convertView.findViewById(R.id.itemLayout);
        TextView itemNameTextView = convertView.findViewById(R.id.itemNameTextView);
        TextView calTextView = convertView.findViewById(R.id.calTextView);
        TextView itemPriceTextView = convertView.findViewById(R.id.itemPriceTextView);
        TextView itemDividerTextView = convertView.findViewById(R.id.itemDividerTextView);
        ImageView itemImageView = convertView.findViewById(R.id.itemImageView);
        LinearLayout itemDetailLayout = convertView.findViewById(R.id.itemDetailLayout);
        ImageView rightArrowImageView = convertView.findViewById(R.id.rightArrowIcon);
        View itemDividerView = convertView.findViewById(R.id.itemDividerView);

        // setting margin
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
        layoutParams.setMargins(0, verticalMargin, 0, verticalMargin);
        itemLayout.setLayoutParams(layoutParams);


        layoutParams = (LinearLayout.LayoutParams) itemImageView.getLayoutParams();
        layoutParams.setMargins(horizontalMargin, 0, 0, 0);
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        itemImageView.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        itemDetailLayout.setLayoutParams(layoutParams);


        layoutParams = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
        layoutParams.setMargins(0, priceTopMargin, priceRightMargin, 0);
        itemPriceTextView.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) calTextView.getLayoutParams();
        layoutParams.setMargins(0, priceTopMargin, 0, 0);
        calTextView.setLayoutParams(layoutParams);


        layoutParams = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        itemDividerTextView.setLayoutParams(layoutParams);

        // The arrow and divider sit in a RelativeLayout, so they take RelativeLayout.LayoutParams;
        // a parent of another type would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParamsRelative = (RelativeLayout.LayoutParams) rightArrowImageView.getLayoutParams();
        layoutParamsRelative.setMargins(0, 0, horizontalMargin, 0);
        layoutParamsRelative.height = arrowHeight;
        layoutParamsRelative.width = arrowWidth;
        rightArrowImageView.setLayoutParams(layoutParamsRelative);


        layoutParamsRelative = (RelativeLayout.LayoutParams) itemDividerView.getLayoutParams();
        layoutParamsRelative.setMargins(horizontalMargin , 0, horizontalMargin, 0);
        itemDividerView.setLayoutParams(layoutParamsRelative);

        // Set visible on each call so a recycled row always shows its divider.
        itemDividerView.setVisibility(View.VISIBLE);






        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, itemNameTextView);
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemPriceTextView, calTextView);


        item.getSubItems();
        new ArrayList<>();
        String priceString;

        item.isAvailableOnline();

        double minimunPrice = item.getMinimumPrice();
        double maximunPrice = item.getMaximumPrice();
        // Shows a range only when both prices are positive: a min of 4.5 and a max of 9 give "$" +
        // formatted 4.5 + " - $" + formatted 9. With only a minimum, the text ends in two spaces.
        // A minimum of zero or below hides the price even when the maximum is positive.
        if(minimunPrice > 0 && maximunPrice > 0)
        {
            itemPriceTextView.setVisibility(View.VISIBLE);
            priceString = "$" + Utils.convertToTwoDecimal(item.getMinimumPrice()) + " - " + "$" + Utils.convertToTwoDecimal(item.getMaximumPrice());
            itemPriceTextView.setText(priceString);
        }else if(minimunPrice > 0){
            itemPriceTextView.setVisibility(View.VISIBLE);
            priceString = "$" + Utils.convertToTwoDecimal(item.getMinimumPrice()) + "  ";
            itemPriceTextView.setText(priceString);
        }else{
            itemPriceTextView.setVisibility(View.GONE);
        }

        itemNameTextView.setText(item.getName());

        // Calories are hidden only when both bounds are empty or the literal "null" string.
        if (isMissing(item.getCalorieMinimum()) && isMissing(item.getCalorieMaximum())) {
            calTextView.setVisibility(View.GONE);
        } else {
            calTextView.setVisibility(View.VISIBLE);

            String minimumString = !isMissing(item.getCalorieMinimum()) ? item.getCalorieMinimum() + (isMissing(item.getCalorieMaximum()) ? "Cal" : " - ") : "";
            String maximumString = !isMissing(item.getCalorieMaximum()) ? item.getCalorieMaximum() + "Cal" : "";
            String calorieString = "Adds " + minimumString + maximumString;
            calTextView.setText(calorieString);
        }


        String imageUrl = item.getImage();
        // If either part is empty or "null" in any letter case, the placeholder drawable is shown
        // instead of loading an image.
        if (TextUtils.isEmpty(imageBaseUrl) || TextUtils.isEmpty(imageUrl) || imageBaseUrl.equalsIgnoreCase("null") || imageUrl.equalsIgnoreCase("null"))
            itemImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.loading_image));
        else {
            // Base and path are joined with no separator, so one of them must supply the slash.
            imageUrl = new StringBuilder().append(imageBaseUrl).append(imageUrl).toString();
            Utils.loadImage(activity, imageUrl, itemImageView);
        }

        // Reassigned on each call so the listener closes over this row's current child, not the
        // one the recycled view showed before.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageUrl = item.getImage();
                String menuName = item.getName();
                String menuDescription = item.getDescription();
                double itemMinimumPrice = item.getMinimumPrice();
                double itemMaximumPrice = item.getMaximumPrice();
                String calorieString = item.getCalorieDefault();

                Intent intent = new Intent(activity, AddItemQuantityActivity.class);
                // This extra joins base and path without the empty or "null" checks applied to the
                // row image above.
                intent.putExtra("BackgroundImageUrl", imageBaseUrl + imageUrl);
                intent.putExtra("BackgroundImageBaseUrl", imageBaseUrl);
                intent.putExtra("MenuName", menuName);
                intent.putExtra("MenuDescription", menuDescription);
                intent.putExtra("Store", store);
                // Prices are sent as strings built by concatenation; for example, 4.5 becomes
                // "4.5".
                intent.putExtra("itemprice",itemMinimumPrice+"");
                intent.putExtra("maximum_price",itemMaximumPrice+"");
                intent.putExtra("front_end_description",item.getFrontEndDescription());
                intent.putExtra("itemcalories", calorieString);
                intent.putExtra("catering_item", item);

                intent.putExtra("isFromMayWesuggest",fromMayWeSuggest);
                Gson gson = new Gson();
                // The store is written to preferences under "Store" before the activity starts, in
                // addition to the "Store" extra.
                preferencesManager.setStringValue("Store", gson.toJson(store));
                intent.putExtra("isEditItem", false);

                activity.startActivity(intent);

            }
        });

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that product's item list.
        return products.get(groupPosition).getItemList().size();
    }

    @Override
    public Product getGroup(int groupPosition) {
        return products.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return products.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions. Since hasStableIds reports true, they name the same group only
        // while products keep their order.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Product product = getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.sub_category_header_screen, parent, false);
        }

        TextView subCategoryHeaderNameTextView = convertView.findViewById(R.id.subCategoryNameTextView);
        RelativeLayout contentLayout = convertView.findViewById(R.id.contentLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Headers get the full vertical margin above and half below, so a header sits closer to
        // its first child than to the row above it.
        layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin / 2);
        contentLayout.setLayoutParams(layoutParams);


        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, subCategoryHeaderNameTextView);

        // Upper-casing uses the device's default locale.
        subCategoryHeaderNameTextView.setText(product.getName().toUpperCase());

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable. The taps themselves are handled by the listener on
        // the row's content layout.
        return true;
    }

    /**
     * Returns true for null, for "" and for "null" in any letter case, such as "NULL".
     * TextUtils.isEmpty checks for null first, so equalsIgnoreCase never runs on null.
     */
    private static boolean isMissing(String value) {
        return TextUtils.isEmpty(value) || value.equalsIgnoreCase("null");
    }




}
