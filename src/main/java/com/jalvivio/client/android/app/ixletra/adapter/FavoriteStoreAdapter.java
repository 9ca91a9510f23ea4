/*
 * Shows the user's saved favorites, each with its own name and vendor name, in a RecyclerView.
 * Tapping a row asks the hosting FavoriteStoreActivity to order from that favorite, and tapping
 * the delete icon opens a confirmation dialog whose Yes button asks the activity to remove it. The
 * constructor turns the screen size into pixel sizes once, and each view holder and each dialog
 * reads those sizes. The static isClicked flag is shared by every instance. It blocks a second tap
 * while an order or a delete is in progress, and it is cleared when the network is missing, when a
 * dialog button is pressed, when the dialog is dismissed, or when a new adapter is built.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.FavoriteStoreActivity;
import com.jalvivio.client.android.app.ixletra.api.model.Favorites;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.ArrayList;

public class FavoriteStoreAdapter extends RecyclerView.Adapter<FavoriteStoreAdapter.MyViewHolder>
{
    /**
     * Shared by every adapter instance, not one per list. When it is true, taps on rows and delete
     * icons do nothing. It is set as soon as a tap starts an action.
     */
    public static boolean isClicked = false;
    public Activity activity;
    public ArrayList<Favorites> favoritesList;
    public int screenWidth = 0, screenHeight = 0;
    /**
     * Pixel sizes derived in the constructor from fractions of the screen size. They must be set
     * before any holder exists, because MyViewHolder reads them when it is built.
     */
    public int deleteIconWidth = 0, deleteIconHeight = 0, deleteIconVerticalMargin = 0, dividerVerticalMargin = 0, nameLeftMargin = 0, dialogTitleTopMargin = 0, buttonHorizontalMargin = 0, dialogVerticalMargin = 0, buttonPaddingVertical = 0, dialogHorizontalMargin = 0, dialogPaddingHorizontal = 0, dialogPaddingVertical = 0, buttonWidth = 0;

    /**
     * Inner, not static, so it can read the adapter's size fields and activity. Sizes are applied
     * once per created holder, not on each bind, so recycled holders keep them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView storeNameTextView, dividerTextView, favoritesNameTextView;
        public ImageView deleteImageView;
        public LinearLayout contentLayout;

        public MyViewHolder(View view)
        {
            super(view);

            //Initialize Views...
            contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
            favoritesNameTextView = (TextView) view.findViewById(R.id.favoritesNameTextView);
            storeNameTextView = (TextView) view.findViewById(R.id.storeNameTextView);
            dividerTextView = (TextView) view.findViewById(R.id.dividerTextView);
            deleteImageView = (ImageView) view.findViewById(R.id.favoriteDeleteImageView);

            // The casts assume the layout puts the two name views and the divider inside a
            // LinearLayout and the delete icon inside a RelativeLayout; any other parent would
            // throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) favoritesNameTextView.getLayoutParams();
            layoutParams.setMargins(nameLeftMargin, 0, 0, 0);
            favoritesNameTextView.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) storeNameTextView.getLayoutParams();
            layoutParams.setMargins(nameLeftMargin, 0, 0, 0);
            storeNameTextView.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) dividerTextView.getLayoutParams();
            layoutParams.setMargins(nameLeftMargin, dividerVerticalMargin, nameLeftMargin, dividerVerticalMargin);
            dividerTextView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams relativeLayoutparams = (RelativeLayout.LayoutParams) deleteImageView.getLayoutParams();
            relativeLayoutparams.setMargins(nameLeftMargin, deleteIconVerticalMargin, nameLeftMargin, deleteIconVerticalMargin);
            relativeLayoutparams.width = deleteIconWidth;
            relativeLayoutparams.height = deleteIconHeight;
            deleteImageView.setLayoutParams(relativeLayoutparams);


            //Set fonts...
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, storeNameTextView);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, favoritesNameTextView);

        }
    }

    /**
     * Clearing the static flag here means a newly built list starts with taps enabled, whatever
     * state an earlier screen left behind.
     */
    public FavoriteStoreAdapter(Activity activity, ArrayList<Favorites> favoritesList, int screenWidth, int screenHeight)
    {
        isClicked = false;
        this.activity = activity;
        this.favoritesList = favoritesList;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;

        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogTheme));
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The int casts truncate. For a 1080x1920 screen, the divider margin is 4 px, the delete
        // icon is 81 px square (81.43), and the name margin is 39 px (39.96).
        dividerVerticalMargin = (int) (screenHeight * 0.0025);
        deleteIconWidth = (int) (screenWidth * 0.0754);
        deleteIconHeight = deleteIconWidth;
        nameLeftMargin = (int) (screenWidth * 0.037);
        deleteIconVerticalMargin = (int) (screenHeight * 0.015);

        //Alert Dialog
        buttonHorizontalMargin = (int) (screenWidth * 0.0597);
        dialogVerticalMargin = (int) (screenHeight * 0.0224);
        buttonPaddingVertical = (int) (screenHeight * 0.0109);
        buttonWidth = (int) (screenWidth * 0.2);
        dialogTitleTopMargin = dialogVerticalMargin;
        dialogHorizontalMargin = (int) (screenWidth * 0.0788);
        dialogPaddingHorizontal = (int) (screenWidth * 0.015);
        dialogPaddingVertical = (int) (screenHeight * 0.012);
    }

    @Override
    public FavoriteStoreAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing the parent without attaching lets the XML root get layout params for the
        // RecyclerView while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_store_list, parent, false);
        return new FavoriteStoreAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavoriteStoreAdapter.MyViewHolder holder, final int position)
    {
        // A null entry leaves the holder's text and listeners as they were from its last bind.
        final Favorites favorite = favoritesList.get(position);
        if (favorite != null)
        {
            String favoritesName = favorite.getName();
            String favoritesStoreName = favorite.getVendorName();

            holder.storeNameTextView.setText(favoritesStoreName);
            holder.favoritesNameTextView.setText(favoritesName);

            // The tag holds the bound position on the clicked view itself.
            holder.contentLayout.setTag(Integer.valueOf(position));
            holder.contentLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int clickedPosition = ((Integer) v.getTag()).intValue();
                    // Only the first tap passes while an action is pending.
                    if (!isClicked)
                    {
                        isClicked = true;
                        // When offline, the flag is cleared again before returning so the user can
                        // retry after reconnecting.
                        if (!Utils.isNetworkAvailable(activity))
                        {
                            isClicked = false;
                            Utils.showInternetConnectionAlertMsg(activity);
                            return;
                        }

                        try
                        {
                            // The order only goes through when the host is a
                            // FavoriteStoreActivity. It uses the position captured at bind time,
                            // so if the list has shrunk since then, get throws
                            // IndexOutOfBoundsException. That error, like any other, is printed
                            // and then dropped.
                            if (activity instanceof FavoriteStoreActivity)
                            {
                                ((FavoriteStoreActivity) activity).orderFromFavorite(favoritesList.get(position));
                            }
                        } catch (IndexOutOfBoundsException ex)
                        {
                            ex.printStackTrace();
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }

                    }
                }
            });

            // Deleting goes through a confirmation dialog. The same flag stops a second dialog
            // from opening while one is showing.
            holder.deleteImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (!isClicked)
                    {
                        isClicked = true;
                        if (!Utils.isNetworkAvailable(activity))
                        {
                            isClicked = false;
                            Utils.showInternetConnectionAlertMsg(activity);
                            return;
                        }

                        // A new Dialog is built for each tap, from favorite_alert_dialog in the
                        // AlertDialog style.
                        final Dialog dialog = new Dialog(activity, R.style.AlertDialog);
                        dialog.setContentView(R.layout.favorite_alert_dialog);

                        RelativeLayout dialogContentRelativeLayout = (RelativeLayout) dialog.findViewById(R.id.favoriteAlertRelativeLayout);
                        TextView titleTextView = (TextView) dialog.findViewById(R.id.favoriteAlertTitleTextView);
                        TextView yesButton = (TextView) dialog.findViewById(R.id.favoriteYesButton);
                        TextView noButton = (TextView) dialog.findViewById(R.id.favoriteNoButton);

                        //Set dimensions
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogContentRelativeLayout.getLayoutParams();
                        // This cast assumes the content RelativeLayout sits inside a LinearLayout
                        // in the dialog layout.
                        layoutParams.setMargins(dialogHorizontalMargin, 0, dialogHorizontalMargin, 0);
                        dialogContentRelativeLayout.setLayoutParams(layoutParams);

                        // The padding is twice the base values. For 1080x1920 that is 32 px at the
                        // sides (16 × 2) and 46 px at top and bottom (23 × 2).
                        dialogContentRelativeLayout.setPadding(dialogPaddingHorizontal * 2, dialogPaddingVertical * 2, dialogPaddingHorizontal * 2, dialogPaddingVertical * 2);

                        RelativeLayout.LayoutParams relativeLayoutparams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
                        relativeLayoutparams.setMargins(dialogHorizontalMargin, dialogTitleTopMargin, dialogHorizontalMargin, 0);
                        titleTextView.setLayoutParams(relativeLayoutparams);

                        relativeLayoutparams = (RelativeLayout.LayoutParams) yesButton.getLayoutParams();
                        // The Yes button takes the side margin on its left and No takes it on its
                        // right, so the two equal-width buttons sit mirrored.
                        relativeLayoutparams.setMargins(buttonHorizontalMargin, dialogVerticalMargin, 0, dialogVerticalMargin);
                        relativeLayoutparams.width = buttonWidth;
                        yesButton.setLayoutParams(relativeLayoutparams);
                        yesButton.setPadding(0, buttonPaddingVertical, 0, buttonPaddingVertical);

                        relativeLayoutparams = (RelativeLayout.LayoutParams) noButton.getLayoutParams();
                        relativeLayoutparams.setMargins(0, dialogVerticalMargin, buttonHorizontalMargin, dialogVerticalMargin);
                        relativeLayoutparams.width = buttonWidth;
                        noButton.setLayoutParams(relativeLayoutparams);
                        noButton.setPadding(0, buttonPaddingVertical, 0, buttonPaddingVertical);

                        noButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Cancelling clears the flag so the list responds to taps again.
                                isClicked = false;
                                dialog.dismiss();
                            }
                        });

                        yesButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                                // The flag is cleared before the removal. If removeFavorite or get
                                // throws, the error is printed, dismiss is skipped, and the dialog
                                // stays open.
                                isClicked = false;
                                try
                                {
                                    if (activity instanceof FavoriteStoreActivity)
                                    {
                                        ((FavoriteStoreActivity) activity).removeFavorite(favoritesList.get(position));
                                    }
                                    dialog.dismiss();
                                } catch (IndexOutOfBoundsException ex)
                                {
                                    ex.printStackTrace();
                                } catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        });

                        // The dialog is not cancelable, so Back and outside touches do nothing and
                        // only Yes or No closes it.
                        dialog.setCancelable(false);
                        dialog.show();
                        // Any dismissal clears the flag as well. This listener is attached after
                        // show, and it fires on the button-driven dismiss calls.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                isClicked = false;
                            }
                        });
                        Window window = dialog.getWindow();
                        // A transparent window background lets only the layout's own background
                        // and margins show.
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, titleTextView);
                        // Fonts are applied to the views that are already on screen. Both buttons
                        // share the headline font.
                        Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE, yesButton, noButton);
                    }

                }

            });
        }
    }

    @Override
    public int getItemCount()
    {
        // The count reads the shared list directly, so whoever changes favoritesList must notify
        // the adapter.
        return favoritesList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position returns its own view type, so the RecyclerView pools holders per position
        // and never reuses one row's holder for another position.
        return position;
    }
}
