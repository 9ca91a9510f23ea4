/*
 * Backs a list view with a caller-supplied list of ListItem objects. Each row is a
 * mail_drawer_list_item layout whose text1 view shows the item's title, and rows handed back for
 * recycling are reused.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;

import java.util.ArrayList;

public class DrawerListAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, so the caller and the adapter share the same list and
     * getCount reads its current size.
     */
    public ArrayList<ListItem> items;
    public Context context;

    public DrawerListAdapter(Context context, ArrayList<ListItem> items){
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount(){
        return items.size();

    }

    @Override
    public Object getItem(int position){
        return items.get(position);

    }

    @Override
    public long getItemId(int position){
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // Inflation happens only when no recycled row is passed in. A reused row keeps its layout
        // and only gets new title text.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.mail_drawer_list_item, null);
        }

        TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
        text1.setText(items.get(position).getTitle());

        return convertView;

    }


}
