/*
 * Shows Category objects as grid cells, each with a name and an image, and opens the item screen
 * for a category when its cell is tapped. The constructor derives cell and image sizes from the
 * screen width, and the holder constructor applies them. Binding picks the image source using the
 * open-dining flag resource. The click listener checks network availability and the category's
 * product list before starting MenuItemsActivity. It casts the activity to MenuActivity to pass
 * the store along.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.MenuActivity;
import com.jalvivio.client.android.app.ixletra.activity.MenuItemsActivity;
import com.jalvivio.client.android.app.ixletra.api.model.Category;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {

    public Activity activity;
    public List<Category> categories;
    public int screenWidth = 0, screenHeight = 0, cellWidth, cellContentWidth, imageWidth, imageHeight, textMargin;
    public String baseImageUrl;

    public MenuListAdapter(Activity activity, List<Category> categories, int screenWidth, int screenHeight, String baseImageUrl) {
        this.activity = activity;
        this.categories = categories;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.baseImageUrl = baseImageUrl;
        // On a 1080-pixel-wide screen the cell is 426 square and the image is 426 by 284, that is
        // 213 plus 71 from integer halves and sixths. The text side margin is 13.
        cellWidth = (int) (screenWidth * 0.3951);
        cellContentWidth = cellWidth;
        imageWidth = cellWidth;
        imageHeight = (cellWidth / 2) + (cellWidth / 6);
        textMargin = (int) (screenWidth * 0.0123);
    }

    /**
     * Inner class so it can read the adapter's sizes. The casts assume contentLayout sits in a
     * FrameLayout and that the image and text views sit in LinearLayouts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView contentTextView;
        public LinearLayout contentLayout;
        public ImageView contentImageView;

        public ViewHolder(View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
            LinearLayout contentImageLayout = (LinearLayout) view.findViewById(R.id.contentImageLayout);

            contentImageView = (ImageView) view.findViewById(R.id.contentImageView);
            contentTextView = (TextView) view.findViewById(R.id.contentTextView);

            // Width and height both come from cellWidth, so each cell is square and the image
            // fills two thirds of its height.
            FrameLayout.LayoutParams rootLayoutParam = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
            rootLayoutParam.width = cellWidth;
            rootLayoutParam.height = cellContentWidth;
            contentLayout.setLayoutParams(rootLayoutParam);

            LinearLayout.LayoutParams contentImageLayoutParam = (LinearLayout.LayoutParams) contentImageView.getLayoutParams();
            contentImageLayoutParam.width = imageWidth;
            contentImageLayoutParam.height =  imageHeight;
            contentImageView.setLayoutParams(contentImageLayoutParam);

            LinearLayout.LayoutParams textlayoutParam = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
            textlayoutParam.setMargins(textMargin, 0, textMargin, 0);
            contentTextView.setLayoutParams(textlayoutParam);

            // Applied once per holder, so bound rows never change font.
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, contentTextView);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_grid_items, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Category categoryObject = categories.get(position);
        if (categoryObject != null) {
            String categoryName = categoryObject.getName();
            String categoryUrlSuffix = categoryObject.getImageUrl();
            holder.contentTextView.setText(categoryName);

            // With open dining on, the category's image value is used as a complete URL, and an
            // empty value gives the placeholder.
            if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                if (TextUtils.isEmpty(categoryUrlSuffix)) {
                    holder.contentImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.loading_image));
                } else {
                    Utils.loadImage(activity, categoryUrlSuffix, holder.contentImageView);
                }
            } else {
                // Otherwise the base URL and suffix are joined directly, unless either is empty or
                // reads "null" in any case.
                if (TextUtils.isEmpty(baseImageUrl) || TextUtils.isEmpty(categoryUrlSuffix) || baseImageUrl.equalsIgnoreCase("null") || categoryUrlSuffix.equalsIgnoreCase("null")) {
                    holder.contentImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.loading_image));
                } else {
                    String imageUrl = baseImageUrl + categoryUrlSuffix;
                    Utils.loadImage(activity, imageUrl, holder.contentImageView);
                }
            }
        }
        // The position is kept in the tag so the listener can read it back from the clicked view.
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    int clickedPosition = (int) view.getTag();
                    Category categoryObject = categories.get(clickedPosition);
                    if (categoryObject != null) {
                        String categoryId = categoryObject.getId();
                        String categoryName = categoryObject.getName();

                        //-------------Start SubMenu Screens------------
                        if (Utils.isNetworkAvailable(activity)) {
                            // A category opens only when its product list is non-null and
                            // non-empty. Otherwise a short toast says the submenu is unavailable.
                            if (categories.get(position).getProducts() != null && !categories.get(position).getProducts().isEmpty()) {
                                Intent goToSubMenuActivity = new Intent(activity, MenuItemsActivity.class);
                                // The category and store are passed as intent extras, so their
                                // types must be Parcelable or Serializable. The receiving screen
                                // must use the keys "category", "baseImageUrl" and "Store".
                                goToSubMenuActivity.putExtra("category", categories.get(clickedPosition));
                                goToSubMenuActivity.putExtra("baseImageUrl", baseImageUrl);
                                // This cast throws ClassCastException unless the adapter was built
                                // with a MenuActivity.
                                goToSubMenuActivity.putExtra("Store", ((MenuActivity) activity).getStore());
                                activity.startActivity(goToSubMenuActivity);
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.sub_menu_not_available_error_message), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Without a network no category check is made, and the user only sees
                            // the no-internet toast.
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id follows the slot rather than the category.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // As with the menu items, each position gets its own view type, so holders are not
        // recycled across positions.
        return position;
    }

}
