package com.jalvivio.client.android.app.ixletra.adapter;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;

/** A row of the catering details' order type list: one curved order type button. */
public class CateringDetailsViewHolder extends RecyclerView.ViewHolder {

    public final Button curved_ordertype_button;

    public CateringDetailsViewHolder(View itemView) {
        super(itemView);
        curved_ordertype_button = itemView.findViewById(R.id.curved_ordertype_btn);
    }
}
