/*
 * Builds a Material bottom sheet listing strings that cannot be cancelled by back press or outside
 * taps, with a close icon, all sized from the screen width and height saved in preferences.
 * createListBottomSheet stores the sheet type and computes the margin and icon sizes into fields,
 * and each view holder reads those fields when its row is created. A "long" sheet gets a taller
 * peek height and hides the arrow on each row. Row text and taps go to an OnItemClickListener, and
 * each row's text gets the primary font from assets when one is configured.
 */
package com.jalvivio.client.android.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BottomsheetComponentDesign1 {

    public Activity activity;
    public ArrayList<String> items;
    public OnItemClickListener itemClickListener;
    /**
     * Set by createListBottomSheet: "long" selects the tall peek height and rows without arrows;
     * any other value gives the short sheet.
     */
    public String sheetType;
    /**
     * Pixel sizes derived from the screen size in createListBottomSheet and reused by every view
     * holder.
     */
    public int margin, iconWidth, iconSize;
    /**
     * Shared by all view holders; it holds the last font stream opened, and each holder closes it
     * after use.
     */
    public  InputStream fontStream;

    public BottomsheetComponentDesign1(
            Activity activity,
            ArrayList<String> items
    ) {
        this.activity = activity;
        this.items = items;
    }

    public BottomSheetDialog createListBottomSheet(String type) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        sheetType = type;
        View view = View.inflate(activity, R.layout.activity_list_bottomsheet_design1, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ImageView imageView = view.findViewById(R.id.img_cross);
        // Screen size comes from preferences under the keys "width" and "height"; all the spacing
        // below scales from these two values.
        int width = AppUtil.getIntegerToPrefs(activity,"width");
        int height = AppUtil.getIntegerToPrefs(activity,"height");
        // Example: width 1080 gives margin 16 (from 16.52), iconSize 86 and iconWidth 43; height
        // 1920 gives vmargin 17 (from 17.09).
        margin = (int) (width * 0.0153);
        int vmargin = (int) (height * 0.0089);
        iconSize = (int) (width * 0.08);
        iconWidth = (int) (width * 0.04);
        // The cast requires the close icon to sit in a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = iconSize;
        lp.height = iconSize;
        // The close icon is square, with a right margin and a bottom gap of two vertical margins
        // (34 px in the example above).
        lp.setMargins(0, 0, margin, 2 * vmargin);
        imageView.setLayoutParams(lp);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        llp.setMargins(0, 0, 0, 3 * vmargin);
        recyclerView.setLayoutParams(llp);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(new RecycleListAdapter());
        bottomSheetDialog.setContentView(view);
        // The behavior is looked up on the content view's parent, which exists only after
        // setContentView, so this call must come after it.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) view.getParent());
        // type must be non-null, because equals is called on it here and again in every view
        // holder.
        boolean isLargeSheetType = sheetType.equals("long");
        // With vmargin 17, a "long" sheet peeks 140 × 17 = 2380 px and any other type 80 × 17 =
        // 1360 px.
        int peekHeight = isLargeSheetType ? 140 * vmargin : 80 * vmargin;
        behavior.setPeekHeight(peekHeight);
        // Back press and outside taps are both disabled, which leaves the close icon's dismiss as
        // the only built-in way to close the sheet.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        return bottomSheetDialog;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class RecycleListAdapter extends RecyclerView.Adapter<RecycleListAdapter.MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.refer_friend_bottomsheet_list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            SpannableString message = new SpannableString(items.get(position));
            itemClickListener.onSetTextValue(holder.textView, position, message);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(items.get(position), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public View view;
            public TextView textView;
            public ImageView rightarrow;
            public RelativeLayout rlrelative;

            /**
             * Runs when a row view is created, after createListBottomSheet has filled in margin,
             * iconSize, iconWidth and sheetType.
             */
            public MyViewHolder(View view) {
                super(view);
                this.view = view;
                textView = view.findViewById(R.id.item);
                rightarrow = view.findViewById(R.id.rightarrow);
                ConstraintLayout constraintlayout = view.findViewById(R.id.constraintlayout);
                rlrelative = view.findViewById(R.id.rlrelative);
                // The arrow is iconWidth wide and iconSize tall (43 × 86 px in the example), with
                // a right margin of three margins (48 px).
                RelativeLayout.LayoutParams lpRightArrow = (RelativeLayout.LayoutParams) rightarrow.getLayoutParams();
                lpRightArrow.width = iconWidth;
                lpRightArrow.height = iconSize;
                lpRightArrow.setMargins(0, 0, 3 * margin, 0);
                rightarrow.setLayoutParams(lpRightArrow);

                ConstraintLayout.LayoutParams cLP = (ConstraintLayout.LayoutParams) rlrelative.getLayoutParams();
                // The row content is inset by three margins on both the left and the right.
                cLP.setMargins(3 * margin, 0, 3 * margin, 0);
                rlrelative.setLayoutParams(cLP);

                if (sheetType.equals("long")) {
                    rightarrow.setVisibility(View.GONE);
                }

                // An empty primary_font string skips the custom typeface, so the layout's default
                // font is kept.
                String fontName = activity.getResources().getString(R.string.primary_font);
                AssetManager assetManager = activity.getResources().getAssets();
                if (!TextUtils.isEmpty(fontName)) {
                    try {
                        // Opening the stream checks that the asset exists; createFromAsset loads
                        // the font by its path on its own, and a missing file throws and is
                        // logged.
                        fontStream =assetManager.open(fontName);
                        Typeface tf = Typeface.createFromAsset(activity.getAssets(), fontName);
                        textView.setTypeface(tf);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        try {
                            // the stream stays null when the font asset could not be opened
                            if (fontStream != null) {
                                fontStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback for the sheet: the tapped string with its index, and a hook that must place each
     * row's value into its TextView.
     */
    public interface OnItemClickListener {
        void onItemClick(String item, int position);

        void onSetTextValue(TextView textView, int position, SpannableString value);
    }
}
