/*
 * Shows the order service types as a grid of icons in a bottom sheet. A tap converts that type's
 * restaurant to a JSONObject through Gson and passes it, with the type, to the host activity's
 * makeSelectedStoreRequest, then dismisses the sheet. The static GetInstance builds one shared
 * adapter on its first call and hands back that same adapter afterwards. The last tapped type is
 * kept for getSelectedOrderServiceTypeObj.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.LocationInfoActivity;
import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;
import com.jalvivio.client.android.app.ixletra.activity.StoreInfoActivity;
import com.jalvivio.client.android.app.ixletra.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.ixletra.api.Restaurant;
import com.jalvivio.client.android.app.ixletra.helper.GridBottomSheet;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderServiceTypeGridAdapter extends RecyclerView.Adapter<OrderServiceTypeGridAdapter.ViewHolder> {

    /**
     * This shared adapter is created by the first call to the static GetInstance and is then
     * returned to every later caller.
     */
    public static OrderServiceTypeGridAdapter bottomSheetGridAdapter;

    public Activity activity;
    public List<OrderServiceTypeObj> items;
    public OrderServiceTypeObj selectedOrderServiceTypeObj;

    public int imageTopMargin, imageSideMargin;
    public int imageWidth, imageHeight;

    public int screenWidth, screenHeight;

    /**
     * Once the adapter exists, the arguments of later calls are ignored, and the adapter stays
     * tied to the activity and list given the first time.
     */
    public static OrderServiceTypeGridAdapter GetInstance(Activity act, List<OrderServiceTypeObj> list, int width, int height) {
        if (bottomSheetGridAdapter == null) {
            bottomSheetGridAdapter = new OrderServiceTypeGridAdapter(act, list, width, height);
        }

        return bottomSheetGridAdapter;
    }

    /**
     * Returns the static shared adapter, which need not be this object.
     */
    public OrderServiceTypeGridAdapter GetInstance() {
        return bottomSheetGridAdapter;
    }

    public OrderServiceTypeGridAdapter(Activity act, List<OrderServiceTypeObj> list, int width, int height) {
        this.activity = act;
        this.screenWidth = width;
        this.screenHeight = height;
        this.items = list;

        // For example, with a 1080x1920 screen each icon is 324x324, the side margins are 26
        // (26.68) and the top margin is 3 (3.84).
        imageWidth = (int) (screenWidth * 0.3);
        imageHeight = imageWidth;
        imageTopMargin = (int) (screenHeight * 0.002);
        imageSideMargin = (int) (screenWidth * 0.0247);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because every position has its own view type, RecyclerView never reuses a holder from
        // one position at another, so each position gets its own onCreateViewHolder call.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_service_type_list_items, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        OrderServiceTypeObj serviceTypeObj = items.get(position);

        // A null item gets no image, but it still gets a click listener below.
        if (serviceTypeObj != null) {
            String iconName = serviceTypeObj.getTypeIcon();

            int resourceId = Utils.getDrawableResourceID(activity,iconName);

            viewHolder.imageView.setImageDrawable(activity.getResources().getDrawable(resourceId));
        }

        viewHolder.imageView.setTag(position);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time, using the position captured when the row
                // was bound.
                OrderServiceTypeObj clickedServiceTypeObj = items.get(position);

                if (clickedServiceTypeObj != null) {
                    selectedOrderServiceTypeObj = clickedServiceTypeObj;

                    Restaurant storeObj = selectedOrderServiceTypeObj.getRestaurant();

                    Gson gson = new Gson();
                    String jsonString = gson.toJson(storeObj);

                    // Create JSONObject here
                    JSONObject jsonObject = new JSONObject();
                    // Gson turns the Restaurant into JSON text, which is then parsed as an
                    // org.json object. If parsing throws, the empty JSONObject created just above
                    // is what gets passed on.
                    try {
                        jsonObject = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Picks the call that matches the host activity type.
                    if (activity instanceof NewOrderActivity) {
                        ((NewOrderActivity) activity).makeSelectedStoreRequest(jsonObject, clickedServiceTypeObj);
                    } else {
                        // Hosts other than NewOrderActivity and LocationInfoActivity are cast to
                        // StoreInfoActivity.
                        if (activity instanceof LocationInfoActivity) {
                            ((LocationInfoActivity) activity).makeSelectedStoreRequest(jsonObject, clickedServiceTypeObj);
                        } else {
                            ((StoreInfoActivity) activity).makeSelectedStoreRequest(jsonObject, clickedServiceTypeObj);
                        }

                    }
                }

                // The sheet is dismissed through the static dialog on GridBottomSheet, on every
                // tap, including taps on a null item.
                GridBottomSheet.bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * This stays null until a non-null item is tapped.
     */
    public OrderServiceTypeObj getSelectedOrderServiceTypeObj() {
        return selectedOrderServiceTypeObj;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;

        public ViewHolder(View v) {
            super(v);

            LinearLayout layout = v.findViewById(R.id.optionsLayout);

            imageView = v.findViewById(R.id.contentImageView);

            LinearLayout.LayoutParams imagesLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imagesLayoutParams.setMargins(imageSideMargin,imageTopMargin,imageSideMargin,0);
            imagesLayoutParams.width = imageWidth;
            imagesLayoutParams.height = imageHeight;
            imageView.setLayoutParams(imagesLayoutParams);
        }
    }
}
