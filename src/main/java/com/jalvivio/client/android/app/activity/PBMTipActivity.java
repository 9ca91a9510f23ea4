/*
 * Reads from the intent the subtotal, the tip base, the saved cards and the card type. It then
 * shows the subtotal, a one-row grid of tip percentages taken from a string array, and the list of
 * saved cards. makeTipValue writes a percentage of tipBase into the tip field, which can also be
 * typed into directly. The continue button passes the field's text, with the payment and card
 * types, on to PBMRewardsActivity. The percentage is not stored anywhere.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.TipPaymentAdapter;
import com.jalvivio.client.android.app.adapters.TipPercentValueGridAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.listeners.PbmTipEditorActionListener;

/**
 * Pay by mobile, second step: the tip, as a percentage of the tip base or an amount typed in, and
 * the card it is paid with (extras "subTotal", "savedCardList", "paymentType", "cardType", and
 * "tipValue", the base the percentages are taken of: the subtotal when it is missing).
 */
public class PBMTipActivity extends DrawerActivity {

    /** One tip percentage of the grid. */
    public static class TipValueModel {
        /**
         * The percentage exactly as written in the resource array.
         */
        public final String value;

        public TipValueModel(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public EditText tipAmountField;
    /**
     * tipBase falls back to subTotal, so percentages are taken of the subtotal when no "tipValue"
     * extra is given.
     */
    public double subTotal, tipBase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.pbm_tip, null, false);
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.pbm_tip_title);

        final Intent intent = getIntent();
        String subTotalText = intent.getStringExtra("subTotal");
        // A missing or empty extra gives 0.
        subTotal = subTotalText != null && subTotalText.length() > 0 ? Double.parseDouble(subTotalText) : 0;
        ((TextView) findViewById(R.id.pbmTipSubTotal)).setText(getString(R.string.pbm_subtotal_prefix)
                + getString(R.string.pbm_currency_sign) + String.format(Locale.US, "%.2f", subTotal));

        tipAmountField = (EditText) findViewById(R.id.pbmTipAmountField);
        String tipBaseText = intent.getStringExtra("tipValue");
        // For example, tipValue "40" with a subtotal of 35 makes every percentage apply to 40.
        tipBase = tipBaseText != null && tipBaseText.length() > 0 ? Double.parseDouble(tipBaseText) : subTotal;
        tipAmountField.setOnEditorActionListener(new PbmTipEditorActionListener(this));

        List<TipValueModel> tipValues = new ArrayList<>();
        for (String percent : getResources().getStringArray(R.array.pbm_tip_percentages)) {
            tipValues.add(new TipValueModel(percent));
        }
        RecyclerView percentGrid = (RecyclerView) findViewById(R.id.pbmTipPercentGrid);
        // The span count equals the number of percentages, so they all sit in a single row.
        percentGrid.setLayoutManager(new GridLayoutManager(this, tipValues.size()));
        percentGrid.setAdapter(new TipPercentValueGridAdapter(this, screenWidth, screenHeight, tipValues));

        ArrayList<String> cards = intent.getStringArrayListExtra("savedCardList");
        RecyclerView cardsView = (RecyclerView) findViewById(R.id.pbmTipCards);
        cardsView.setLayoutManager(new LinearLayoutManager(this));
        // A missing card list is replaced by an empty one so the adapter always has a list.
        cardsView.setAdapter(new TipPaymentAdapter(this, cards != null ? cards : new ArrayList<String>(),
                intent.getStringExtra("cardType"), screenWidth, screenHeight));

        findViewById(R.id.pbmTipContinueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent next = new Intent(PBMTipActivity.this, PBMRewardsActivity.class);
                // May be empty. PBMRewardsActivity then pays with no tip.
                next.putExtra("tipAmount", tipAmountField.getText().toString().trim());
                next.putExtra("paymentType", intent.getStringExtra("paymentType"));
                next.putExtra("cardType", intent.getStringExtra("cardType"));
                startActivity(next);
            }
        });
    }

    /** Fills the tip field with the given percentage of the tip base. */
    public void makeTipValue(int percent) {
        // For example, 18 percent of a 42.50 base gives 7.65. Locale.US keeps the "." that
        // Double.valueOf expects on the rewards screen.
        tipAmountField.setText(String.format(Locale.US, "%.2f", tipBase * percent / 100.0));
    }
}
