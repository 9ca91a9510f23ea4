/*
 * Lists plain text lines, one per string, in the no_messages_view layout, such as the text shown
 * when there are no messages.
 */
package com.jalvivio.client.android.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class NoMessagesListAdapter extends BaseAdapter{
	public LayoutInflater inflater;
	public Context context;
	public List<String> messages;
	
	
	/**
	 * @brief NoMessagesListAdapter constructor 
	 * 
	 * 
	 * @see NoMessagesListAdapter
	 */
	public NoMessagesListAdapter(Context context){
		this.context = context;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null before setData has stored a list, but getCount is 0 then, so no row asks
		// for an item.
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		 
		return messages == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		 
		// A recycled row is reused, and only its text is set again.
		if((convertView == null) ){
			v = inflater.inflate(R.layout.no_messages_view, parent, false);
		}
		
		String message = (String) getItem(position);
		
		TextView tv = (TextView)v.findViewById(R.id.message_string);
		tv.setText(message);
		return v;
	}
	
	public void setData(List<String> messages){
		 // A null or empty list is ignored, so any previously stored lines stay displayed.
		 if(messages == null || messages.size() == 0){
             return;
		 }
		
		 this.messages = messages;
	}
	

}
