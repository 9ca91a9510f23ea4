/*
 * Shows a transaction history as a RecyclerView list, one row per transaction. The adapter reads
 * each row straight from the transaction list held by the TransactionHistory at bind time, so a
 * changed list only shows after the adapter is notified. Each row shows the date, the store and a
 * description, plus one text line for each nonzero amount a wallet earned or redeemed. The wallet
 * map turns wallet codes into the names shown.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.TransactionHistoryDetail;
import com.jalvivio.client.android.api.Transactions;
import com.jalvivio.client.android.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One row per transaction: date, store, promotion or type, and what each wallet earned and
 * redeemed, named through the wallet map (wallet code to name).
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder> {

    public Context context;
    public TransactionHistory transactionHistory;
    /**
     * Looked up by each detail's wallet code; a code missing from the map is shown by its digits
     * instead of a name.
     */
    public Map<Long, String> wallets;

    public TransactionHistoryAdapter(Context context, TransactionHistory transactionHistory, Map<Long, String> wallets) {
        this.context = context;
        this.transactionHistory = transactionHistory;
        this.wallets = wallets;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date, store, description, amounts;

        public ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.transactionDate);
            store = view.findViewById(R.id.transactionStore);
            description = view.findViewById(R.id.transactionDescription);
            amounts = view.findViewById(R.id.transactionAmounts);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is below getItemCount, so the transaction list is non-null whenever
        // RecyclerView binds a row.
        Transactions transaction = transactionHistory.getTransactions().get(position);
        holder.date.setText(transaction.getDatetime());
        holder.store.setText(transaction.getStoreName());
        // A promotion name takes precedence; the transaction type is shown only when the promotion
        // name is null or empty.
        holder.description.setText(!TextUtils.isEmpty(transaction.getPromotionName())
                ? transaction.getPromotionName() : transaction.getTransactionType());
        List<String> lines = new ArrayList<>();
        // A transaction with no detail list, or with only zero amounts, gets an empty amounts
        // field.
        if (transaction.getTransactionsList() != null) {
            for (TransactionHistoryDetail detail : transaction.getTransactionsList()) {
                String wallet = wallets.get(detail.getWalletCode());
                if (wallet == null) {
                    wallet = String.valueOf(detail.getWalletCode());
                }
                // Zero amounts add no line, so a detail can give zero, one or two lines: earned
                // first, then redeemed.
                if (!isZero(detail.getAccrued())) {
                    lines.add(wallet + " " + context.getString(R.string.transaction_history_earned) + " " + detail.getAccrued());
                }
                if (!isZero(detail.getRedeemed())) {
                    lines.add(wallet + " " + context.getString(R.string.transaction_history_redeemed) + " " + detail.getRedeemed());
                }
            }
        }
        // Joining with newlines puts each wallet line on its own row of the one TextView.
        holder.amounts.setText(TextUtils.join("\n", lines));
    }

    /**
     * Null or empty counts as zero. Numeric text such as "0.00" parses to 0 and counts as zero,
     * while text that is not a number counts as nonzero, so it is still shown.
     */
    public static boolean isZero(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return true;
        }
        try {
            return Double.parseDouble(amount) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // A null transaction list gives an empty list rather than a crash.
        return transactionHistory.getTransactions() != null ? transactionHistory.getTransactions().size() : 0;
    }
}
