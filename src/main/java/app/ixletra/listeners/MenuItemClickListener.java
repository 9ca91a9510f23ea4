/*
 * Turns a tap on a menu item into the activity's selection state: it copies the product's image
 * URL, name, description, cost and calories into activity fields and starts a modifier request.
 * When the open-dining resource flag is on it uses the open-dining id and may show a sold-out
 * alert instead; otherwise it uses the regular product id.
 */
package app.ixletra.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.MenuItemsActivity;
import com.jalvivio.client.android.app.ixletra.api.model.Image;
import com.jalvivio.client.android.app.ixletra.api.model.Product;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.util.CustomDialogModal;

import java.util.List;

public class MenuItemClickListener implements RecyclerTouchListener.ClickListener {


    private final MenuItemsActivity activity;

    public MenuItemClickListener(MenuItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int position) {
        // The tap position indexes menuCategory's product list directly, so the on-screen order
        // has to follow that list.
        Product product = (Product) activity.menuCategory.getProducts().get(position);
        if (null != product) {
            String imageFileName = null;
            List<Image> imageList = product.getImageList();
            if (null != imageList && !imageList.isEmpty()) {
                // Takes the first image whose group name equals mobile-app-large ignoring case;
                // without one, imageFileName stays null.
                for (Image image : imageList) {
                    if (!TextUtils.isEmpty(image.getGroupName()) && image.getGroupName().equalsIgnoreCase("mobile-app-large")) {
                        imageFileName = image.getFileName();
                        break;
                    }
                }
            }
            // Without a matching image the selected URL is imageBaseUrl alone, not imageBaseUrl
            // followed by null.
            activity.selectedImageUrl = activity.imageBaseUrl + (TextUtils.isEmpty(imageFileName) ? "" : imageFileName);
            activity.selectedProductName = product.getName();
            activity.selectedProductDescription = product.getDescription();


            if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                String selectionText = "Selected id: " + product.getOdId() + "Selected name: " + product.getName();


                activity.saveProductID("" + product.getOdId());
                // The sold-out dialog appears only when the activity has the check on and the
                // product is flagged; otherwise modifiers load for the open-dining id.
                if (activity.soldOutCheckEnabled && product.isSoldOut) {
                    CustomDialogModal.newInstance(activity, activity.getResources().getString(R.string.item_sold_out_alert_title), activity.getResources().getString(R.string.item_sold_out_alert_description_for_menu), activity.getString(R.string.ok), CustomDialogModal.DialogType.ALERTTITLE, new SoldOutDialogClickListener(activity));
                } else {
                    activity.getModifiersForProductOenDining(product.getOdId());
                }

            } else {
                activity.saveProductID("" + product.getId());
                activity.fetchModifierRequest(product.getId());
            }

            activity.selectedProductCost = String.valueOf(product.getCost());
            // For base 200, separator - and max 400 this reads 200 - 400 followed by the calories
            // label.
            activity.selectedProductCalories = product.getBaseCalories() + " " + product.getCaloriesSeparator() + " " + product.getMaxCalories()
                    + " " + activity.getResources().getString(R.string.menu_item_calories_text);

        } else {
            // A null entry in the list gets a short toast instead of a selection.
            Toast.makeText(activity, "Product is not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

}
