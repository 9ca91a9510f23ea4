/*
 * Binds a list of string maps to location rows that show a store name and, under some conditions,
 * its distance. keys[i] names the map entry for viewIds[i]; index 0 fills the name and index 1 the
 * distance, and other indexes are looked up but not displayed. Distance visibility is re-decided
 * on every bind from two stored preferences, the fine-location permission and the GPS flag, which
 * setisGpsEnabled updates before redrawing all rows. Row taps go through each ViewHolder to the
 * ClickListener registered with setOnItemClickListener.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;
import java.util.Map;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    
    public Context context;
    public int activity;
    public List<Map<String, String>> data;
    public String[] keys;
    public int[] viewIds;
    public boolean gpsEnabled, showDistance, showDistanceState;

    /**
     * keys and viewIds are paired by index and the bind loop runs over viewIds, so keys needs at
     * least as many entries.
     */
    public RecyclerAdapter(Context context, List<Map<String, String>> data, int activity, String[] keys, int[] viewIds,List<Store> items,boolean gpsFlag) {
        this.context = context;
        this.data = data;
        this.keys = keys;
        this.viewIds = viewIds;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gpsEnabled = gpsFlag;

        }



    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids shift when rows are inserted or removed.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position.
        return i;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Map<String, String> rowItem = data.get(position);
        if (rowItem == null) {
            return;
        }

        String[] keys = this.keys;
        int[] viewIds = this.viewIds;

        int length = viewIds.length;

        View view;

        // Both preferences are read on each bind, so a change takes effect the next time rows are
        // rebound.
        showDistance =AppUtil.getBoolToPrefs(context,"showdistance");
        showDistanceState=AppUtil.getBoolToPrefs(context,"showdistancestate");

        for (int i = 0; i < length; i++) {
            view = viewHolder.itemView.findViewById(viewIds[i]);
            // An id missing from the row layout skips that pair; the index i still decides whether
            // the value is a name or a distance.
            if(view != null){

                Object value = rowItem.get(keys[i]);

                if (i == 0 ) {
                    viewHolder.mTextView_name.setText(value.toString());
                }
                if (i == 1 ) {
                    if(value!=null && value.toString().length()>0) {
                        // Distance shows when showdistance is set, or when showdistancestate is
                        // set, fine location is granted and GPS is on; for example showdistance
                        // false, state true and GPS off hides it.
                        if (showDistance || (showDistanceState && ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && gpsEnabled)) {
                            viewHolder.mTextView_distance.setVisibility(View.VISIBLE);
                            viewHolder.mTextView_distance.setText(value.toString());
                        } else {
                            // Hides the distance whenever the display conditions do not hold.
                            viewHolder.mTextView_distance.setText("");
                            viewHolder.mTextView_distance.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // An empty or absent distance value hides the view without clearing its
                        // text.
                        viewHolder.mTextView_distance.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.location_item,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTextView_distance;
        public TextView mTextView_name;
        public ViewHolder( View view) {
            super(view);
            mTextView_name = (TextView) view.findViewById(R.id.location_name);
            mTextView_distance = (TextView) view.findViewById(R.id.location_distance);
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
           // The listener belongs to this adapter instance and must be set before any click.
           clickListener.onItemClick(getPosition(), view);
        }

    }

    public void setOnItemClickListener(final ClickListener listener) {
        // Writes the instance field, replacing the listener for this adapter only.
        this.clickListener=listener;
    }
    public ClickListener clickListener;
    /**
     * Receives the adapter position reported by the holder and the tapped row view.
     */
    public interface ClickListener {
        void onItemClick(int position, View view);
    }



    /**
     * Notifying rebinds every row so each distance view's visibility is recomputed with the new
     * flag.
     */
    public void setisGpsEnabled(boolean gpsFlag) {
        this.gpsEnabled = gpsFlag;
        notifyDataSetChanged();
    }
}
