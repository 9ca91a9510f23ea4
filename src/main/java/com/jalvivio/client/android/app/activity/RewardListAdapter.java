/*
 * Binds each RewardsListItem to a rewards_list_item row, with the position doubling as the item
 * id. getView reuses a recycled row when it is given one and resets every view on it, so nothing
 * from a previous item shows through. All expiring amounts are joined into one text, one line per
 * expiration.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivio.client.android.api.Expiration;
import com.jalvivio.client.android.app.R;

import java.text.DateFormat;
import java.util.List;

/**
 * Dashboard list of balances: image, name, amount and the amounts that expire, with their dates.
 */
public class RewardListAdapter extends BaseAdapter {

    public final Context context;
    public final List<RewardsListItem> items;

    public RewardListAdapter(Context context, List<RewardsListItem> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; parent supplies layout params without the
        // row being attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rewards_list_item, parent, false);
        }
        RewardsListItem item = items.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.rewards_item_image);
        // Both branches set visibility, since a recycled row may carry another item's state.
        if (item.image != null) {
            image.setImageBitmap(item.image);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.rewards_item_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.rewards_item_balance)).setText(item.balance);
        StringBuilder expiring = new StringBuilder();
        if (item.expirations != null) {
            // Medium date style in the default locale.
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
            for (Expiration expiration : item.expirations) {
                if (expiring.length() > 0) {
                    expiring.append('\n');
                }
                // Example: expirations of 50 and 20 give two lines joined by a newline, each built
                // from rewards_item_expiration with the amount and the date; a null date leaves
                // its date part empty.
                expiring.append(context.getString(R.string.rewards_item_expiration, String.valueOf(expiration.getAmount()),
                        expiration.getExpirationDate() == null ? "" : format.format(expiration.getExpirationDate())));
            }
        }
        TextView expirationView = (TextView) convertView.findViewById(R.id.rewards_item_expirations);
        expirationView.setText(expiring);
        // Hidden when the item has no expirations or a null list.
        expirationView.setVisibility(expiring.length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
