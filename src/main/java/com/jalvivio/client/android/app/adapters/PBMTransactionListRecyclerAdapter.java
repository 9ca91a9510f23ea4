/*
 * Shows a list of completed mobile payments, one row per payment, with a reformatted date and a
 * price after a currency sign. The constructor derives the margins and icon size from the viewport
 * and loads two typefaces from assets. The view holder is a non-static inner class, so it reads
 * those margins when each row is created; they are therefore set before any row exists.
 * onBindViewHolder fills the row and, on a tap, hands the payment at that position to the hosting
 * activity when it is a PBMTransactionListActivity.
 */
package com.jalvivio.client.android.app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.CompletedMobilePayment;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMTransactionListActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Locale;

public class PBMTransactionListRecyclerAdapter extends RecyclerView.Adapter<PBMTransactionListRecyclerAdapter.MyViewHolder> {

    public Activity activity;
    public ArrayList<CompletedMobilePayment> payments;
    public int viewportWidth, viewportHeight, verticalMargin, horizontalMargin, iconWidth = 0, iconHeight = 0, startMargin;

    public TextView dateTextView, amountTextView, priceTextView;
    public Typeface primaryTypeface, secondaryTypeface;
    public LinearLayout contentLayout;

    public PBMTransactionListRecyclerAdapter(Activity activity, ArrayList<CompletedMobilePayment> payments, int viewportWidth, int viewportHeight) {
        this.activity = activity;
        this.payments = payments;
        this.viewportHeight = viewportHeight;
        this.viewportWidth = viewportWidth;

        // Sizes scale with the viewport and are truncated to whole pixels: a 2000-pixel height
        // gives a vertical margin of 44, and a 1080-pixel width gives 32 for the start and
        // horizontal margins and 39 for the square arrow icon.
        verticalMargin = (int) (viewportHeight * 0.022);
        startMargin = horizontalMargin = (int) (viewportWidth * 0.03);
        iconWidth = iconHeight = (int) (viewportWidth * 0.037);

        String primaryFont = this.activity.getResources().getString(R.string.primary_font);
        String secondaryFont = this.activity.getResources().getString(R.string.secondary_font);

        // An empty font resource leaves the typeface null, and so does a failed asset load, whose
        // exception is only printed; either way that null is later passed to setTypeface.
        if (!TextUtils.isEmpty(primaryFont))
            try {
                primaryTypeface = Typeface.createFromAsset(this.activity.getAssets(), primaryFont);
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (!TextUtils.isEmpty(secondaryFont))
            try {
                secondaryTypeface = Typeface.createFromAsset(this.activity.getAssets(), secondaryFont);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public int getItemCount() {
        // payments must not be null; the row count is the list size, and null entries are counted
        // too.
        return payments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final CompletedMobilePayment payment = payments.get(position);
        // A null entry still takes a row, but none of its views are filled.
        if (payment!=null) {
            String pattern = "%.2f";
            String paymentDate = payment.getDate();
            // The date must have three hyphen-separated parts in year, month, day order, or
            // indexing dateParts throws; YYYY-MM-DD becomes MM/DD/YYYY.
            String dateParts[] = paymentDate.split("-");
            String displayDate = (dateParts[1] + "/" + dateParts[2] + "/" + dateParts[0]);
            holder.dateTextView.setText(displayDate);
            // The amount string must parse as a double. It is rounded to two decimals with
            // Locale.ENGLISH, so the separator is a dot; for example "12.5" becomes "12.50" after
            // the currency sign.
            holder.priceTextView.setText(activity.getResources().getString(R.string.pbm_currency_sign) + String.format(Locale.ENGLISH,pattern, Double.parseDouble(payment.getAmount())));

            // These text views are fields of the holder passed in.
            holder.dateTextView.setTypeface(primaryTypeface);
            holder.amountTextView.setTypeface(secondaryTypeface);
            holder.priceTextView.setTypeface(secondaryTypeface);
            holder.contentLayout.setTag(position);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The listener captures the bound position and rereads payments at tap
                        // time. An index outside the list is caught and printed instead of
                        // crashing, and a host that is not a PBMTransactionListActivity ignores
                        // the tap.
                        if (activity instanceof PBMTransactionListActivity) {
                            ((PBMTransactionListActivity) activity).getTransactionCode(payments.get(position));
                        }
                    }catch (IndexOutOfBoundsException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pbm_transaction_list_item, parent, false);
        return new PBMTransactionListRecyclerAdapter.MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView dateTextView, amountTextView, priceTextView;
        public LinearLayout contentLayout;

        public MyViewHolder(View view) {
            super(view);

            // Views are stored on this holder, so each row keeps its own views.
            contentLayout = view.findViewById(R.id.contentLayout);
            dateTextView = view.findViewById(R.id.itemDateTextView);
            RelativeLayout amountPriceLayout = view.findViewById(R.id.itemAmountPriceRelativeLayout);
            amountTextView  = view.findViewById(R.id.itemAmountTextView);
            priceTextView = view.findViewById(R.id.itemPriceTextView);
            ImageView arrowIcon = view.findViewById(R.id.rightArrowIcon);

            // These casts require the date view and the amount/price group to sit in a
            // LinearLayout, and the arrow to sit in a RelativeLayout, within
            // pbm_transaction_list_item.
            LinearLayout.LayoutParams dateTvLayoutParams = (LinearLayout.LayoutParams) dateTextView.getLayoutParams();
            dateTvLayoutParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
            dateTextView.setLayoutParams(dateTvLayoutParams);

            LinearLayout.LayoutParams amountPriceLayoutParams = (LinearLayout.LayoutParams) amountPriceLayout.getLayoutParams();
            amountPriceLayoutParams.setMargins(startMargin, 0, 0, verticalMargin);
            amountPriceLayout.setLayoutParams(amountPriceLayoutParams);

            RelativeLayout.LayoutParams arrowIconLayoutParams = (RelativeLayout.LayoutParams) arrowIcon.getLayoutParams();
            arrowIconLayoutParams.height = iconHeight;
            arrowIconLayoutParams.width = iconWidth;
            // Unlike the scaled margins, the arrow's bottom margin is a fixed 10 pixels.
            arrowIconLayoutParams.setMargins(0, 0, horizontalMargin, 10);
            arrowIcon.setLayoutParams(arrowIconLayoutParams);

            AppUtil.ellipsizeTextWatcher(dateTextView,null,null, 17);
            AppUtil.ellipsizeTextWatcher(amountTextView,null,null,16);
            AppUtil.ellipsizeTextWatcher(priceTextView,null,null,10);
        }
    }
}
