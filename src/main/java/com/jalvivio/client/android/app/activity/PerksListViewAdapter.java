/*
 * Adapts a list of perk items to rows that show each item's label, with optional secondary-font
 * styling and a position-keyed selection set. getView inflates or reuses a row, then tries to
 * apply the secondary font from assets, falling back to a plain label when the font is not
 * configured, the flag is off, or loading throws. Selection methods mutate selectedItems and call
 * notifyDataSetChanged so the list redraws. remove deletes from the shared perksList field rather
 * than through the superclass.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;

import java.io.InputStream;
import java.util.List;

public class PerksListViewAdapter extends ArrayAdapter<PerksItem> {
    
	public List<PerksItem>  perksList;
	public LayoutInflater inflater;
	
	/**
	 * Holds only positions that are selected; deselected positions are deleted rather than stored
	 * as false, so size() equals the selection count.
	 */
	public SparseBooleanArray selectedItems = new SparseBooleanArray();
	
	public PerksListViewAdapter(Context context, int textViewResourceId,
			List<PerksItem> perksList, String type) {
		super(context, textViewResourceId, perksList);
		this.perksList = perksList;
		inflater = LayoutInflater.from(context); 
	}
	
	/**
	 * Carries no fields; one instance is stored as each row's tag, so reused rows go through the
	 * else branch below.
	 */
	public class PerksViewHolder {
		
	}
	
	public List<PerksItem> getPerksList() {
		return perksList;
	}
	
	public int getSelectedCount() {
		return selectedItems.size();
	}
	 
	public SparseBooleanArray getSelectedIds() {
		return selectedItems;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		PerksViewHolder holder = null;
		
		if (convertView == null) {
			holder = new PerksViewHolder();
			// Inflating with a null parent means the row root's layout params from XML are not
			// applied by the inflater.
			convertView = inflater.inflate(R.layout.perks_item, null);
			convertView.setTag(holder);
		} else {
			holder = (PerksViewHolder) convertView.getTag();
		}

		AssetManager assetManager = getContext().getResources().getAssets();
		Typeface FONT_FACE_SECONDARY = null;
		String FONT_TYPE_SECONDARY = getContext().getResources().getString(R.string.secondary_font);
		TextView pLabel = (TextView) convertView.findViewById(R.id.perkLabel);
		boolean is_Signin_refresh_enabled = getContext().getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
		// The font path runs only when a secondary font name is configured and the refresh flag is
		// true; otherwise only the plain label below is set.
		if (!TextUtils.isEmpty(FONT_TYPE_SECONDARY) && is_Signin_refresh_enabled) {
			try {
				 // Opening and closing the stream first checks that the asset exists, so a missing
				 // font throws here and the plain label path below is used instead.
				 InputStream inputStream = assetManager.open(FONT_TYPE_SECONDARY);
				 if (inputStream != null) {
					inputStream.close();
					FONT_FACE_SECONDARY = Typeface.createFromAsset(getContext().getAssets(),
	    					FONT_TYPE_SECONDARY);
						pLabel.setText(perksList.get(position).getLabel());
						pLabel.setTypeface(FONT_FACE_SECONDARY);
				 }
				 // Returns early whether or not the font was applied, so the fallback below runs
				 // only after an exception.
				 return convertView;
			} catch (Exception e) {
				e.printStackTrace();
			}
   	    }
   	    pLabel.setText(perksList.get(position).getLabel());
		
		
		return convertView;
	}
	
	@Override
	public void remove(PerksItem object) {
		perksList.remove(object);
		notifyDataSetChanged();
	}

	
	public void toggleSelection(int position) {
		selectView(position, !selectedItems.get(position));	
	}

	/**
	 * Replaces the array instead of clearing it, so a reference obtained earlier from
	 * getSelectedIds keeps the old entries.
	 */
	public void removeSelection() {
		selectedItems = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value) {
		// A true value adds the position and false deletes it, keeping the rule that the array
		// holds only selected positions.
		if (value)
			selectedItems.put(position, value);
		else
			selectedItems.delete(position);
		notifyDataSetChanged();
	}
}
