/*
 * Fills a list adapter whose rows are TextViews: getView gives each row the primary font, and
 * getDropDownView gives each drop-down entry the secondary font, both loaded from assets named by
 * string resources. Both methods build the view with super.getView, so the layout resource passed
 * to the constructor must have a TextView as its root. The typeface is loaded again on every call.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;

import java.io.InputStream;
import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter {
    /**
     * This holds the view returned by the latest getView call.
     */
    public TextView textView;
    public InputStream primaryFontStream;
    public InputStream secondaryFontStream;

    public CustomArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public CustomArrayAdapter(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
        textView = (TextView) super.getView(position, convertView, parent);
        AssetManager assetManager = getContext().getResources().getAssets();
        String primaryFont = getContext().getResources().getString(R.string.primary_font);
        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                // Opening the asset only tests that it exists. On failure the text keeps its
                // default font.
                primaryFontStream = assetManager.open(primaryFont);
                if (primaryFontStream != null) {
                    primaryFontStream.close();
                    Typeface primaryTypeface = Typeface.createFromAsset(getContext().getAssets(), primaryFont);
                    textView.setTypeface(primaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return textView;
    }
    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down entries come from super.getView, so they use the same row layout as the closed
        // view.
        TextView view =  (TextView) super.getView(position, convertView, parent);
        AssetManager assetManager = getContext().getResources().getAssets();
        String secondaryFont = getContext().getResources().getString(R.string.secondary_font);
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                // As in getView, the asset is opened only to test that it exists; an empty name or
                // any failure leaves the entry in its default font.
                secondaryFontStream = assetManager.open(secondaryFont);
                if (secondaryFontStream != null) {
                    secondaryFontStream.close();
                    Typeface secondaryTypeface = Typeface.createFromAsset(getContext().getAssets(), secondaryFont);
                    view.setTypeface(secondaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  view;
    }
}
