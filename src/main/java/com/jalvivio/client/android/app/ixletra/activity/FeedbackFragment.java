/*
 * Shows a feedback prompt with one row for each string in the feedback_type_list resource.
 * onViewCreated reads the stored screen size before it builds the inner adapter, because the
 * adapter's constructor turns that size into pixel dimensions; an adapter built earlier would size
 * everything from zero. The adapter counts and binds rows straight from this fragment's categories
 * list, which is filled after the adapter is attached. Row icons come from feedbackIcons by
 * position. Row taps reach a rating click listener through a touch listener, and that rating
 * listener is given this fragment.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;

import app.ixletra.listeners.FeedbackDividerDecoration;
import app.ixletra.listeners.FeedbackRatingClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackFragment extends Fragment {
    public TextView questionLabel;
    public RecyclerView feedbackRecycler;
    public List<String> categories;
    public FeedBackAdapter adapter;
    /**
     * Row icons by position; only positions 0 and 1 have one, as onBindViewHolder relies on.
     */
    public static final Integer feedbackIcons[] = {R.drawable.feedback_happy_background_icon,
            R.drawable.feedback_sad_background_icon};
    public static final String FRAGMENT_TAG = FeedbackFragment.class.getSimpleName();
    public int screenWidth;
    public int screenHeight;
    public PreferencesManager preferences;
    public boolean active = false;


    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preferences = new PreferencesManager(getActivity());
        screenWidth = preferences.getIntValue("ScreenWidth");
        screenHeight = preferences.getIntValue("ScreenHeight");

        categories = new ArrayList<>();
        adapter = new FeedBackAdapter(null);

        LinearLayout.LayoutParams layoutParams;
        LinearLayout.LayoutParams recyclerLayout;

        questionLabel = (TextView) view.findViewById(R.id.howDoYouFeelNowTextView);
        feedbackRecycler = (RecyclerView) view.findViewById(R.id.feelOptionsRecyclerView);

        feedbackRecycler.setAdapter(adapter);

        feedbackRecycler.addItemDecoration(new FeedbackDividerDecoration(this, getActivity(), R.drawable.basket_dotted_line_divider));
        // Taps are detected by a touch listener on the whole RecyclerView, not by click handlers
        // inside each row; the rating listener receives this fragment.
        feedbackRecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), feedbackRecycler, new FeedbackRatingClickListener(this)));

        // Both margins are 3.7% of a screen side, truncated to whole pixels: a 1080x1920 screen
        // gives 39 px horizontally and 71 px vertically.
        int padding = (int) (0.037 * screenWidth);
        int verticalPadding = (int) (0.037 * screenHeight);

        // The cast requires the RecyclerView's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        recyclerLayout = (LinearLayout.LayoutParams) feedbackRecycler.getLayoutParams();
        recyclerLayout.setMargins(padding, 0, padding, 0);
        feedbackRecycler.setLayoutParams(recyclerLayout);

        layoutParams = (LinearLayout.LayoutParams) questionLabel.getLayoutParams();
        layoutParams.setMargins(padding, verticalPadding, padding, verticalPadding);
        questionLabel.setLayoutParams(layoutParams);

        // getItemCount reads this same list, so filling it here, after setAdapter, is what gives
        // the adapter its rows.
        categories.addAll(Arrays.asList(getResources().getStringArray(R.array.feedback_type_list)));
        Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, questionLabel);
    }


    public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.ViewHolder> {
        public int arrowWidth;
        public int arrowHeight;

        public int iconWidth;
        public int iconHeight;

        public int containerMargin;

        public int textMarginStart;

        /**
         * Converts the screen size into pixel sizes once per adapter, truncating each one. At
         * 1080x1920 the arrow and icon squares come to 66 and 159 px, the row's vertical margin to
         * 28 px and the text's start margin to 53 px.
         */
        public FeedBackAdapter(FeedbackDividerDecoration feedbackDividerDecoration) {
            arrowWidth = (int) (0.0617 * screenWidth);
            arrowHeight = (int) (0.0617 * screenWidth);

            iconWidth = (int) (0.1481 * screenWidth);
            iconHeight = (int) (0.1481 * screenWidth);

            containerMargin = (int) (0.0149 * screenHeight);

            textMarginStart = (int) (0.0493 * screenWidth);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int index) {
            try {
                viewHolder.iconImageView.setImageResource(feedbackIcons[index]);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            viewHolder.nameTextView.setText(categories.get(index));
        }

        @Override
        public FeedBackAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // The layout is inflated with no parent, so its root view carries no layout params of
            // its own.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.feedback_options_screen, null);
            return new FeedBackAdapter.ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView nameTextView;
            public ImageView iconImageView;
            public ImageView arrowImageView;
            public RelativeLayout containerLayout;

            public ViewHolder(View view) {
                // Sizing runs once per created holder, not on every bind, and uses the adapter's
                // precomputed pixel values. The arrow and container casts require RelativeLayout
                // parents, and the icon and name casts require LinearLayout parents.
                super(view);
                iconImageView = (ImageView) view.findViewById(R.id.feedbackOptionIconImageView);
                nameTextView = (TextView) view.findViewById(R.id.feedbackOptionNameTextView);
                arrowImageView = view.findViewById(R.id.feedbackOptionRightArrowIcon);
                containerLayout = view.findViewById(R.id.feedbackContainerRelativeLayout);

                RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrowImageView.getLayoutParams();
                arrowLayoutParams.width = arrowWidth;
                arrowLayoutParams.height = arrowHeight;
                arrowImageView.setLayoutParams(arrowLayoutParams);


                LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconImageView.getLayoutParams();
                iconLayoutParams.width = iconWidth;
                iconLayoutParams.height = iconHeight;

                iconImageView.setLayoutParams(iconLayoutParams);

                RelativeLayout.LayoutParams containerMargins = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
                // getLayoutParams returns null for a view that has none, such as a root inflated
                // without a parent; the margin step is then skipped instead of failing.
                if (containerMargins != null) {
                    containerMargins.setMargins(0, containerMargin, 0, containerMargin);
                    containerLayout.setLayoutParams(containerMargins);
                }

                LinearLayout.LayoutParams textMargins = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
                if (textMargins != null) {
                    textMargins.setMargins(textMarginStart, 0, 0, 0);
                    nameTextView.setLayoutParams(textMargins);
                }

                Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, nameTextView);
            }
        }
    }
}
