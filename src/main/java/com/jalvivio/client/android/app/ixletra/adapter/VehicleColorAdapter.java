/*
 * Shows vehicle colours as a row of square swatches. Each item is an outer layout with an inset
 * colour view. The last position always shows a fixed "other colour" icon. Other entries fill the
 * colour view from a colour code, and entries marked transparent also tint the outer layout with
 * the same colour at low alpha. A code that fails to apply hides the swatch. All sizes are
 * fractions of the display width.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.VehicleColorObj;

import java.util.ArrayList;

public class VehicleColorAdapter  extends RecyclerView.Adapter<VehicleColorAdapter.ViewHolder> {
    public Activity activity;
    public ArrayList<VehicleColorObj> colors;
    public int screenWidth=0;
    public int rightMargin=0;
    public int itemWidth=0;
    public int itemHeight=0;
    public int innerMargin=0;

    public VehicleColorAdapter(Activity context, ArrayList<VehicleColorObj> vehicleColors, int displayWidth, int displayHeight){
        this.activity=context;
        this.colors=vehicleColors;
        this.screenWidth=displayWidth;
        // With a 1080-wide display: rightMargin (int)(0.0247*1080)=26, a square item of
        // (int)(0.1235*1080)=133, and innerMargin (int)(1080*0.0123)=13.
        this.rightMargin =(int)(0.0247 * screenWidth);
        this.itemWidth=(int)(0.1235 * screenWidth);
        this.itemHeight=this.itemWidth;
        this.innerMargin=(int)(screenWidth * 0.0123);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.vehicle_color_items ,viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos) {
        VehicleColorObj vehicleColor = colors.get(pos);
        // A null entry leaves the holder's views as they were.
        if (vehicleColor != null) {
            String name = vehicleColor.getColorName();
            String code = vehicleColor.getColorCode();
            boolean isTransparent = vehicleColor.getIsBackgroundTransparent();
            try {
                // The last position is checked first, so it shows the icon even if its code would
                // not parse.
                if (pos == colors.size() - 1) {
                    holder.colorView.setBackground(activity.getResources().getDrawable(R.drawable.other_color_icon));
                } else if (!isTransparent) {
                    // Color.parseColor throws IllegalArgumentException for a code it cannot read,
                    // and the catch below then hides the whole swatch.
                    holder.colorView.setBackgroundColor(Color.parseColor(code));
                    holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    holder.colorView.setBackgroundColor(Color.parseColor(code));
                    holder.colorLayout.setBackgroundColor(Color.parseColor(code));
                    // The outer layout gets alpha 73 out of 255, about 29% opacity, so a
                    // transparent entry looks like a faint halo of its colour.
                    holder.colorLayout.getBackground().setAlpha(73);
                }
                // Visibility is set again on each successful bind, because an earlier failed bind
                // may have hidden this holder.
                holder.colorLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure while applying the colour, the whole swatch is hidden rather than
                // left half-drawn.
                holder.colorLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * The colour view sits innerMargin inside the outer square on every side. That leaves a border
     * showing the outer layout's background: clear for normal colours and tinted for transparent
     * ones.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout colorLayout;
        public View colorView;
        public ViewHolder(View v) {
            super(v);
            colorLayout = (RelativeLayout) v.findViewById(R.id.colorLayout);
            colorView= v.findViewById(R.id.colorView);
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)colorLayout.getLayoutParams();
            params.setMargins( 0, 0, rightMargin, 0);
            params.width=itemWidth;
            params.height=itemHeight;
            colorLayout.setLayoutParams(params);
            params= (RelativeLayout.LayoutParams)colorView.getLayoutParams();
            params.setMargins(innerMargin, innerMargin, innerMargin, innerMargin);
            colorView.setLayoutParams(params);
        }
    }

}
