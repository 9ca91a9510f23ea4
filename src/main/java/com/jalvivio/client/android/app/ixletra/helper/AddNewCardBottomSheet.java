/*
 * Builds the card-entry bottom sheet. addNewCardBottomSheet inflates
 * R.layout.add_new_card_bottom_sheet and sizes margins, paddings and icons as fractions of the
 * width and height passed in. It then sets fonts and attaches listeners; each listener receives
 * this instance, so it can reach the public view fields and the callback. The dialog and the
 * expiry field are kept in static fields, so the sheet built last is the one every holder sees;
 * when the context is a LifecycleOwner, those statics are cleared on its ON_DESTROY. The caller
 * gets the dialog back unshown and must call show() itself.
 */
package com.jalvivio.client.android.app.ixletra.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;

import app.ui.listeners.AddCardClickListener;
import app.ui.listeners.DevelopmentMessageClickListener;
import app.ui.listeners.DismissDialogClickListener;
import app.ui.listeners.FocusNextFieldListener;
import app.ui.listeners.FocusOtherFieldListener;
import app.ui.listeners.RemainderUpdateTouchListener;

public class AddNewCardBottomSheet extends BaseActivity {

    public static final String REQUIRED_FIELD = "Required field";
    public Context dynamicContext;
    /**
     * Static, so shared by every instance: each call to addNewCardBottomSheet replaces the dialog,
     * and below it the expiry field, for all readers, including the listeners built in earlier
     * calls.
     */
    public static com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;
    public RemainderInterface remainderCallback;
    public static EditText expiryEditText;
    public static int expMonth;
    public static int expYear;

    public RelativeLayout mainLayout, titleLayout;
    public ImageView closeIconImageView, scanImageView;
    public LinearLayout newCardInfoLayout, toggleLayout;
    public TextView titleTextView, addToQuickPayTextView, placeOrderTextView;
    public EditText cardNoEditText, zipEditText, cvvEditText;
    public TextInputLayout cvvInputLayout;

    /**
     * The callback and context are stored first, because the listeners created further down
     * receive this instance and may read them. The width and height serve only as bases for pixel
     * sizes; they are not applied to the dialog itself.
     */
    public BottomSheetDialog addNewCardBottomSheet(Context context, int width, int height, RemainderInterface callback) {
        remainderCallback = callback;
        this.dynamicContext = context;

        // A new dialog is created on each call and replaces whatever sheet the static held before.
        AddNewCardBottomSheet.bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = View.inflate(context, R.layout.add_new_card_bottom_sheet, null);
        // Turns off cancelling by the back key, an outside touch or a swipe down, so the sheet
        // stays open until code dismisses it.
        bottomSheetDialog.setCancelable(false);
        // ---------- Initialize all views ----------
        mainLayout = contentView.findViewById(R.id.mainLayout);
        titleLayout = contentView.findViewById(R.id.titleLayout);
        titleTextView = contentView.findViewById(R.id.titleTextView);

        closeIconImageView = contentView.findViewById(R.id.closeIconImageView);
        scanImageView = contentView.findViewById(R.id.scanImageView);
        LinearLayout placeOrderNewCardDetailLayout = contentView.findViewById(R.id.newCardDetailsLinearLayout);
        newCardInfoLayout = contentView.findViewById(R.id.newCardInfoLinerLayout);
        LinearLayout cardDetailsLayout = contentView.findViewById(R.id.cardDetailsLayout);
        cardNoEditText = contentView.findViewById(R.id.cardNoEditText);
        LinearLayout zipcodeLayout = contentView.findViewById(R.id.zipLayout);
        zipEditText = contentView.findViewById(R.id.zipEditText);
        LinearLayout expiryLayout = contentView.findViewById(R.id.expiryLayout);
        expiryEditText = contentView.findViewById(R.id.expiryEditText);
        cvvEditText = contentView.findViewById(R.id.cvvEditText);
        cvvInputLayout = contentView.findViewById(R.id.cvvTextInputLayout);
        toggleLayout = contentView.findViewById(R.id.toggleLayout);
        addToQuickPayTextView = contentView.findViewById(R.id.addToQuickPayTextView);
        SwitchCompat quickPaySwitchCompat = contentView.findViewById(R.id.saveActionSwitchCompat);
        placeOrderTextView = contentView.findViewById(R.id.placeOrderTextView);
        titleTextView.setText(context.getResources().getString(R.string.place_order_new_card_title_text));

        // Every size scales with the given dimensions and is truncated by the int cast. For width
        // 1080 and height 1920: leftRightMarginLayout is 39, marginSmall 28, marginBig 71,
        // paddingEdittext 14 and placeOrderHeight 163.
        int leftRightMarginLayout = (int) (width * 0.037);
        int marginSmall = (int) (height * 0.0149);
        int marginBig = (int) (height * 0.0373);
        int paddingEdittext = (int) (height * 0.0074);
        int placeOrderHeight = (int) (height * 0.085);

        // Both icon sizes are taken from the width alone so each icon stays square; at width 1080
        // the scan icon is 226 px and the close icon 80 px.
        int scanImageSize = (int) (width * .2099);
        int closeImageSize = (int) (width * .0741);
        // ----- Titile Section -----
        LinearLayout.LayoutParams mainLayoutParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        // Each LayoutParams cast must match the parent container of that view in the layout file;
        // if a parent's type changes there, this code throws ClassCastException. The main layout
        // gets twice the side margin, 78 px per side at width 1080.
        mainLayoutParams.setMargins((leftRightMarginLayout * 2), 0, (leftRightMarginLayout * 2), 0);
        mainLayout.setLayoutParams(mainLayoutParams);
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        titleLayoutParams.setMargins(0, (marginSmall*2), 0, (marginSmall*2));
        titleLayout.setLayoutParams(titleLayoutParams);
        RelativeLayout.LayoutParams closeImageViewParams = (RelativeLayout.LayoutParams) closeIconImageView.getLayoutParams();
        closeImageViewParams.width = closeImageSize;
        closeImageViewParams.height = closeImageSize;
        closeIconImageView.setLayoutParams(closeImageViewParams);
        // ----- Place order new card details layout -----
        RelativeLayout.LayoutParams scanImageViewParams = (RelativeLayout.LayoutParams) scanImageView.getLayoutParams();
        scanImageViewParams.width = scanImageSize;
        scanImageViewParams.height = scanImageSize;
        scanImageView.setLayoutParams(scanImageViewParams);
        LinearLayout.LayoutParams newCardInfoLayoutParams = (LinearLayout.LayoutParams) newCardInfoLayout.getLayoutParams();
        // The right margin is four side margins, 156 px at width 1080.
        newCardInfoLayoutParams.setMargins(0, 0, (leftRightMarginLayout * 4), 0);
        newCardInfoLayout.setLayoutParams(newCardInfoLayoutParams);
        LinearLayout.LayoutParams cardNoEditTextParams = (LinearLayout.LayoutParams) cardNoEditText.getLayoutParams();
        cardNoEditTextParams.setMargins(0, marginBig, 0, marginSmall);
        cardNoEditText.setLayoutParams(cardNoEditTextParams);
        cardNoEditText.setPadding(0, 0, 0, paddingEdittext);
        FrameLayout.LayoutParams cvvEditTextParams = (FrameLayout.LayoutParams) cvvEditText.getLayoutParams();
        cvvEditTextParams.setMargins(0, 0, 0, 0);
        cvvEditText.setLayoutParams(cvvEditTextParams);
        cvvEditText.setPadding(0, 0, 0, paddingEdittext);
        LinearLayout.LayoutParams cvvInputLayoutParams = (LinearLayout.LayoutParams) cvvInputLayout.getLayoutParams();
        cvvInputLayoutParams.setMargins(0, marginBig, 0, 0);
        cvvInputLayout.setLayoutParams(cvvInputLayoutParams);
        cvvInputLayout.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams zipEditTextParams = (LinearLayout.LayoutParams) zipEditText.getLayoutParams();
        zipEditTextParams.setMargins(0, marginSmall, 0, marginSmall);
        zipEditText.setLayoutParams(zipEditTextParams);
        zipEditText.setPadding(0, 0, 0, paddingEdittext);
        LinearLayout.LayoutParams expiryEditTextParams = (LinearLayout.LayoutParams) expiryEditText.getLayoutParams();
        expiryEditTextParams.setMargins(0, marginSmall, 0, marginSmall);
        expiryEditText.setLayoutParams(expiryEditTextParams);
        expiryEditText.setPadding(0, 0, 0, paddingEdittext);
        RelativeLayout.LayoutParams toggleLayoutParams = (RelativeLayout.LayoutParams) toggleLayout.getLayoutParams();
        toggleLayoutParams.setMargins(0, marginSmall, 0, (marginSmall*2));
        toggleLayout.setLayoutParams(toggleLayoutParams);
        LinearLayout.LayoutParams placeOrederTextViewParams = (LinearLayout.LayoutParams) placeOrderTextView.getLayoutParams();
        placeOrederTextViewParams.height = placeOrderHeight;
        placeOrderTextView.setLayoutParams(placeOrederTextViewParams);
        // The headline font goes to the title and the place-order button; the regular sub-headline
        // font goes to the four inputs and the quick-pay label.
        Utils.convertTextViewFont(context, Utils.HEADLINES_FONT_TYPE, titleTextView, placeOrderTextView);
        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cardNoEditText, cvvEditText, zipEditText, expiryEditText,
                addToQuickPayTextView);
        // Each listener gets this instance rather than a single view, so the public fields
        // assigned above must be set before any event can fire.
        cardNoEditText.setOnEditorActionListener(new FocusNextFieldListener(this));
        cvvEditText.setOnEditorActionListener(new FocusOtherFieldListener(this));
        closeIconImageView.setOnClickListener(new DismissDialogClickListener(this));
        scanImageView.setOnClickListener(new DevelopmentMessageClickListener(this, context));
        placeOrderTextView.setOnClickListener(new AddCardClickListener(this, context));
        expiryEditText.setOnTouchListener(new RemainderUpdateTouchListener(this));

        // The content is attached only after all sizing and listeners are in place.
        bottomSheetDialog.setContentView(contentView);
        // Without a lifecycle owner, nothing clears the static dialog and expiry field; they keep
        // pointing at this sheet until the next call replaces them.
        if (context instanceof LifecycleOwner) {
            // Captures this call's dialog so the observer can later tell whether the static still
            // refers to it.
            final BottomSheetDialog sheet = bottomSheetDialog;
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // The statics are cleared only while they still hold this call's sheet, so a
                    // newer sheet from a later call is left intact. Clearing them stops the static
                    // fields from keeping the destroyed host's dialog and views reachable.
                    if (event == Lifecycle.Event.ON_DESTROY && bottomSheetDialog == sheet) {
                        bottomSheetDialog = null;
                        expiryEditText = null;
                    }
                }
            });
        }
        // The dialog is returned without being shown; the caller decides when to call show().
        return bottomSheetDialog;
    }



}
