package com.jalvivio.client.android.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import app.util.TextHelper;

public class AppRater {
    public static String packageName;
    public static void showRateDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View view = LayoutInflater.from(context).inflate(R.layout.rate_us, null);
        Button rateButton = view.findViewById(R.id.btnRateNow);
        Button closeButton = view.findViewById(R.id.btnClose);
        // The dialog is not cancelable, so back presses and outside taps leave it open; the two
        // buttons are the only way to close it.
        builder.setCancelable(false).setView(view).create();
        final AlertDialog dialog = builder.create();
        // This static field is overwritten on every call with the current package name, and the
        // rate handler reads it when the button is tapped.
        packageName = context.getApplicationContext().getPackageName();
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(TextHelper.newBuilder("market://details?id=").append(packageName).toString())));
                dialog.dismiss();
                AppUtil.saveStringToPrefs(context.getApplicationContext(), "shouldShowAlert", "false");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtil.saveStringToPrefs(context, "shouldShowAlert", "false");
            }
        });
        dialog.show();
    }
}
