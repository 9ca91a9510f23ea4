/*
 * Builds a Material bottom sheet dialog that shows a list of strings in a RecyclerView. The caller
 * supplies the items, registers an OnItemClickListener, then calls createListBottomSheet and shows
 * the dialog it returns. The adapter hands both the row text and taps on a row to that listener.
 * The listener must therefore be set before any rows are bound.
 */
package com.jalvivio.client.android.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.R;

import java.util.ArrayList;

public class BottomSheetComponent {
    public Activity activity;
    public ArrayList<String> items;
    /**
     * Must be non-null by the time rows bind, because onBindViewHolder calls it without a check.
     */
    public OnItemClickListener itemClickListener;

    public BottomSheetComponent(
            Activity activity,
            ArrayList<String> items
    ) {
        this.activity = activity;
        this.items = items;
    }

    public BottomSheetDialog createListBottomSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = View.inflate(activity, R.layout.list_bottomsheet, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Fixed size tells the RecyclerView that adapter changes won't change its own dimensions,
        // so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter reads the shared items field directly rather than taking a copy.
        recyclerView.setAdapter(new RecycleListAdapter());
        bottomSheetDialog.setContentView(view);
        return bottomSheetDialog;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class RecycleListAdapter extends RecyclerView.Adapter<RecycleListAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The listener sets the row text, not the adapter, so the listener can style the
            // SpannableString before it is displayed.
            SpannableString message = new SpannableString(items.get(position));
            itemClickListener.onSetTextValue(holder.mTextView, position, message);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, and the item is looked up from the
                    // list again when the row is tapped.
                    itemClickListener.onItemClick(items.get(position), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public View mView;
            public TextView mTextView;

            public MyViewHolder(View v) {
                super(v);
                mView = v;
                mTextView = v.findViewById(R.id.item);
            }
        }
    }

    /**
     * onItemClick receives the tapped string and its index. onSetTextValue must put the value into
     * the given TextView, because the adapter never sets the text itself.
     */
    public interface OnItemClickListener {
        void onItemClick(String item, int position);

        void onSetTextValue(TextView textView, int position, SpannableString value);
    }
}
