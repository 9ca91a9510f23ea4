/*
 * Shows the saved payment cards on the tip payment screen as a RecyclerView list, one row per
 * string in cardNumbers. The constructor derives margins and a square image size from the screen
 * dimensions passed in, and the ViewHolder applies them when each row is inflated, so those fields
 * must be set before any holder is created. Each bind builds a label from two string resources,
 * the card type with only its first letter capitalised, and the card number's tail. Tapping a row
 * flips its image's visibility when more than one card is listed.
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

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import app.util.TextHelper;

import java.util.ArrayList;

/**
 * Adapter class used to display all the payment entity of tip payment activity
 * */
public class TipPaymentAdapter extends RecyclerView.Adapter<TipPaymentAdapter.ViewHolder> {

    public Activity activity;
    public ArrayList<String> cardNumbers;
    public String cardType;
    public int itemWidth = 0, itemHeight = 0, screenWidth, screenHeight;
    public int horizontalMargin = 0, horizontalPadding = 0;
    public Typeface typeface;
    public String formattedCardType;

    /**
     * Declared as an inner class so its constructor can read the adapter's margin, padding and
     * size fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentLayout;
        public TextView nameTextView;
        public ImageView paymentImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            paymentImageView = (ImageView) itemView.findViewById(R.id.paymentImageView);
            LinearLayout.LayoutParams contentLayoutParam = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // The vertical margin goes above and below the row and the horizontal padding value
            // becomes a right margin only; the left margin is zero.
            contentLayoutParam.setMargins(0, horizontalMargin, horizontalPadding, horizontalMargin);
            contentLayout.setLayoutParams(contentLayoutParam);
            RelativeLayout.LayoutParams imageLayoutParam = (RelativeLayout.LayoutParams) paymentImageView.getLayoutParams();
            // Width and height both come from itemWidth, so the image is sized as a square.
            imageLayoutParam.width = itemWidth;
            imageLayoutParam.height = itemHeight;
            paymentImageView.setLayoutParams(imageLayoutParam);
        }
    }

    public TipPaymentAdapter(Activity activity, ArrayList<String> cardNumbers, String cardType,
                             int screenWidth, int screenHeight) {
        this.activity = activity;
        this.cardNumbers = cardNumbers;
        this.cardType = cardType;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // For a 1080 x 1920 screen, horizontalMargin = (int)(1920 * 0.007) = 13 and
        // horizontalPadding = (int)(0.024 * 1080) = 25, with itemWidth = (int)(1080 * 0.0617) =
        // 66; each cast truncates toward zero.
        horizontalMargin = (int) (this.screenHeight * 0.007);
        horizontalPadding = (int) (0.024 * this.screenWidth);

        //ImageView Size
        itemWidth = (int) (this.screenWidth * 0.0617);
        //The height same as width. As the image is square in shape. So its width and height is equal.
        itemHeight = itemWidth;

        String secondaryFontName = this.activity.getResources().getString(R.string.secondary_font);
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                // If the asset can't be loaded the exception is printed and typeface stays null,
                // so rows use the default font.
                typeface = Typeface.createFromAsset(this.activity.getAssets(), secondaryFontName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the position that created it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @NonNull
    public TipPaymentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tip_payment_list, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final TipPaymentAdapter.ViewHolder holder, final int position) {

        //If the card type is there we need to convert that into lower case and make the first letter only as upper case.
        //In-Order to display in the design format.
        if (cardType != null) {
            // For example "VISA" becomes "visa" and then "Visa".
            formattedCardType = cardType.toLowerCase();
            formattedCardType = formattedCardType.substring(0, 1).toUpperCase() + formattedCardType.substring(1);
        }
        //Build the label text that precedes the card number.
        StringBuilder updatedCardNumber = new StringBuilder().append(activity.getString(R.string.tip_card_text)).append(" ")
                .append(formattedCardType).append(" ").append(activity.getString(R.string.tip_card_x_text)).append("");
        // The label takes only the tail of this position's card number, as produced by
        // getCardNumber.
        String cardNumber = getCardNumber(cardNumbers.get(position));
        //The formatted card number will be displayed in the list
        TextHelper.appendAndSetText(updatedCardNumber, cardNumber, holder.nameTextView);
        AppUtil.ellipsizeTextWatcher(holder.nameTextView, null, null, 37);
        holder.nameTextView.setTypeface(typeface);
        // The tag carries the row's position on the clickable layout.
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single card the tap does nothing, so the image keeps its layout
                // visibility; with several, each tap flips only this row's image between visible
                // and invisible.
                if (cardNumbers.size() > 1) {
                    if (holder.paymentImageView.getVisibility() == View.VISIBLE) {
                        holder.paymentImageView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.paymentImageView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    /**
     * The last 4 digits are shown here
     * */
    private String getCardNumber(String cardNumber) {
        String lastFourDigits = null;
        // Exactly three characters are returned whole; longer inputs give their last four
        // characters, so "4111111111111234" gives "1234" and "1234" stays as is; shorter inputs
        // fall through and return null.
        if (cardNumber.length() == 3) {
            return cardNumber;
        } else if (cardNumber.length() > 3) {
            lastFourDigits = cardNumber.substring(cardNumber.length() - 4);
        }
        return lastFourDigits;
    }

    @Override
    public int getItemCount() {
        return cardNumbers.size();
    }
}
