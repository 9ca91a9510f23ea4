/*
 * Lists reward wallets as rows with a radio button, putting the whole-number balance before the
 * name and hiding the point-balance wallet. Selection lives in the AvailableRewards objects, not
 * in the views. A click passes the wallet code stored in the button's tag to resetCheckPosition,
 * which clears every flag, sets the flag of the matching wallet and redraws. onBindViewHolder then
 * checks each button from its flag. When the context is a PBMRewardsActivity, a click also calls
 * its clearField.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AvailableRewards;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMRewardsActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

/**
 * Adapter class to set the reward types along with current balances for each.
 */
public class PBMRewardItemAdapter extends RecyclerView.Adapter<PBMRewardItemAdapter.MyViewHolder> {

    /**
     * Wallets shown and the owner of the selected flags; resetCheckPosition changes these objects
     * in place.
     */
    public List<AvailableRewards> rewards;
    public Context context;
    public Typeface typeface;
    public int containerWidth;
    public int containerHeight;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentLayout;
        public TextView rewardItemTextView;
        public RadioButton radioButton;

        public MyViewHolder(View view) {
            super(view);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.contentLayout);
            rewardItemTextView = (TextView) itemView.findViewById(R.id.rewardItemTextView);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
            // Same scaling as the open-check rows: for a 1080 by 1920 container, the padding is 16
            // horizontal and 34 vertical.
            int contentPadding = (int) (0.0153 * containerWidth);
            int paddingVertical = (int) (0.0089 * containerHeight);
            rewardItemTextView.setPadding(contentPadding, paddingVertical * 2, contentPadding, paddingVertical * 2);
            RelativeLayout.LayoutParams radioButtonLayoutParams = (RelativeLayout.LayoutParams) radioButton.getLayoutParams();
            radioButtonLayoutParams.setMargins(0, 0, contentPadding, 0);
            radioButton.setLayoutParams(radioButtonLayoutParams);
            AppUtil.ellipsizeTextWatcher(rewardItemTextView, null, null, 72);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the wallet code set in onBindViewHolder, read back as a long.
                    // isChecked is read after the click has changed the button's state.
                    long walletCode = (long) v.getTag();
                    RadioButton rb = (RadioButton) v;
                    resetCheckPosition(walletCode, rb.isChecked());
                    if(context instanceof PBMRewardsActivity) {
                        ((PBMRewardsActivity) context).clearField();
                    }
                }
            });
            if (typeface != null) {
                rewardItemTextView.setTypeface(typeface);
            }
        }
    }

    public PBMRewardItemAdapter(Context context, List<AvailableRewards> availableRewards, Typeface defaultTypeface, Typeface typeface, int containerWidth, int containerHeight) {
        this.rewards = availableRewards;
        this.context = context;
        this.typeface = typeface;
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pbm_reward_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A null entry leaves the holder as it was.
        AvailableRewards availableRewards = rewards.get(position);
        if (availableRewards != null) {
            String name = availableRewards.getName();
            String shortName = availableRewards.getShortName();
            // A non-empty short name is preferred over the full name.
            if (!TextUtils.isEmpty(shortName)) {
                name = shortName;
            }

            int walletCode = (int) availableRewards.getWalletCode();
            // The wallet whose code matches the pbm_pointbalance_wallet_code resource has its
            // content hidden but still counts as a position.
            if (walletCode != context.getResources().getInteger(R.integer.pbm_pointbalance_wallet_code)) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                if (walletCode != 0) {
                    // The balance is floored, and a prefix is added only when the result is above
                    // zero: "12.7" shows "12 Name", while "0.4" shows just "Name". A wallet code
                    // of 0 gets no prefix.
                    Double balance = Math.floor(Double.valueOf(availableRewards.getBalance()));
                    if (balance > 0) {
                        name = balance.intValue() + " " + name;
                    }
                }
                holder.rewardItemTextView.setText(name);
                holder.radioButton.setTag(availableRewards.getWalletCode());
                if (availableRewards.isSelected()) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
            } else {
                holder.contentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    /**
     * A negative code changes nothing. Otherwise every wallet is deselected, and when isChecked is
     * true the wallet with the matching code is selected, so at most one code stays selected
     * before the full redraw.
     */
    public void resetCheckPosition(long walletCode, boolean isChecked) {
        if (walletCode >= 0) {
            for (AvailableRewards rew : rewards) {
                rew.setSelected(false);
                if (isChecked && rew.getWalletCode() == walletCode) {
                    rew.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }
    }
}
