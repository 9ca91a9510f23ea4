/*
 * Shows one row per feedback section, with the section name and five rating icons, and lets the
 * user choose a rating by tapping an icon. A tap writes the rating into the matching
 * ODFeedbackContent in the shared list and then calls notifyDataSetChanged. Every row is bound
 * again, and on each bind the activated icon is set from the model's rating. The constructor
 * computes sizes and margins once from the screen size, and each new view holder applies them by
 * reading them from the enclosing adapter. The reason section is hidden on every bind.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.ODFeedbackContent;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class ODFeedbackAdapter extends RecyclerView.Adapter<ODFeedbackAdapter.MyViewHolder> {

    public Activity activity;
    public List<ODFeedbackContent> feedbackItems;
    /**
     * Layout values derived in the constructor; they must be set before any holder is created
     * because holders copy them into layout params.
     */
    public int screenWidth = 0, screenHeight = 0, sectionVerticalMargin = 0,
            ratingLayoutMargin = 0, iconRightMargin = 0, iconWidth = 0, iconHeight = 0,
            reasonMargin = 0,  reasonPadding = 0;

    public ODFeedbackAdapter(Activity activity, List<ODFeedbackContent> feedbackList, boolean ratingLast,
                             int screenWidth, int screenHeight, String feedbackId) {
        this.activity = activity;
        feedbackItems = feedbackList;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Example with screenHeight 1920 and screenWidth 1080: section, rating and reason margins
        // become 28 (0.0149 × 1920 = 28.6), iconRightMargin and reasonPadding become 26 (0.0247 ×
        // 1080 = 26.7), and the icon side becomes 80 (0.0741 × 1080 = 80.03), all truncated.
        sectionVerticalMargin = ratingLayoutMargin = (int) (0.0149 * this.screenHeight);
        iconRightMargin = (int) (0.0247 * this.screenWidth);
        // Chained assignment gives the icons equal width and height.
        iconWidth = iconHeight = (int) (0.0741 * this.screenWidth);
        reasonMargin = sectionVerticalMargin;
        reasonPadding = iconRightMargin;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.od_feedback_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ODFeedbackContent content = feedbackItems.get(position);

        if (feedbackItems != null){
            String sectionName = feedbackItems.get(position).getSectionName();
            long ratingValue = feedbackItems.get(position).getRatingValue();
            holder.sectionTextView.setText(sectionName);
            // Ratings 1 to 5 activate exactly one icon; any other value, including 0, leaves all
            // five inactive. Every branch sets all five icons because a recycled holder may still
            // carry another row's states.
            if(ratingValue == 1){
                holder.oneRatingImage.setActivated(true);
                holder.twoRatingImage.setActivated(false);
                holder.threeRatingImage.setActivated(false);
                holder.fourRatingImage.setActivated(false);
                holder.fiveRatingImage.setActivated(false);

            }else if(ratingValue == 2){
                holder.oneRatingImage.setActivated(false);
                holder.twoRatingImage.setActivated(true);
                holder.threeRatingImage.setActivated(false);
                holder.fourRatingImage.setActivated(false);
                holder.fiveRatingImage.setActivated(false);

            }else if(ratingValue == 3){
                holder.oneRatingImage.setActivated(false);
                holder.twoRatingImage.setActivated(false);
                holder.threeRatingImage.setActivated(true);
                holder.fourRatingImage.setActivated(false);
                holder.fiveRatingImage.setActivated(false);

            }else if(ratingValue == 4){
                holder.oneRatingImage.setActivated(false);
                holder.twoRatingImage.setActivated(false);
                holder.threeRatingImage.setActivated(false);
                holder.fourRatingImage.setActivated(true);
                holder.fiveRatingImage.setActivated(false);

            }else if(ratingValue == 5){
                holder.oneRatingImage.setActivated(false);
                holder.twoRatingImage.setActivated(false);
                holder.threeRatingImage.setActivated(false);
                holder.fourRatingImage.setActivated(false);
                holder.fiveRatingImage.setActivated(true);

            }else{
                holder.oneRatingImage.setActivated(false);
                holder.twoRatingImage.setActivated(false);
                holder.threeRatingImage.setActivated(false);
                holder.fourRatingImage.setActivated(false);
                holder.fiveRatingImage.setActivated(false);

            }

            // Reset on each bind so a reused row never keeps a visible reason section.
            holder.reasonLayout.setVisibility(View.GONE);
            // Each icon carries its row index as a tag, which the click handlers read. For
            // example, tapping the third icon of row 2 sets item 2's rating to 3.
            holder.oneRatingImage.setTag(position);
            holder.twoRatingImage.setTag(position);
            holder.threeRatingImage.setTag(position);
            holder.fourRatingImage.setTag(position);
            holder.fiveRatingImage.setTag(position);

            holder.oneRatingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setTag stored an autoboxed Integer, so this cast unboxes it.
                    int itemIndex =(int)view.getTag();
                    // A tap on the icon that is already activated does nothing, so a rating can be
                    // changed but never cleared. Any other tap updates the model and rebinds all
                    // rows, which moves the activated state.
                    if(!holder.oneRatingImage.isActivated()){
                        feedbackItems.get(itemIndex).setRatingValue(1);
                         notifyDataSetChanged();
                    }
                }
            });

            holder.twoRatingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int itemIndex =(int)view.getTag();
                    if(!holder.twoRatingImage.isActivated()){
                        feedbackItems.get(itemIndex).setRatingValue(2);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.threeRatingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int itemIndex =(int)view.getTag();
                    if(!holder.threeRatingImage.isActivated()){
                        feedbackItems.get(itemIndex).setRatingValue(3);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.fourRatingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int itemIndex =(int)view.getTag();
                    if(!holder.fourRatingImage.isActivated()){
                        feedbackItems.get(itemIndex).setRatingValue(4);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.fiveRatingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int itemIndex =(int)view.getTag();
                    if(!holder.fiveRatingImage.isActivated()){
                        feedbackItems.get(itemIndex).setRatingValue(5);
                        notifyDataSetChanged();
                    }
                }
            });



        }

    }



    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list given to the constructor was null.
        return feedbackItems.size();
    }
    /**
     * Each row gets its own view type, so RecyclerView reuses a holder only for the same position
     * it was made for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids equal indices, so an item's id changes if items before it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Inner class so the constructor can read the adapter's precomputed margins and sizes.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView sectionTextView, reasonTextView;
        public LinearLayout ratingLayout,reasonLayout;
        public ImageView oneRatingImage,twoRatingImage,threeRatingImage,fourRatingImage,fiveRatingImage;
        public EditText reasonEditText;

        public MyViewHolder(View itemView) {
            super(itemView);
            sectionTextView = itemView.findViewById(R.id.sectionTextView);
            ratingLayout = itemView.findViewById(R.id.ratingLayout);
            oneRatingImage = itemView.findViewById(R.id.oneRatingImageView);
            twoRatingImage = itemView.findViewById(R.id.twoRatingImageView);
            threeRatingImage = itemView.findViewById(R.id.threeRatingImageView);
            fourRatingImage = itemView.findViewById(R.id.fourRatingImageView);
            fiveRatingImage = itemView.findViewById(R.id.fiveRatingImageView);
            reasonLayout = itemView.findViewById(R.id.reasonLayout);
            reasonTextView = itemView.findViewById(R.id.reasonTextView);
            reasonEditText = itemView.findViewById(R.id.reasonEditText);
            Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,sectionTextView, reasonTextView, reasonEditText);
            // These casts require each view to sit directly inside a LinearLayout; otherwise they
            // throw ClassCastException.
            LinearLayout.LayoutParams sectionParams = (LinearLayout.LayoutParams) sectionTextView.getLayoutParams();
            sectionParams.setMargins(0, sectionVerticalMargin, 0, sectionVerticalMargin);
            sectionTextView.setLayoutParams(sectionParams);

            LinearLayout.LayoutParams ratingLayoutParams = (LinearLayout.LayoutParams) ratingLayout.getLayoutParams();
            // Uses the same vertical margin as the section title, above and below the rating row.
            ratingLayoutParams.setMargins(0,ratingLayoutMargin, 0, ratingLayoutMargin);
            ratingLayout.setLayoutParams(ratingLayoutParams);

            LinearLayout.LayoutParams oneRatingImageParams = (LinearLayout.LayoutParams) oneRatingImage.getLayoutParams();
            // Each icon gets the same right-hand gap and a square size of iconWidth by iconHeight.
            oneRatingImageParams.setMargins(0 , 0 , iconRightMargin , 0);
            oneRatingImageParams.width = iconWidth;
            oneRatingImageParams.height = iconHeight;
            oneRatingImage.setLayoutParams(oneRatingImageParams);

            LinearLayout.LayoutParams twoRatingImageParams = (LinearLayout.LayoutParams) twoRatingImage.getLayoutParams();
            twoRatingImageParams.setMargins(0 , 0 , iconRightMargin , 0);
            twoRatingImageParams.width = iconWidth;
            twoRatingImageParams.height = iconHeight;
            twoRatingImage.setLayoutParams(oneRatingImageParams);

            LinearLayout.LayoutParams threeRatingImageParams = (LinearLayout.LayoutParams) threeRatingImage.getLayoutParams();
            threeRatingImageParams.setMargins(0 , 0 , iconRightMargin , 0);
            threeRatingImageParams.width = iconWidth;
            threeRatingImageParams.height = iconHeight;
            threeRatingImage.setLayoutParams(threeRatingImageParams);

            LinearLayout.LayoutParams fourRatingImageParams = (LinearLayout.LayoutParams) fourRatingImage.getLayoutParams();
            fourRatingImageParams.setMargins(0 , 0 , iconRightMargin , 0);
            fourRatingImageParams.width = iconWidth;
            fourRatingImageParams.height = iconHeight;
            fourRatingImage.setLayoutParams(fourRatingImageParams);

            LinearLayout.LayoutParams fiveRatingImageParams = (LinearLayout.LayoutParams) fiveRatingImage.getLayoutParams();
            fiveRatingImageParams.setMargins(0 , 0 , iconRightMargin , 0);
            fiveRatingImageParams.width = iconWidth;
            fiveRatingImageParams.height = iconHeight;
            fiveRatingImage.setLayoutParams(fiveRatingImageParams);

            LinearLayout.LayoutParams reasonTextParams = (LinearLayout.LayoutParams) reasonTextView.getLayoutParams();
            // Only a top margin here, while the edit field gets the same margin above and below.
            reasonTextParams.setMargins(0 , reasonMargin , 0 , 0);
            reasonTextView.setLayoutParams(reasonTextParams);

            LinearLayout.LayoutParams reasonEditParams = (LinearLayout.LayoutParams) reasonEditText.getLayoutParams();
            reasonEditParams.setMargins(0 , reasonMargin , 0 , reasonMargin);
            reasonEditText.setLayoutParams(reasonEditParams);
            // Horizontal padding reuses the icon gap value, with no vertical padding.
            reasonEditText.setPadding(reasonPadding , 0 , reasonPadding , 0);

        }
    }



}
