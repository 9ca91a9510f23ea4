/*
 * Builds a modal bottom-sheet picker that shows any list on a scrolling wheel, with each row
 * labelled by the item's toString, and reports the chosen row to a ListChangeListener when Done is
 * tapped. buildBottomSheet inflates the layout, connects a StateAdapter to the WheelView and picks
 * the header text and fonts from the type string. The wheel's latest change is kept in
 * currentItem, selectedIndex and wheelView, and the Done handler reads those fields. isMMEnabled
 * is read during the build, so it must be called before buildBottomSheet. The listener is read
 * only when Done is tapped, so it can be set any time before that.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.NumericWheelAdapter;
import com.jalvivio.client.android.app.bottomsheet.OnWheelChangedListener;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import junit.framework.Assert;

public class ListBottomSheet {
    public ListChangeListener listChangeListener;
    public StateAdapter stateAdapter;
    public TextView headerTitle, doneButton;
    /**
     * currentItem starts at -1 and is overwritten with the preselected row on each build.
     * selectedIndex holds the row the wheel left on its last change, and stays 0 until the first
     * change.
     */
    public int currentItem = -1, selectedIndex;
    public WheelView wheelView;
    /**
     * Static, so it holds the close icon of whichever sheet was built last, across all instances.
     */
    public static ImageView closeIcon;
    /**
     * Read only while buildBottomSheet runs, to decide header colour and font for three of the
     * types.
     */
    public boolean mmEnabled = false;

    /**
     * Returns the dialog without showing it. Items may be of any type, because both the row text
     * and the reported name come from toString. type must not be null, since equals is called on
     * it; a type that matches no branch leaves the header text from the layout.
     */
    public final BottomSheetDialog buildBottomSheet(final Activity context, final ArrayList<?> items, String type) {


        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = View.inflate(context, R.layout.state_picker_layout, null);
        // Not cancelable, so back presses and outside taps don't close the sheet; only the close
        // icon and Done dismiss it.
        dialog.setCancelable(false);

        final WheelView stateWheelView = (WheelView) sheetView.findViewById(R.id.statepicker);
        stateWheelView.setTag("wheelState");

        // Kept in a field so the font code below can change its text style.
        stateAdapter = new StateAdapter(context, items);
        int color = context.getResources().getColor(R.color.primary_color);
        stateWheelView.setShadowsColors(color);
        stateWheelView.setViewAdapter(stateAdapter);

        // Fewer than 6 items show 3 rows with row 2 (or the last row) preselected, otherwise 7 rows with row 3
        // preselected. currentItem is set here as well so that Done before any scroll reports that
        // same row.
        if (items.size() < 6) {
            // For example, 1 item gives row 0 and 4 items give row 2.
            stateWheelView.setCurrentItem(currentItem = Math.min(2, items.size() - 1));
            stateWheelView.setVisibleItems(3);
        } else {
            stateWheelView.setCurrentItem(currentItem = 3);
            stateWheelView.setVisibleItems(7);
        }

        // Each scroll step overwrites the three fields, with oldIndex being the row just left. If
        // the wheel never moves, wheelView and selectedIndex keep their earlier values (null and 0
        // on a fresh instance), and the Done callback receives those.
        stateWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int selected) {
                selectedIndex = oldIndex;
                currentItem = selected;
                wheelView = wheel;
            }
        });


        headerTitle = (TextView) sheetView.findViewById(R.id.bottomsheetTitle);
        doneButton = (TextView) sheetView.findViewById(R.id.tvDone);

        String CUSTOM_FONT = context.getResources().getString(R.string.primary_font);
        AssetManager assetManager = context.getResources().getAssets();
        // The asset is opened first so that a missing font throws and is caught, leaving the
        // default typeface. When it opens, the primary font goes on the header and the Done
        // button, and the adapter is asked for italic row text.
        if (!TextUtils.isEmpty(CUSTOM_FONT))
            try {

                InputStream is = assetManager.open(CUSTOM_FONT);
                if (is != null) {
                    Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), CUSTOM_FONT);
                    headerTitle.setTypeface(myTypeface);
                    doneButton.setTypeface(myTypeface);
                    stateAdapter.setTextStyle(Typeface.ITALIC);
                    is.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        if (type.equals("salutation")) {
            headerTitle.setText(context.getResources().getString(R.string.bottom_sheet_header_salutation));
        } else if (type.equals("state")) {
            // With mmEnabled, the header gets the secondary colour and the header_font asset,
            // replacing the primary font set above. The same block repeats for the pickup and
            // delivery time types.
            if (mmEnabled) {
                headerTitle.setTextColor(sheetView.getResources().getColor(
                        R.color.secondary_color));
                String CUSTOM_FONT_HEADER = context.getResources().getString(
                        R.string.header_font);
                AssetManager assetManagerHeader = context.getResources().getAssets();
                if (!TextUtils.isEmpty(CUSTOM_FONT_HEADER))
                try {
                    InputStream is = assetManagerHeader.open(CUSTOM_FONT_HEADER);
                    if (is != null) {
                        Typeface headerFont = Typeface.createFromAsset(
                                context.getAssets(), CUSTOM_FONT_HEADER);
                        headerTitle.setTypeface(headerFont);
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            headerTitle.setText(context.getResources().getString(R.string.bottom_sheet_header_state));
        } else if (type.equals("country")) {
            headerTitle.setText(context.getResources().getString(R.string.bottom_sheet_header_country));
        } else if (type.equals("favouritestore")) {
            headerTitle.setText(context.getResources().getString(R.string.bottom_sheet_header_favorite_store));
        } else if (type.equals("customQuestion")) {
            headerTitle.setText(context.getResources().getString(R.string.bottom_sheet_header_custom_question));
        } else if (type.equals("hintQuestion")) {
            headerTitle.setText(context.getResources().getString(R.string.bottom_sheet_header_hint_question));
        } else if (type.equals("month")) {
            headerTitle.setText(context.getResources().getString(R.string.birthmonthplaceholdertext));
        } else if (type.equals("changePickupTimeTime")) {
            if (mmEnabled) {
                headerTitle.setTextColor(sheetView.getResources().getColor(
                        R.color.secondary_color));
                String CUSTOM_FONT_HEADER = context.getResources().getString(
                        R.string.header_font);
                AssetManager assetManagerHeader = context.getResources().getAssets();
                if (!TextUtils.isEmpty(CUSTOM_FONT_HEADER))
                try {
                    InputStream is = assetManagerHeader.open(CUSTOM_FONT_HEADER);
                    if (is != null) {
                        Typeface headerFont = Typeface.createFromAsset(context.getAssets(),
                                CUSTOM_FONT_HEADER);
                        headerTitle.setTypeface(headerFont);
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            headerTitle.setText(context.getResources().getString(R.string.bottom_sheet_header_pickup_time));
        } else if (type.equals("changeDeliveryTimeTime")) {
            if (mmEnabled) {
                headerTitle.setTextColor(sheetView.getResources().getColor(
                        R.color.secondary_color));
                String CUSTOM_FONT_HEADER = context.getResources().getString(
                        R.string.header_font);
                AssetManager assetManagerHeader = context.getResources().getAssets();
                if (!TextUtils.isEmpty(CUSTOM_FONT_HEADER))
                try {
                    InputStream is = assetManagerHeader.open(CUSTOM_FONT_HEADER);
                    if (is != null) {
                        Typeface headerFont = Typeface.createFromAsset(context.getAssets(),
                                CUSTOM_FONT_HEADER);
                        headerTitle.setTypeface(headerFont);
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            headerTitle.setText(context.getResources().getString(R.string.bottom_sheet_header_delivery_time));
        }
        // Close dismisses without calling the listener, so no selection is reported.
        closeIcon = (ImageView) sheetView.findViewById(R.id.bottom_sheet_close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final RelativeLayout doneLayout = (RelativeLayout) sheetView.findViewById(R.id.doneLayout);
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback runs. The callback is skipped when no
                // listener is set or the list is empty. Otherwise it receives the wheel, the
                // previous row, the current row and that row's toString; for example, currentItem
                // 3 over [a,b,c,d,e,f,g] gives "d". An index outside the list is caught and only
                // printed.
                dialog.dismiss();
                if (listChangeListener != null) if (!items.isEmpty()) {
                    try {
                        listChangeListener.onListChangeListener(wheelView, selectedIndex, currentItem, items.get(currentItem).toString());
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });
        dialog.setContentView(sheetView);
        return dialog;
    }

    /**
     * The three typed entry points all forward to buildBottomSheet; Store items are labelled by
     * their toString.
     */
    public BottomSheetDialog createListBottomSheet(final Activity context, final ArrayList<String> items, String type) {
        return buildBottomSheet(context, items, type);
    }

    public BottomSheetDialog createListBottomSheetFavor(final Activity context, final ArrayList<Store> items, String type) {
        return buildBottomSheet(context, items, type);
    }

    public BottomSheetDialog createListBottomSheetFavoritestore(final Activity context, final ArrayList<String> items, String type) {
        return buildBottomSheet(context, items, type);
    }

    /**
     * Only sets the flag, which affects sheets built after this call.
     */
    public void isMMEnabled(boolean enabled) {
        mmEnabled = enabled;
    }

    public void setListChangeListener(ListChangeListener listChangeListener) {
        this.listChangeListener = listChangeListener;
    }

    /**
     * Receives the wheel (null if it never moved on a fresh instance), the row last left, the
     * current row and its label.
     */
    public interface ListChangeListener {
        void onListChangeListener(WheelView wheelView, int oldIndex, int selected, String name);
    }

    /**
     * Serves row labels from the list given at construction, looked up by index.
     */
    public static class StateAdapter extends NumericWheelAdapter {
        public ArrayList<?> states;

        public StateAdapter(Context context, ArrayList<?> states) {

            // Passes 1 and the list size as the numeric range to NumericWheelAdapter, or 10 when
            // the list is null.
            super(context, 1, states != null ? states.size() : 10);
            this.states = states;
        }

        /**
         * True only for ru_RU and en_US, compared with Locale.equals, so a language-only locale
         * such as "en" returns false.
         */
        public static boolean isLocaleSupported(Locale locale) {
            return (new Locale("ru", "RU").equals(locale) || new Locale("en", "US").equals(locale));
        }

        @Override
        public CharSequence getItemText(int index) {
            // An in-range index maps directly to states.get(index). value is its 1-based position
            // (index 0 gives 1) and is asserted to lie between 1 and the list size. An
            // out-of-range index reaches assertTrue(false), which throws junit's
            // AssertionFailedError, so that path never returns null.
            if (index >= 0 && index < getItemsCount()) {
                int value = 1 + index;
                Assert.assertTrue(value >= 1 && value <= states.size());

                return states.get(index).toString();
            }
            Assert.assertTrue(false);
            return null;
        }

        /**
         * A supported locale leaves the adapter unchanged; any other locale throws
         * UnsupportedOperationException.
         */
        public void setLocale(Locale locale) {
            if (isLocaleSupported(locale)) {
            } else {
                throw new UnsupportedOperationException("Specified locale is not supported yet.");
            }
        }
    }


}
