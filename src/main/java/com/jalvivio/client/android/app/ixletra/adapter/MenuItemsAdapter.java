/*
 * Binds a list of Product objects to RecyclerView rows, one inflated menu_item_list row per
 * product. The constructor turns the screen size into pixel sizes once. Each holder's constructor
 * applies those sizes and the fonts to its row, so every row has the same proportions. Binding
 * copies the holder's views into the adapter's shared view fields, then fills in the name, price,
 * calories, image and sold-out state from the product. Resource flags choose between the
 * open-dining image path and the base-URL path, and decide whether calories and the sold-out label
 * are handled at all.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.Product;
import com.jalvivio.client.android.app.ixletra.helper.SimpleImageLoader;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import app.util.TextHelper;

import java.util.List;

public class MenuItemsAdapter extends RecyclerView.Adapter<MenuItemsAdapter.MyViewHolder> {

    public Activity activity;
    public List<Product> products;
    public int screenWidth = 0, screenHeight = 0;
    public String baseImageUrl = "";
    /**
     * Pixel sizes derived in the constructor from the screen size. The holder constructor reads
     * them, so they must be set before any holder is created.
     */
    public int imageWidth = 0, imageHeight = 0, horizontalMargin = 0, priceRightMargin = 0, itemVerticalMargin = 0, priceTopMargin = 0, arrowWidth = 0, arrowHeight = 0;

    /**
     * These views point at the row currently being bound; each holder keeps its own and binding
     * copies them here from the holder passed in.
     */
    public LinearLayout itemLayout, itemDetailLayout,contentLayout;
    public TextView itemNameTextView, itemPriceTextView, soldOutTextView, calorieTextView;
    public ImageView itemImageView;
    /**
     * Read only when the open-dining flag resource is false. Otherwise binding never touches the
     * calorie view's visibility.
     */
    public boolean showCalories;

    public MenuItemsAdapter(Activity activity, List<Product> products, boolean showCalories, int screenWidth, int screenHeight, String baseImageUrl) {
        this.activity = activity;
        this.products = products;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.baseImageUrl = baseImageUrl;

        LayoutInflater mInflator = (LayoutInflater) this.activity.getSystemService(this.activity.LAYOUT_INFLATER_SERVICE);
        SimpleImageLoader simpleImageLoader = new SimpleImageLoader(this.activity.getApplicationContext());
        this.showCalories = showCalories;
        // Each size is a fixed fraction of a screen dimension, truncated by the int cast. On a
        // 1080 by 1920 screen the image is 320 by 263, the side margin 39, the price right margin
        // 21, the row vertical margin 43, the price top margin 14 and the arrow 66 square.
        imageWidth = (int) (screenWidth * 0.2963);
        imageHeight = (int) (screenHeight * 0.1374);
        horizontalMargin = (int) (screenWidth * 0.037);
        priceRightMargin = (int) (screenWidth * 0.02);
        itemVerticalMargin = (int) (screenHeight * 0.0224);
        priceTopMargin = (int) (screenHeight * 0.0075);
        arrowWidth = (int) (screenWidth * 0.0617);
        arrowHeight = arrowWidth;
    }

    /**
     * Non-static inner class, so it can read the adapter's pixel sizes and activity. The casts
     * below require these views to sit in LinearLayouts, except the arrow, which must sit in a
     * RelativeLayout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView arrowIcon;
        public LinearLayout itemLayout, itemDetailLayout, contentLayout;
        public TextView itemNameTextView, itemPriceTextView, soldOutTextView, calorieTextView;
        public ImageView itemImageView;
        public MyViewHolder(View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
            itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);

            itemNameTextView = (TextView) view.findViewById(R.id.itemNameTextView);
            calorieTextView = (TextView) view.findViewById(R.id.calTextView);
            itemPriceTextView = (TextView) view.findViewById(R.id.itemPriceTextView);


            itemImageView = (ImageView) view.findViewById(R.id.itemImageView);
            itemDetailLayout = (LinearLayout) view.findViewById(R.id.itemDetailLayout);

            arrowIcon = (ImageView) view.findViewById(R.id.rightArrowIcon);
            soldOutTextView = (TextView) view.findViewById(R.id.itemSoldOutTextView);

            // Layout parameters are set once per holder rather than on every bind, because they
            // depend only on the screen size.
            LinearLayout.LayoutParams itemLayoutParam = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            itemLayoutParam.setMargins(0, itemVerticalMargin, 0, itemVerticalMargin);
            itemLayout.setLayoutParams(itemLayoutParam);

            LinearLayout.LayoutParams imageLayoutParam = (LinearLayout.LayoutParams) itemImageView.getLayoutParams();
            imageLayoutParam.width = imageWidth;
            imageLayoutParam.height = imageHeight;
            itemImageView.setLayoutParams(imageLayoutParam);

            LinearLayout.LayoutParams itemDetailLayoutParam = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
            itemDetailLayoutParam.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            itemDetailLayout.setLayoutParams(itemDetailLayoutParam);

            LinearLayout.LayoutParams priceViewLayoutParam = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
            priceViewLayoutParam.setMargins(0, priceTopMargin, priceRightMargin, 0);
            itemPriceTextView.setLayoutParams(priceViewLayoutParam);

            LinearLayout.LayoutParams calorieLayoutParam = (LinearLayout.LayoutParams) calorieTextView.getLayoutParams();
            calorieLayoutParam.setMargins(0, priceTopMargin, 0, 0);
            calorieTextView.setLayoutParams(calorieLayoutParam);

            RelativeLayout.LayoutParams arrowLayoutParam = (RelativeLayout.LayoutParams) arrowIcon.getLayoutParams();
            arrowLayoutParam.height = arrowHeight;
            arrowLayoutParam.width = arrowWidth;
            arrowIcon.setLayoutParams(arrowLayoutParam);

            // Names and the sold-out label get the bold headline font, while price and calories
            // get the regular one.
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, itemNameTextView, soldOutTextView);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemPriceTextView, calorieTextView);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row's XML layout attributes
        // are resolved for the parent while RecyclerView does the attaching.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Product product = products.get(position);
        // The rest of this method works through these adapter fields. They therefore refer to this
        // holder's views only until the next bind replaces them.
        itemLayout = holder.itemLayout; itemDetailLayout = holder.itemDetailLayout; contentLayout = holder.contentLayout;
        itemNameTextView = holder.itemNameTextView; itemPriceTextView = holder.itemPriceTextView;
        soldOutTextView = holder.soldOutTextView; calorieTextView = holder.calorieTextView;
        itemImageView = holder.itemImageView;
        // A null product leaves the row's text and image as they were, but the row still gets the
        // click tag and listener.
        if (product != null) {
            String productName = product.getName();
            double productPrice = product.getCost();
            // Built before any check. With base 200, separator "-" and max 400 it reads "200 - 400
            // " followed by the calories string resource.
            String calorieText = product.getBaseCalories() + " " + product.getCaloriesSeparator() + " " + product.getMaxCalories() + " " + activity.getResources().getString(R.string.menu_item_calories_text);
            String imageUrl = product.getImageUrlSuffix();
            List<String> openDiningBaseUrlList = product.getImages();
            itemNameTextView.setText(productName);
            // The price view is changed only for a positive cost. For example, 4.5 becomes "$ "
            // followed by Utils.convertToTwoDecimal(4.5).
            if (productPrice > 0) {
                itemPriceTextView.setVisibility(View.VISIBLE);
                itemPriceTextView.setText(TextHelper.builderOf("$ ").append(Utils.convertToTwoDecimal(productPrice)).toString());
            }
            // Calories are handled only when open dining is off. They show when showCalories is
            // set and max calories is neither empty nor the literal text "null"; otherwise the
            // view is hidden.
            if (!activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                if (showCalories && !product.getMaxCalories().equals("null") && !TextUtils.isEmpty(product.getMaxCalories())) {
                    calorieTextView.setVisibility(View.VISIBLE);
                    calorieTextView.setText(calorieText);
                } else {
                    calorieTextView.setVisibility(View.GONE);
                }
            }
            // If either URL part is empty or reads "null" in any case, no URL is composed. Open
            // dining then loads each entry of the product's image list into the same view in turn;
            // otherwise the loading placeholder is shown.
            if (TextUtils.isEmpty(baseImageUrl) || TextUtils.isEmpty(imageUrl) || baseImageUrl.equalsIgnoreCase("null") || imageUrl.equalsIgnoreCase("null")) {
                if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled) && openDiningBaseUrlList != null) {
                    for (String image : openDiningBaseUrlList) {
                        Utils.loadImage(activity, image, itemImageView);
                    }
                } else {
                    itemImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.loading_image));

                }
            } else {
                // The suffix is appended to the base URL unchanged, so any separator must already
                // be part of one of the two strings.
                imageUrl = baseImageUrl + imageUrl;
                Utils.loadImage(activity, imageUrl, itemImageView);
            }
            // The sold-out label is made visible only when both the resource flag and the
            // product's own flag are true.
            if (activity.getResources().getBoolean(R.bool.is_sold_out_enabled_for_open_dining)) {
                if (product.isSoldOut) {
                    soldOutTextView.setVisibility(View.VISIBLE);
                }
            }
        }
        // The position is stored in the tag so the listener reads the row index from the clicked
        // view at click time.
        contentLayout.setTag(position);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickedPosition = (int)view.getTag();
                Product productObject = products.get(clickedPosition);
                String productId = productObject.getId();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null by the time RecyclerView asks for the count.
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView then reuses a
        // holder only for the same position and creates new holders instead of recycling another
        // row's.
        return  position;
    }
}
