/*
 * Lists card numbers as rows reading "Credit Card", then a string resource, then the card's ending
 * digits. Tapping a row toggles its payment image between visible and invisible, but only when
 * more than one card is listed. Margins and icon size come from the display size given to the
 * constructor, and the inner ViewHolder reads them from the adapter when it is created.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import app.util.TextHelper;

import java.util.ArrayList;

public class TipPaymentAdapter extends RecyclerView.Adapter<TipPaymentAdapter.ViewHolder> {
    public Activity activity;
    public ArrayList<String> cardNumbers;
    public int screenWidth=0;
    public int screenHeight=0;
    public int verticalMargin=0;
    public int rightMargin=0;
    public int imageWidth=0;
    public int imageHeight=0;


    public TipPaymentAdapter(Activity context,ArrayList<String> cardNumbers,int displayWidth,int displayHeight){
        this.activity=context;
        this.cardNumbers=cardNumbers;
        this.screenHeight=displayHeight;
        this.screenWidth=displayWidth;
        // With a 1080x1920 display: verticalMargin (int)(1920*0.007)=13, rightMargin
        // (int)(0.024*1080)=25, and a square image of (int)(1080*0.0617)=66.
        this.verticalMargin=(int)(this.screenHeight * 0.007);
        this.rightMargin =(int)(0.024 * this.screenWidth);
        this.imageWidth=(int)(this.screenWidth * 0.0617);
        this.imageHeight=this.imageWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tip_payment_list ,viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos) {
        StringBuilder builder = TextHelper.builder("Credit Card ").append(activity.getString(R.string.tip_card_ending_text)).append("");
        String cardNumber = cardNumbers.get(pos);
        // Three-digit values are shown as they are, longer ones by their last four digits
        if (cardNumber.length() != 3) {
            // For example, "4111222233334444" becomes "4444" and "123" is kept, while "12" becomes
            // null before it is appended.
            cardNumber = cardNumber.length() > 3 ? cardNumber.substring(cardNumber.length() - 4) : null;
        }
        TextHelper.appendAndSetText(builder, cardNumber, holder.nameTextView);
        // The position is stored on the view so the click handler can read it from the tag.
        holder.contentLayout.setTag(pos);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos=(int)view.getTag();
                // With a single card, a tap changes nothing. With several, each row's image
                // toggles on its own and no other row is reset.
                if(cardNumbers.size()>1){
                    if(holder.paymentImageView.getVisibility()==View.VISIBLE)
                        holder.paymentImageView.setVisibility(View.INVISIBLE);
                    else
                        holder.paymentImageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return cardNumbers.size();
    }

    /**
     * Inner, non-static class, so it can read the enclosing adapter's margins and image size. It
     * expects contentLayout's parent to be a LinearLayout and the image's parent to be a
     * RelativeLayout, as the casts require.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public TextView nameTextView;
        public ImageView paymentImageView;
        public ViewHolder(View v) {
            super(v);
            contentLayout = (RelativeLayout) v.findViewById(R.id.contentLayout);
            nameTextView = (TextView) v.findViewById(R.id.nameTextView);
            paymentImageView = (ImageView) v.findViewById(R.id.paymentImageView);
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
            params.setMargins(0, verticalMargin, rightMargin, verticalMargin);
            contentLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams imageParams= (RelativeLayout.LayoutParams)paymentImageView.getLayoutParams();
            imageParams.width=imageWidth;
            imageParams.height=imageHeight;
            paymentImageView.setLayoutParams(imageParams);
            Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,nameTextView);
        }
    }



}
