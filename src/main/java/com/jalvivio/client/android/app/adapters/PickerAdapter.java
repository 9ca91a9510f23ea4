/*
 * Lists the choice values of one question as a scrollable picker and scrolls a tapped row into
 * position. A value of "N/A" is shown at a smaller size than the others. The constructor resolves
 * one typeface from assets, and every bound row reuses it.
 */
package com.jalvivio.client.android.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.app.R;

import java.io.InputStream;

public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {

    public Questions questions;
    public RecyclerView recyclerView;
    public Context context;
    public Typeface typeface;

    public PickerAdapter(Context context, Questions questions , RecyclerView recyclerView) {
        this.context = context;
        this.questions = questions;
        this.recyclerView = recyclerView;

        String secondaryFont = this.context.getResources().getString(R.string.secondary_font);
        AssetManager assetManager = this.context.getResources().getAssets();

        InputStream secondaryFontStream;

        // The asset is opened only to check that it can be read, and the stream is closed at once.
        // A missing or unreadable file prints the exception and leaves typeface null.
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                secondaryFontStream = assetManager.open(secondaryFont);
                if (secondaryFontStream != null) {
                    secondaryFontStream.close();
                    typeface = Typeface.createFromAsset(this.context.getAssets(), secondaryFont);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every entry of questions.getItems() becomes a row, and each entry is cast to ChoiceItems
        // when bound, so the list must hold only that type.
        return questions.getItems().size();
    }

    @Override
    public void onBindViewHolder(@NonNull PickerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.itemText.setText(((ChoiceItems) questions.getItems().get(position)).getValue());
        // The comparison ignores case, so "n/a" also gets size 20; setTextSize(float) takes scaled
        // pixels.
        if(((ChoiceItems) questions.getItems().get(position)).getValue().equalsIgnoreCase("N/A")){
            holder.itemText.setTextSize(20);
        }else{
            holder.itemText.setTextSize(25);
        }
        holder.itemText.setTypeface(typeface);
        holder.itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position is captured at bind time; if no RecyclerView was passed in,
                // taps do nothing.
                if(recyclerView != null)
                recyclerView.smoothScrollToPosition(position);
            }
        });
    }

    @NonNull
    @Override
    public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent, false);
        return new PickerViewHolder(view);
    }

    public class PickerViewHolder extends RecyclerView.ViewHolder {

        public TextView itemText;

        public PickerViewHolder(View view) {
            super(view);
            itemText = view.findViewById(R.id.picker_item);
        }
    }
}
