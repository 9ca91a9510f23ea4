/*
 * Shows a non-cancelable modal dialog with a body text and either one OK button or two action
 * buttons, styled from font and color resources. The static factories pack the texts and a
 * DialogType into an argument bundle, store the activity and click listener in static fields, and
 * show the fragment. onCreateView reads that bundle back, picks which sections are visible for the
 * type, applies fonts and colors, and routes every button to onClick. onClick hands the button id,
 * the dialog and a stored label to the static listener. Because listener, activity, instance, the
 * labels and isDialogShown are static, each factory call replaces them for every dialog still on
 * screen.
 */
package com.jalvivio.client.android.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.app.R;

import app.util.TextHelper;

import java.io.InputStream;

public class CustomDialogModal extends DialogFragment implements View.OnClickListener {

    /**
     * Written only by the two-button factories; onClick passes these to the listener, so they hold
     * the labels of the most recent such call, not necessarily this fragment's arguments.
     */
    public static String lastLeftText = "";
    public static String lastRightText = "";

    /**
     * Overwritten by every static factory, so it refers to the most recently created dialog.
     */
    public static CustomDialogModal instance;
    /**
     * Shared by all instances; a newer factory call takes over click handling for an older dialog
     * that is still showing.
     */
    public static DialogClickListner listener;
    public LinearLayout container;
    public Button okButton;
    public TextView bodyView;
    public View rootView;

    /**
     * Set by the factories and used in onCreateView to load typefaces, so a factory must run
     * before the view is created; colors come from hostActivity instead.
     */
    public static Activity activity;
    public Activity hostActivity;

    public DialogType dialogType;

    public Button yesButton;
    public Button noButton;

    public Typeface typeface;
    /**
     * Opened and closed at once, only to check that the font asset exists.
     */
    public InputStream fontStream;

    public LinearLayout defaultLayout, confirmLayout;
    public String title;
    public String content;
    public TextView titleView;
    public String leftButtonLabel;
    public String rightButtonLabel;
    public String buttonText;

    /**
     * Set true right after show(), which commits asynchronously, so it can be true before the
     * dialog is visible; cleared in onCancel and onDismiss.
     */
    public static boolean isDialogShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needs the arguments bundle set by a factory; the single-argument newInstance sets none.
        rootView = inflater.inflate(R.layout.dialogfragment, container, false);
        defaultLayout = (LinearLayout) rootView.findViewById(R.id.default_layout);
        confirmLayout = (LinearLayout) rootView.findViewById(R.id.confirm_layout);
        okButton = (Button) rootView.findViewById(R.id.okButton);
        yesButton = (Button) rootView.findViewById(R.id.confirm_yes_btn);
        noButton = (Button) rootView.findViewById(R.id.confirm_no_btn);
        this.container = (LinearLayout) rootView.findViewById(R.id.modal_container);
        this.titleView = (TextView) rootView.findViewById(R.id.head);
        bodyView = (TextView) rootView.findViewById(R.id.body);

        // "head" is only written by the title-taking factories; the two-argument factory leaves
        // title null, and ALERT hides the title anyway.
        title = getArguments().getString("head");
        content = getArguments().getString("content");
        buttonText = getArguments().getString("button_text");
        dialogType = (DialogType) getArguments().getSerializable("model_type");
        // ALERT shows only the OK section, ALERTTITLE adds the title, ALERTCONFIRMATION shows
        // title and two buttons, ALERTDELETE shows two buttons without a title.
        if (dialogType == DialogType.ALERTCONFIRMATION) {
            leftButtonLabel = getArguments().getString("actionButtonLeftText");
            // This key must match, letter for letter, the one the factories write.
            rightButtonLabel = getArguments().getString("actionButtonRigntText");
            confirmLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.GONE);
        } else if (dialogType == DialogType.ALERTDELETE) {
            leftButtonLabel = getArguments().getString("actionButtonLeftText");
            rightButtonLabel = getArguments().getString("actionButtonRigntText");
            confirmLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.GONE);
        } else if (dialogType == DialogType.ALERTTITLE) {
            confirmLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.VISIBLE);
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }


        AssetManager am = getResources().getAssets();


        // The secondary font goes to the body text; if the asset cannot be opened, the exception
        // is printed and the default typeface stays.
        String secondaryFontName = getResources().getString(R.string.secondary_font);
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                fontStream = am.open(secondaryFontName);
                if (fontStream != null) {
                    fontStream.close();
                    typeface = Typeface.createFromAsset(activity.getAssets(), secondaryFontName);
                    bodyView.setTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The primary font goes to the title and all three buttons; when both fonts load, the
        // typeface field ends up holding this one.
        String primaryFontName = getResources().getString(R.string.primary_font);
        if (!TextUtils.isEmpty(primaryFontName)) {
            try {
                fontStream = am.open(primaryFontName);
                if (fontStream != null) {
                    fontStream.close();
                    typeface = Typeface.createFromAsset(activity.getAssets(), primaryFontName);
                    titleView.setTypeface(typeface);
                    okButton.setTypeface(typeface);
                    yesButton.setTypeface(typeface);
                    noButton.setTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A theme color that resolves to fully transparent counts as unset; for example a title
        // color of 0x00000000 falls back to primary_color.
        int defaultColor =
                ContextCompat.getColor(hostActivity, android.R.color.transparent);

        if (ContextCompat.getColor(hostActivity,
                R.color.theme_one_dialog_title_text_color) != defaultColor) {
            titleView.setTextColor(
                    hostActivity.getResources().getColor(R.color.theme_one_dialog_title_text_color));
        } else {
            titleView.setTextColor(
                    hostActivity.getResources().getColor(R.color.primary_color));
        }
        if (ContextCompat.getColor(hostActivity,
                R.color.theme_one_dialog_content_text_color) != defaultColor) {
            bodyView.setTextColor(hostActivity.getResources().getColor(R.color.theme_one_dialog_content_text_color));
        } else {
            bodyView.setTextColor(hostActivity.getResources().getColor(R.color.high_contrast_color));
        }
        // Unlike title and body, there is no fallback here; the buttons keep their layout text
        // color.
        if (ContextCompat.getColor(hostActivity, R.color.theme_one_dialog_text_color) != defaultColor) {
            okButton.setTextColor(hostActivity.getResources().getColor(R.color.theme_one_dialog_text_color));
            noButton.setTextColor(hostActivity.getResources().getColor(R.color.theme_one_dialog_text_color));
            yesButton.setTextColor(hostActivity.getResources().getColor(R.color.theme_one_dialog_text_color));
        }
        // The cast requires dialog_bg to resolve, through getCurrent(), to a GradientDrawable, or
        // a ClassCastException ends view creation; alpha 220 of 255 is about 86% opacity.
        if (ContextCompat.getColor(hostActivity,
                R.color.theme_one_alert_background_color) != defaultColor) {
            this.container.setBackgroundResource(R.drawable.dialog_bg);
            ((GradientDrawable) this.container.getBackground().getCurrent()).setColor(
                    ContextCompat.getColor(hostActivity, R.color.theme_one_alert_background_color));
            this.container.getBackground().setAlpha(220);
        }
        if (ContextCompat.getColor(hostActivity,
                R.color.theme_one_dialog_button_color) != defaultColor) {
            // Each button gets its background from curve_border_button, tinted with the same theme
            // color, and the same GradientDrawable requirement applies.
            okButton.setBackgroundResource(R.drawable.curve_border_button);
            yesButton.setBackgroundResource(R.drawable.curve_border_button);
            noButton.setBackgroundResource(R.drawable.curve_border_button);
            ((GradientDrawable) okButton.getBackground().getCurrent()).setColor(
                    ContextCompat.getColor(hostActivity, R.color.theme_one_dialog_button_color));
            ((GradientDrawable) yesButton.getBackground().getCurrent()).setColor(
                    ContextCompat.getColor(hostActivity, R.color.theme_one_dialog_button_color));
            ((GradientDrawable) noButton.getBackground().getCurrent()).setColor(
                    ContextCompat.getColor(hostActivity, R.color.theme_one_dialog_button_color));
        }




        // Must run before the fragment's view becomes the dialog content, which DialogFragment
        // does after onCreateView returns; requestFeature after that fails.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        titleView.setText(title);
        bodyView.setText(content);
        // For ALERTCONFIRMATION the check below also falls into its else branch, so okButton gets
        // buttonText as well, although its section is hidden.
        if (dialogType == DialogType.ALERTCONFIRMATION) {
            yesButton.setText(leftButtonLabel);
            noButton.setText(rightButtonLabel);
        }

        if (dialogType == DialogType.ALERTDELETE) {
            yesButton.setText(leftButtonLabel);
            noButton.setText(rightButtonLabel);
        } else {
            okButton.setText(buttonText);
        }
        // Applied whether or not the theme background color was set.
        this.container.getBackground().setAlpha(220);
        okButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        // A transparent window background lets only the container's rounded background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    /**
     * Only records the activity and instance; it sets no arguments and does not show the dialog.
     */
    public static CustomDialogModal newInstance(Activity relatedActivity) {
        activity = relatedActivity;
        instance = new CustomDialogModal();
        return instance;
    }


    /**
     * Single-button form without a title; any exception is printed, and whatever instance is
     * stored in the static field is returned.
     */
    public static CustomDialogModal newInstance(Activity relatedActivity, String content,
            String buttonText, DialogType modalType, DialogClickListner materialDialogInterface) {
        try {

            FragmentManager manager = relatedActivity.getFragmentManager();
            instance = new CustomDialogModal();
            activity = relatedActivity;
            listener = materialDialogInterface;
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("button_text", buttonText);
            bundle.putSerializable("model_type", modalType);
            // Back presses and outside touches will not close the dialog; it closes through
            // dismissDialog or through the listener dismissing the dialog it receives.
            instance.setCancelable(false);
            instance.setArguments(bundle);

            instance.show(manager, "Modelpoup");
            isDialogShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Does nothing before the dialog exists or after it is destroyed; a real dismissal reaches
     * onDismiss, which clears isDialogShown.
     */
    public void dismissDialog() {

        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Same as the two-argument form but adds the title under "head", as ALERTTITLE needs.
     */
    public static CustomDialogModal newInstance(Activity relatedActivity, String title,
            String content, String buttonText, DialogType modalType,
            DialogClickListner materialDialogInterface) {
        try {

            FragmentManager manager = relatedActivity.getFragmentManager();
            instance = new CustomDialogModal();
            activity = relatedActivity;
            listener = materialDialogInterface;
            Bundle bundle = new Bundle();
            bundle.putString("head", title);
            bundle.putString("content", content);
            bundle.putString("button_text", buttonText);
            bundle.putSerializable("model_type", modalType);
            instance.setCancelable(false);
            instance.setArguments(bundle);
            instance.show(manager, "Modelpoup");
            isDialogShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }

    /**
     * Two-button form; with no try block, exceptions reach the caller. No "button_text" is
     * written, so buttonText is null in onCreateView.
     */
    public static CustomDialogModal newInstance(Activity relatedActivity, String title,
            String content, String actionButtonLeftText,
            String actionButtonRightText, DialogType modalType,
            DialogClickListner materialDialogInterface) {

        FragmentManager manager = relatedActivity.getFragmentManager();
        instance = new CustomDialogModal();
        activity = relatedActivity;
        listener = materialDialogInterface;
        Bundle bundle = new Bundle();
        bundle.putString("head", title);
        bundle.putString("content", content);
        bundle.putString("actionButtonLeftText", actionButtonLeftText);
        bundle.putString("actionButtonRigntText", actionButtonRightText);
        lastLeftText = actionButtonLeftText;
        lastRightText = actionButtonRightText;
        TextHelper.newBuilder("Btn2:").append(lastRightText).toString();

        bundle.putSerializable("model_type", modalType);
        instance.setCancelable(false);
        instance.setArguments(bundle);
        instance.show(manager, "Modelpoup");
        isDialogShown = true;

        return instance;
    }

    /**
     * Instance method that returns a new local fragment without updating the static instance,
     * though it still overwrites activity, listener and both labels.
     */
    public CustomDialogModal createCustomDialogModalObject(Activity relatedActivity, String title,
            String content, String actionButtonLeftText,
            String actionButtonRightText, DialogType modalType,
            DialogClickListner materialDialogInterface) {

        FragmentManager manager = relatedActivity.getFragmentManager();
        CustomDialogModal instance = new CustomDialogModal();
        activity = relatedActivity;
        listener = materialDialogInterface;
        Bundle bundle = new Bundle();
        bundle.putString("head", title);
        bundle.putString("content", content);
        bundle.putString("actionButtonLeftText", actionButtonLeftText);
        bundle.putString("actionButtonRigntText", actionButtonRightText);
        lastLeftText = actionButtonLeftText;
        lastRightText = actionButtonRightText;
        TextHelper.newBuilder("Btn2:").append(lastRightText).toString();

        bundle.putSerializable("model_type", modalType);
        instance.setCancelable(false);
        instance.setArguments(bundle);
        instance.show(manager, "Modelpoup");
        isDialogShown = true;

        return instance;
    }

    public boolean isShowing() {
        // Returns false if called before the dialog exists or after it is destroyed, because
        // getDialog() is then null.
        if(getDialog() != null && getDialog().isShowing()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Worked example: a screen 1080 px wide gives 16.524, the int cast happens before the
            // multiply, so 16 × 56 = 896 px, about 83% of the width.
            double dialogWidth = displaymetrics.widthPixels * 0.0153;
            dialog.getWindow().setLayout((int) dialogWidth * 56,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Dims the screen behind the dialog to 80%.
            wlp.dimAmount = 0.8f;
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so hostActivity is ready for the color lookups there.
        hostActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each branch ignores the click when no listener is set; OK sends a null label, yes sends
        // lastLeftText, no sends lastRightText.
        if (v.getId() == R.id.okButton) {
            if (listener == null) {
                return;
            }
            listener.onClick(v.getId(), getDialog(), null);
        } else if (v.getId() == R.id.confirm_yes_btn) {
            if (listener == null) {
                return;
            }
            listener.onClick(v.getId(), getDialog(), lastLeftText);
        } else if (v.getId() == R.id.confirm_no_btn) {
            if (listener == null) {
                return;
            }
            listener.onClick(v.getId(), getDialog(), lastRightText);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Lets the soft keyboard resize the dialog window instead of covering it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Since the dialog is non-cancelable, this runs only through an explicit cancel; both
        // paths reset the flag.
        isDialogShown = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isDialogShown = false;
    }

    public static enum DialogType {
        ALERT,
        ALERTTITLE,
        ALERTCONFIRMATION,
        ALERTDELETE

    }

    /**
     * Replaces the static listener used by every instance.
     */
    public void setDialogClickListner(DialogClickListner listener) {
        CustomDialogModal.listener = listener;
    }
}
