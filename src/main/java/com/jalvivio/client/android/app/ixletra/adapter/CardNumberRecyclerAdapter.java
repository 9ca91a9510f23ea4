/*
 * Shows a list of card numbers as text rows, each followed by a divider except the last.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class CardNumberRecyclerAdapter extends RecyclerView.Adapter<CardNumberRecyclerAdapter.ViewHolder> {
    public List<String> cardNumbers;
    public LayoutInflater inflater;
    public Context context;

    public CardNumberRecyclerAdapter(Context ctx, List<String> values) {
        context = ctx;
        // The inflater comes from the context given here, not the parent, so rows are inflated
        // with the constructor's theme.
        inflater = LayoutInflater.from(ctx);
        cardNumbers = values;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses attachToRoot false so RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.spinner_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String cardNumber = cardNumbers.get(position);
        holder.labelTextView.setText(cardNumber);
        // Set the dotted line to View.INVISIBLE when it's the last child
        holder.dividerView.setVisibility(position == cardNumbers.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return cardNumbers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView labelTextView;
        public View dividerView;
        public ViewHolder(View view) {
            super(view);
            dividerView = view.findViewById(R.id.rewardChildDividerDotedView);
            LinearLayout containerLayout = view.findViewById(R.id.rewardContainerLinearLayout);
            // The label is the platform's standard text1 view in spinner_row.
            labelTextView = view.findViewById(android.R.id.text1);
            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, labelTextView);
        }
    }
}
