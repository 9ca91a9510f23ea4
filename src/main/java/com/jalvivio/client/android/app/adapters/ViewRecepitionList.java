/*
 * Lists the titles of ListItem objects as plain rows in a ListView, one per item, drawn in the
 * app's secondary font when that font name is set. getView inflates a row only when no recycled
 * view is given, then sets the title text and typeface afresh on every call.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.ListItem;

import java.io.InputStream;
import java.util.ArrayList;

public class ViewRecepitionList extends BaseAdapter {
    public Context context;
    public ArrayList<ListItem> items;
    /**
     * Holds the text view of whichever row was bound most recently; getView overwrites it on each
     * call.
     */
    public TextView emailView;

    public ViewRecepitionList(Context context, ArrayList<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.row_mail_list_item, null);
        }
        emailView = (TextView) convertView.findViewById(R.id.tv_email);
        emailView.setText(items.get(position).getTitle());
        // The font is reopened and rebuilt on every bind; the opened stream is closed after each bind.
        String secondaryFontName = context.getResources().getString(R.string.secondary_font);
        AssetManager assetManager = context.getResources().getAssets();
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                // Opening the asset acts as an existence check: a missing file throws, the
                // exception is caught and printed, and the row keeps whatever font it already had.
                InputStream secondaryFontStream = assetManager.open(secondaryFontName);
                try {
                    if (secondaryFontStream != null) {
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), secondaryFontName);
                        emailView.setTypeface(typeface);
                    }
                } finally {
                    if (secondaryFontStream != null) {
                        secondaryFontStream.close();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return convertView;
    }
}
