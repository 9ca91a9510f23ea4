/*
 * Shows a framework DialogFragment for editing one address. newInstance stores the callback and
 * host activity in static fields, packs the id and four field values into the arguments and shows
 * the dialog. onCreateView reads those values back into four EditTexts, loads fonts from assets
 * and wires the buttons and per-field listeners. A confirm click runs
 * inputFieldRequiredValidation, which finds inputs and error views by resource name, and then
 * calls back with a new ODAddress built from the fields. A cancel click calls back with a new
 * ODAddress that has none of its fields set here. Because the callback and host are static, only
 * the most recently created dialog's callback is live.
 */
package com.jalvivio.client.android.app.ixletra.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;

import app.ui.listeners.HideFirstPopupFocusListener;
import app.ui.listeners.HideFirstPopupTouchListener;
import app.ui.listeners.HideFourthPopupFocusListener;
import app.ui.listeners.HideFourthPopupTouchListener;
import app.ui.listeners.HideSecondPopupFocusListener;
import app.ui.listeners.HideSecondPopupTouchListener;
import app.ui.listeners.HideThirdPopupFocusListener;
import app.ui.listeners.HideThirdPopupTouchListener;

import java.io.InputStream;

/**
 * Dialog for editing an address.
 */

public class EditAddressCustomDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so shared by all instances; newInstance overwrites these on every call.
     */
    public static EditAddressCustomDialog dialogInstance;
    public TextView headTextView;
    public Button confirmYesButton, confirmNoButton;
    public static onEditDialogCall dialogCallback;
    public static Activity hostActivity;
    public EditText addressEditText, addressLineEditText, zipcodeEditText, specialInstructionsEditText;
    public View rootView;
    /**
     * These are copies of the bundle arguments read in onCreateView; addressId is never displayed
     * and is only passed back to the callback.
     */
    public String addressText, addressLineText, zipcodeText, addressId, specialInstructionsText;
    public Typeface typeface;
    public InputStream fontStream;
    public LinearLayout modalContainer;

    public TextView addressErrorTextView,addressLineErrorTextView,zipcodeErrorTextView,specialInstructionsErrorTextView;

    /**
     * The callback receives the clicked view id, which is how it tells confirm from cancel. It
     * also receives the dialog and the unchanged addressId. Clicks from any other view end without
     * a callback.
     */
    @Override
    public void onClick(View view) {
        ODAddress updatedAddress = null;
        if (view.getId() == R.id.confirm_yes_btn) {

                if (dialogCallback == null)
                    return;

                // The three arrays are parallel: entry i holds an input id, its error view id and
                // its message, each given as a resource name that is resolved at run time.
                String addressField[]=hostActivity.getResources().getStringArray(R.array.od_edit_address_field_required);
                String addressErrorViewField[]=hostActivity.getResources().getStringArray(R.array.od_address_edit_error_field_required);
                String addressFieldError[]=hostActivity.getResources().getStringArray(R.array.od_address_error_field_text_required);

                boolean requiredValid= false;
                // If the lookup fails, the error is printed and requiredValid stays false, so the
                // dialog stays open and no callback is made.
                try {
                    requiredValid = inputFieldRequiredValidation(rootView, hostActivity, addressField, addressErrorViewField, addressFieldError);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!requiredValid)
                    return;

                updatedAddress=new ODAddress();
                // Values are taken exactly as typed; validation trimmed them only to test whether
                // they were empty.
                updatedAddress.setAddress(addressEditText.getText().toString());
                updatedAddress.setAddress_line_2(addressLineEditText.getText().toString());
                updatedAddress.setZip(zipcodeEditText.getText().toString());
                updatedAddress.setSpecial_instructions(specialInstructionsEditText.getText().toString());

        } else if (view.getId() == R.id.confirm_no_btn) {
                // Cancel still calls back, with a new ODAddress whose fields are not filled in
                // here.
                if (dialogCallback != null)
                    updatedAddress=new ODAddress();
        } else {
            return;
        }

        dialogCallback.onClick(view.getId(), getDialog(),addressId,updatedAddress);
    }

    /**
     * Reads the arguments stored by newInstance, so the keys used here must match the ones used
     * there. It then fills the fields, applies fonts and wires the listeners.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_address_custom_dialog, container, false);

        confirmYesButton = rootView.findViewById(R.id.confirm_yes_btn);
        confirmNoButton = rootView.findViewById(R.id.confirm_no_btn);
        headTextView = rootView.findViewById(R.id.head);
        addressEditText = rootView.findViewById(R.id.editaddress);
        addressLineEditText = rootView.findViewById(R.id.editaddressLine);
        zipcodeEditText = rootView.findViewById(R.id.editzipcode);
        specialInstructionsEditText = rootView.findViewById(R.id.editspecialIns);
        modalContainer = rootView.findViewById(R.id.modal_container);



        addressErrorTextView = rootView.findViewById(R.id.tveditAddressError);
        addressLineErrorTextView = rootView.findViewById(R.id.tveditAddressLineError);
        zipcodeErrorTextView = rootView.findViewById(R.id.tveditZipcodeError);
        specialInstructionsErrorTextView = rootView.findViewById(R.id.tveditSpecialError);

        addressText = getArguments().getString("address");
        addressId = getArguments().getString("id");
        addressLineText =  getArguments().getString("addressLine");
        zipcodeText = getArguments().getString("zipcode");
        specialInstructionsText = getArguments().getString("specialInc");

        // Each font block first opens the asset only to check that it exists. If the file is
        // missing, open throws, the exception is printed and the default typeface stays. The
        // stream is closed at once because createFromAsset reads the file on its own. The
        // secondary font goes to the four inputs and the primary font to the heading and buttons;
        // when both load, typeface ends up holding the primary one.
        AssetManager am = getResources().getAssets();
        String secondaryFontFileName = getResources().getString(com.jalvivio.client.android.app.R.string.secondary_font);
        if (!TextUtils.isEmpty(secondaryFontFileName)) {
            try {
                fontStream = am.open(secondaryFontFileName);
                if (fontStream != null) {
                    fontStream.close();
                    typeface = Typeface.createFromAsset(hostActivity.getAssets(),
                            secondaryFontFileName);
                    addressEditText.setTypeface(typeface);
                    addressLineEditText.setTypeface(typeface);
                    zipcodeEditText.setTypeface(typeface);
                    specialInstructionsEditText.setTypeface(typeface);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        String primaryFontFileName = getResources().getString(com.jalvivio.client.android.app.R.string.primary_font);
        if (!TextUtils.isEmpty(primaryFontFileName)) {
            try {
                fontStream = am.open(primaryFontFileName);
                if (fontStream != null) {
                    fontStream.close();
                    typeface = Typeface.createFromAsset(hostActivity.getAssets(),
                            primaryFontFileName);
                    headTextView.setTypeface(typeface);
                    confirmYesButton.setTypeface(typeface);
                    confirmNoButton.setTypeface(typeface);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // This call has to come before the dialog's content view is set, which DialogFragment does
        // after onCreateView returns; a window feature requested later throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        addressEditText.setText(addressText);
        addressLineEditText.setText(addressLineText);
        zipcodeEditText.setText(zipcodeText);
        specialInstructionsEditText.setText(specialInstructionsText);

        // Puts the cursor after the existing address text.
        addressEditText.setSelection(addressEditText.getText().toString().length());
        // An alpha of 220 out of 255 leaves the container background about 86 percent opaque.
        modalContainer.getBackground().setAlpha(220);
        confirmYesButton.setOnClickListener(this);
        confirmNoButton.setOnClickListener(this);
        // Touch and focus listeners are paired by position: first for address, second for address
        // line, third for zip and fourth for special instructions.
        addressEditText.setOnTouchListener(new HideFirstPopupTouchListener(this));
        addressLineEditText.setOnTouchListener(new HideSecondPopupTouchListener(this));
        zipcodeEditText.setOnTouchListener(new HideThirdPopupTouchListener(this));
        specialInstructionsEditText.setOnTouchListener(new HideFourthPopupTouchListener(this));
        addressEditText.setOnFocusChangeListener(new HideFirstPopupFocusListener(this));
        addressLineEditText.setOnFocusChangeListener(new HideSecondPopupFocusListener(this));
        zipcodeEditText.setOnFocusChangeListener(new HideThirdPopupFocusListener(this));
        specialInstructionsEditText.setOnFocusChangeListener(new HideFourthPopupFocusListener(this));

        // The transparent window background lets only the container's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    /**
     * Checks that each required field is filled in; for every empty one the matching
     * error view is shown with its message.
     *
     * @return true if all required fields are filled in
     * @throws Exception if a lookup fails
     */
    public static boolean inputFieldRequiredValidation(View containerView, Activity activity, String[] requiredViews, String[] errorViews, String[] errorMessage) throws Exception {
        // Every field is checked rather than stopping at the first empty one, so all missing
        // fields show their errors in one pass. getIdentifier returns 0 for an unknown name and
        // findViewById then gives null, so a bad name ends in an exception that is wrapped and
        // rethrown. For example, with the address and zip empty and the others filled, both error
        // views become visible with their messages and false is returned. An empty requiredViews
        // returns true. Error views are only made visible here, never hidden. errorViews and
        // errorMessage need at least as many entries as requiredViews.
        boolean allFilled = false;
        try {
            allFilled = true;
            for (int i = 0; i < requiredViews.length; i++) {
                EditText editText = containerView.findViewById(activity.getResources()
                        .getIdentifier(requiredViews[i], "id", activity.getPackageName()));
                // trim() makes whitespace-only input count as empty.
                if (editText.getText().toString().trim().length() == 0) {
                    TextView errorView = containerView.findViewById(activity.getResources()
                            .getIdentifier(errorViews[i], "id", activity.getPackageName()));
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(errorMessage[i]);
                    allFilled = false;
                }
            }

        } catch (Exception e) {
            throw new Exception(e);
        }
        return allFilled;
    }



    /**
     * Instantiates and shows the dialog.
     */
    public static EditAddressCustomDialog newInstance(Activity activity, String addressId,String address,String addressLine,String zipcode,String specialInstructions, onEditDialogCall callback) {


        // Every call overwrites the static callback and host, so a second dialog sends the first
        // one's confirm clicks to the new callback. Failures are printed, and the instance is
        // returned even if show() threw. Making it non-cancelable means the back key and outside
        // touches do not close it.
        try {
            FragmentManager fm = activity.getFragmentManager();
            dialogInstance = new EditAddressCustomDialog();
            dialogCallback = callback;
            hostActivity = activity;

            Bundle args = new Bundle();
            args.putString("id",addressId);
            args.putString("address", address);
            args.putString("addressLine", addressLine);
            args.putString("zipcode", zipcode);
            args.putString("specialInc", specialInstructions);
            dialogInstance.setCancelable(false);
            dialogInstance.setArguments(args);
            dialogInstance.show(fm, "Modelpoup");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dialogInstance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps hostActivity on the activity the fragment is actually attached to, which can
        // differ from the one given to newInstance when the fragment is attached again.
        hostActivity = activity;
    }

    /**
     * The window is sized here, once the dialog exists. getDialog() is null when the fragment is
     * not shown as a dialog, so the null check skips the sizing.
     */
    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is 56 steps of 1.53 percent of the screen width, about 86 percent after
            // truncation: at 1080 px a step is 16 px and the window is 896 px wide. The height
            // wraps the content.
            int screenWidth = (int) (metrics.widthPixels * 0.0153);
            dialog.getWindow().setLayout(screenWidth * 56, ViewGroup.LayoutParams.WRAP_CONTENT);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Dims whatever is behind the dialog to 80 percent; dimAmount only takes effect with
            // FLAG_DIM_BEHIND set.
            windowParams.dimAmount = 0.80f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the dialog opens, even though it contains inputs.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onViewCreated(view, savedInstanceState);
    }
}
