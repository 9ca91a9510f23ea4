/*
 * Shows the order-details actions as rows, each with an icon and a label, and runs the matching
 * action when a row is tapped. The constructor derives the icon size and margins from the screen
 * size. The holder constructor applies them, binding sets the label and icon and tags the row with
 * its position, and the click handler reads that tag back to find what to do. The feedback action
 * depends on an open-dining boolean resource and on the static isODFeedbackGiven flag of
 * OrderDetailsActivity.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.FeedbackActivity;
import com.jalvivio.client.android.app.ixletra.activity.ODFeedbackActivity;
import com.jalvivio.client.android.app.ixletra.activity.OrderDetailsActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class OrderDetailActionAdapter extends RecyclerView.Adapter<OrderDetailActionAdapter.ViewHolder> {

    /**
     * These views are adapter fields, not holder fields: each new holder overwrites them, and
     * binding first points them at the views of the holder being bound.
     */
    public TextView actionTextView;
    public ImageView actionImageView;
    public LinearLayout actionLayout;


    /**
     * Each entry supplies the label, the icon name and a click-position code that chooses the
     * action.
     */
    public List<OrderDetailsActivity.OrderDetailsActionInfo> actionList;
    public Activity activity;
    public int screenWidth = 0;
    public int screenHeight = 0;

    /**
     * This is read once from a boolean resource in the constructor and decides which feedback
     * screen the feedback action opens.
     */
    public boolean isOpenDiningEnabled = false;

    public int iconWidth, iconHeight;
    public int verticalMargin, horizontalMargin;

    /**
     * This is the extra key under which the order id is passed to FeedbackActivity.
     */
    public static final String ORDER_ID_ARG = "OrderIdArg";

    public OrderDetailActionAdapter(Activity thisActivity, List<OrderDetailsActivity.OrderDetailsActionInfo> actions, int smallestScreenWidth, int smallestScreenHeight) {
        this.activity = thisActivity;
        this.screenWidth = smallestScreenWidth;
        this.screenHeight = smallestScreenHeight;
        this.actionList = actions;

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogTheme));
        LayoutInflater inflater = activity.getLayoutInflater();

        // All sizes are fractions of the screen, truncated to whole pixels. For example, with a
        // 1080x1920 screen, verticalMargin is 13 (13.44), horizontalMargin is 39 (39.96) and the
        // icon is 80x80 (80.03).
        verticalMargin = (int) (screenHeight * 0.007);
        horizontalMargin = (int) (screenWidth * 0.037);
        iconWidth = (int) (screenWidth * 0.0741);
        iconHeight = iconWidth;

        isOpenDiningEnabled = activity.getResources().getBoolean(R.bool.is_open_dining_enabled);
    }
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_actions_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        String name = actionList.get(position).getActionName();

        // The icon is resolved from its name on each bind, through Utils.getDrawableResourceID.
        int resourceId = Utils.getDrawableResourceID(activity, actionList.get(position).getIconName());

        actionLayout = viewHolder.itemView.findViewById(R.id.actionLayout);
        actionImageView = viewHolder.itemView.findViewById(R.id.actionImageView);
        actionTextView = viewHolder.itemView.findViewById(R.id.actionTextView);

        actionTextView.setText(name);
        actionImageView.setImageDrawable(activity.getResources().getDrawable(resourceId));

        // The row index is stored on the view, and the click handler reads it back from the tag
        // rather than using the bind-time parameter.
        actionLayout.setTag(position);

        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                int rowIndex = (int)v.getTag();
                if (actionList.get(rowIndex) != null) {
                    int clickPosition = actionList.get(rowIndex).getClickPosition();
                    // The codes map to actions as follows: 0 orders again, 1 opens the
                    // save-favourite popup, 4 opens the email-receipt popup, 3 opens feedback and
                    // 2 opens the store review page. Any other value does nothing. Codes 0, 1 and
                    // 4 act only when the host is an OrderDetailsActivity.
                    switch (clickPosition) {

                        case 0:
                            if (activity instanceof OrderDetailsActivity) {
                                ((OrderDetailsActivity) activity).makeOrderAgainRequest();
                            }

                            break;
                        case 1:
                            if (activity instanceof OrderDetailsActivity) {
                                ((OrderDetailsActivity) activity).makeSaveFavoritePopup();
                            }

                            break;
                        case 4:
                            if (activity instanceof OrderDetailsActivity) {
                                ((OrderDetailsActivity) activity).makeEmailReceiptPopup();
                            }

                            break;
                        case 3:
                            // There are three outcomes. With open dining enabled and no feedback
                            // given yet, ODFeedbackActivity opens with the order id under
                            // OD_Order_ID. With open dining enabled and feedback already given,
                            // only a toast is shown. Otherwise FeedbackActivity opens with the id
                            // under ORDER_ID_ARG.
                            if (isOpenDiningEnabled && !OrderDetailsActivity.isODFeedbackGiven) {
                                intent = new Intent(activity, ODFeedbackActivity.class);
                                intent.putExtra(ODFeedbackActivity.OD_Order_ID, ((OrderDetailsActivity) activity).getOrderId());
                            } else if (isOpenDiningEnabled && OrderDetailsActivity.isODFeedbackGiven) {
                                Utils.showToastMessage(activity, activity.getString(R.string.od_feedback_already_submitted_text));
                                // Returning here skips startActivity below; on this path no intent
                                // has been assigned.
                                return;
                            } else {
                                intent = new Intent(activity, FeedbackActivity.class);
                                intent.putExtra(ORDER_ID_ARG, ((OrderDetailsActivity) activity).getOrderId());
                            }
                            activity.startActivity(intent);

                            break;
                        case 2:
                            intent = new Intent(Intent.ACTION_VIEW);
                            // The URI is built by appending this app's package name to a string
                            // resource, so it points at this app's own listing.
                            intent.setData(Uri.parse(activity.getString(R.string.review_in_play_store) + activity.getPackageName()));
                            activity.startActivity(intent);

                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return actionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);

            actionLayout = v.findViewById(R.id.actionLayout);
            actionImageView = v.findViewById(R.id.actionImageView);
            actionTextView = v.findViewById(R.id.actionTextView);

            // These casts need the icon and the label to sit directly inside a LinearLayout in
            // order_actions_list. The icon gets equal top and bottom margins and a square size;
            // the label gets the same vertical margins plus a left gap from the icon.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionImageView.getLayoutParams();
            params.setMargins(0, verticalMargin, 0, verticalMargin);
            params.width = iconWidth;
            params.height = iconHeight;
            actionImageView.setLayoutParams(params);

            LinearLayout.LayoutParams paramsTV = (LinearLayout.LayoutParams) actionTextView.getLayoutParams();
            paramsTV.setMargins(horizontalMargin, verticalMargin, 0, verticalMargin);

            actionTextView.setLayoutParams(paramsTV);

            // The font is set once, when the holder is created, rather than on every bind.
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, actionTextView);
        }
    }
}
