/*
 * Lists the products of an order's basket. Each row shows "quantity x name" with the cost on a
 * second line, and underneath it the product's choice names joined by commas when it has any. The
 * constructor derives one vertical margin from the screen height. The holder constructor puts that
 * margin above the name and below the choices, which gives each row equal padding at the top and
 * bottom.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.model.BasketProduct;
import com.jalvivio.client.android.app.ixletra.api.model.Choice;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.List;

public class OrderDetailContentAdapter extends RecyclerView.Adapter<OrderDetailContentAdapter.ViewHolder> {

    /**
     * Not set by the holders; each holder keeps its own views, and binding updates those.
     */
    public TextView nameTextView;
    public TextView contentTextView;

    public Activity activity;
    public List<BasketProduct> products;

    public int screenHeight = 0;
    public int verticalMargin;

    public OrderDetailContentAdapter(Activity acty, List<BasketProduct> prods, int smallestScreenWidth, int smallestScreenHeight) {
        this.activity = acty;
        this.screenHeight = smallestScreenHeight;

        this.products = prods;

        // For example, a screen height of 1920 gives 26 pixels (26.88 truncated).
        verticalMargin = (int) (screenHeight * 0.014);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_contents_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Both start empty, so a product with no choices leaves content empty and the choices line
        // is hidden.
        String name = "";
        String content = "";

        BasketProduct product = products.get(position);
        if (product != null) {
            name = product.getName();
            String cost = product.getTotalCost();
            long quantity = product.getQuantity();

            List<Choice> choices = product.getChoices();

            // The first choice name is taken as it is, and each later one is prefixed with ", ".
            // For example, "Large" and "Extra cheese" become "Large, Extra cheese", with no
            // separator at the end.
            if (choices != null && choices.size() > 0) {
                for (int j = 0; j < choices.size(); j++) {
                    Choice choice = choices.get(j);
                    if (content.length() == 0) {
                        content = choice.getName();
                    } else {
                        content = content + ", " + choice.getName();
                    }
                }
            }

            // The cost string is shown as given, after "$ ". For example, quantity 2, name "Latte"
            // and cost "4.50" give "2 x Latte" with "$ 4.50" on the next line.
            viewHolder.nameTextView.setText(quantity + " x " + name + "\n$ " + cost);

            // With no choices the line is set to GONE, so it takes no space. Both branches set the
            // visibility, so a recycled holder does not keep the previous row's state.
            if (content != null && content.length() > 0) {
                viewHolder.contentTextView.setText(content);
                viewHolder.contentTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.contentTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTextView;
        public TextView contentTextView;

        public ViewHolder(View v) {
            super(v);

            nameTextView = v.findViewById(R.id.nameTextView);
            contentTextView = v.findViewById(R.id.contentTextView);

            // These casts need both text views to sit directly inside a LinearLayout in
            // order_contents_list.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
            params.setMargins(0, verticalMargin, 0, 0);
            nameTextView.setLayoutParams(params);

            LinearLayout.LayoutParams paramsTV = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
            paramsTV.setMargins(0, 0, 0, verticalMargin);
            contentTextView.setLayoutParams(paramsTV);

            // Fonts are set once per holder, when it is created, rather than on every bind.
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, contentTextView, nameTextView);
        }
    }
}
