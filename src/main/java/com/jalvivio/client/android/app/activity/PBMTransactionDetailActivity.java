/*
 * Shows one closed check. onCreate reads the check, its date and a mobile payment code from the
 * launching intent, fills a list with the check's items, fills the subtotal, tax, tip and total
 * rows, and sizes margins from the screen. The floating button opens a dialog that takes an email
 * address, checks it, and starts EmailReceiptTask. That task sends the receipt request off the
 * main thread and reports the outcome in a toast. The dialog and the task reuse the margins and
 * the mobilePaymentCode field set in onCreate, so onCreate must run first.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.jalvivio.client.android.api.Check;
import com.jalvivio.client.android.api.HeaderInfo;
import com.jalvivio.client.android.api.TotalAmount;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.PBMTransactionDetailAdapter;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.TextHelper;

/**
 * Relies on fields from DrawerActivity: frameLayout, titleTextView, homeButton, loadingDialog, the
 * two typefaces, and the screen width and height.
 */
public class PBMTransactionDetailActivity extends DrawerActivity implements View.OnClickListener {

    public FloatingActionButton floatingActionButton;
    public TextView dateTextView, tableCodeTextView, subTotalTextView, taxTextView, tipTextView, totalTextView,
            emailReceiptTextView, subTotalValueTextView, taxValueTextView, tipValueTextView, totalValueTextView;
    public RecyclerView detailRecyclerView;
    public Check check;
    /**
     * mobilePaymentCode stays null when the intent has no extras, and EmailReceiptTask then sends
     * it as it is.
     */
    public String date, mobilePaymentCode = null;
    /**
     * Pixel units derived from the screen size in onCreate; the list and the email dialog scale
     * their spacing and width from these.
     */
    public int marginHorizontal, marginVertical;
    public TotalAmount totals;
    public HeaderInfo headerInfo;

    /**
     * Set custom Layout for this Activity.
     *
     * @param savedInstanceState Bundle having the data required for the activity creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customLayout = inflater.inflate(R.layout.activity_pbm_transaction_detail, null, false);
        // Index 0 makes this screen's layout the first child of the frame, so it is drawn beneath
        // any other children.
        frameLayout.addView(customLayout, 0);

        // Hides the drawer icon and locks the drawer closed; the home button takes its place as
        // the way back.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // The caller may pass a title; without one the transaction list title string is used.
        if (intent.getStringExtra("title") != null) {
            titleTextView.setText(intent.getStringExtra("title"));
        } else {
            titleTextView.setText(getResources().getString(R.string.pbm_transaction_list_title));
        }
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }

        //View ids
        dateTextView = (TextView) findViewById(R.id.dateValueTextView);
        tableCodeTextView = (TextView) findViewById(R.id.tableCodeTextView);
        detailRecyclerView = (RecyclerView) findViewById(R.id.transactionDetailRecyclerView);
        subTotalTextView = (TextView) findViewById(R.id.tvSubTotal);
        subTotalValueTextView = (TextView) findViewById(R.id.tvSubTotalValue);
        taxTextView = (TextView) findViewById(R.id.tvTax);
        taxValueTextView = (TextView) findViewById(R.id.tvTaxValue);
        tipTextView = (TextView) findViewById(R.id.tvTip);
        tipValueTextView = (TextView) findViewById(R.id.tvTipValue);
        totalTextView = (TextView) findViewById(R.id.tvTotal);
        totalValueTextView = (TextView) findViewById(R.id.tvTotalValue);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        emailReceiptTextView = (TextView) findViewById(R.id.emailReceiptTextView);

        // Each call gives AppUtil the view and a character limit; all four amount fields share the
        // limit of 9.
        AppUtil.ellipsizeTextWatcher(emailReceiptTextView, null, null, 27);

        AppUtil.ellipsizeTextWatcher(dateTextView, null, null, 17);
        AppUtil.ellipsizeTextWatcher(tableCodeTextView, null, null, 40);
        AppUtil.ellipsizeTextWatcher(subTotalValueTextView, null, null, 9);
        AppUtil.ellipsizeTextWatcher(taxValueTextView, null, null, 9);
        AppUtil.ellipsizeTextWatcher(tipValueTextView, null, null, 9);
        AppUtil.ellipsizeTextWatcher(totalValueTextView, null, null, 9);

        //Margins added
        marginHorizontal = (int) (width * 0.0153);
        marginVertical = (int) (height * 0.0089);

        RelativeLayout.LayoutParams transactionLayoutParams = (RelativeLayout.LayoutParams) detailRecyclerView.getLayoutParams();
        // The list gets three horizontal units on each side and two vertical units top and bottom,
        // e.g. 48 px and 34 px with the numbers above.
        transactionLayoutParams.setMargins(3 * marginHorizontal, 2 * marginVertical, 3 * marginHorizontal, 2 * marginVertical);
        detailRecyclerView.setLayoutParams(transactionLayoutParams);

        //Event managers added
        floatingActionButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        // Without extras the value fields keep their layout text and only the fonts are applied.
        // When extras exist, a check is required, because totals and header info are read from it
        // without a null check.
        if (getIntent().getExtras() != null) {
            check = (Check) getIntent().getExtras().get("check");
            date = getIntent().getExtras().getString("date");
            mobilePaymentCode = getIntent().getExtras().getString("mobilePaymentCode");
            totals = check.getTotals();
            headerInfo = check.getHeaderInfo();
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            detailRecyclerView.setLayoutManager(layoutManager);
            // The adapter receives the check's items together with the secondary typeface and the
            // screen size for its own layout.
            RecyclerView.Adapter adapter = new PBMTransactionDetailAdapter(PBMTransactionDetailActivity.this, check.getItems(), secondaryTypeface, width, height);
            detailRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The table label string is followed directly by the table number from the check
            // header.
            String tableText = getResources().getString(R.string.pbm_transaction_table_text) + headerInfo.getTableNumber();
            tableCodeTextView.setText(tableText);
            CharSequence subTotal = TextUtils.concat(getResources().getString(R.string.pbm_currency_sign),
                    totals.getSubTotal());
            subTotalValueTextView.setText(subTotal);
            // The total is recomputed from the three strings rather than read from the check, and
            // each must parse as a double, e.g. subtotal 12.50, tip 2.00 and tax 1.10 give 15.6.
            Double totalValue = Double.parseDouble(totals.getSubTotal()) + Double.parseDouble(totals.getTipTotal()) + Double.parseDouble(totals.getTaxTotal());

            // %.02f rounds to two decimal places using the default locale, so 15.6 is shown as
            // 15.60 after the currency sign.
            String total = String.format("%.02f", totalValue);
            CharSequence grossTotal = TextUtils.concat(getResources().getString(R.string.pbm_currency_sign),
                    total);
            totalValueTextView.setText(grossTotal);

            // Tax is shown exactly as received, while tip and total are reformatted to two
            // decimals.
            CharSequence tax = TextUtils.concat(getResources().getString(R.string.pbm_currency_sign),
                    totals.getTaxTotal());
            taxValueTextView.setText(tax);

            // A tip string of 2 is shown as 2.00.
            String tip = String.format("%.02f", Double.parseDouble(totals.getTipTotal()));
            CharSequence tipValue = TextUtils.concat(getResources().getString(R.string.pbm_currency_sign),
                    tip);
            tipValueTextView.setText(tipValue);

            if (!TextUtils.isEmpty(date)) {
                // Date arrives as year-month-day and is shown as month/day/year
                String dateString[] = date.split("-");
                // Parts 1 and 2 come first and part 0 comes last, so the string must contain at
                // least two dashes.
                String formattedDate = dateString[1] + "/" + dateString[2] + "/" + dateString[0];
                dateTextView.setText(formattedDate);
            }
        }

        //Font settings
        titleTextView.setTypeface(primaryTypeface);
        dateTextView.setTypeface(primaryTypeface);
        tableCodeTextView.setTypeface(primaryTypeface);
        subTotalTextView.setTypeface(primaryTypeface);
        taxTextView.setTypeface(primaryTypeface);
        tipTextView.setTypeface(primaryTypeface);
        totalTextView.setTypeface(primaryTypeface);
        emailReceiptTextView.setTypeface(primaryTypeface);
        subTotalValueTextView.setTypeface(secondaryTypeface);
        taxValueTextView.setTypeface(secondaryTypeface);
        tipValueTextView.setTypeface(secondaryTypeface);
        totalValueTextView.setTypeface(secondaryTypeface);


    }

    @Override
    public void onClick(View view) {
        // Home goes to the home screen and finishes this activity so it leaves the back stack; the
        // floating button opens the email dialog.
        if (view == homeButton) {
            AppUtil.navigateHomeScreen(this);
            finish();
        } else if (view == floatingActionButton) {
            showDialog();
        }
    }

    /**
     * Builds and shows a dialog that collects an email address. Because it is not cancelable, back
     * presses and outside touches do not close it; only the No button, or Yes with a valid
     * address, dismisses it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pbm_email_input_dialog);
        // The window is 56 horizontal units wide, e.g. 56 × 16 = 896 px, and as tall as its
        // content; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setLayout(56 * marginHorizontal, WindowManager.LayoutParams.WRAP_CONTENT);

        // Replaces the default window background with transparency, so only the inflated layout is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView head = (TextView) dialog.findViewById(R.id.head);
        final EditText emailEditText = (EditText) dialog.findViewById(R.id.emailEditText);
        final Button confirmYes = (Button) dialog.findViewById(R.id.confirm_yes_btn);
        final Button confirmNo = (Button) dialog.findViewById(R.id.confirm_no_btn);
        final TextView emailErrorTextView = (TextView) dialog.findViewById(R.id.emailErrorTextView);

        AppUtil.ellipsizeTextWatcher(head, null, null, 50);
        AppUtil.ellipsizeTextWatcher(null, null, confirmYes, 11);
        AppUtil.ellipsizeTextWatcher(null, null, confirmNo, 11);


        // Fonts are applied only when the base activity has loaded them; otherwise the layout's
        // own fonts remain.
        if (primaryTypeface != null) {
            head.setTypeface(primaryTypeface);
            confirmYes.setTypeface(primaryTypeface);
            confirmNo.setTypeface(primaryTypeface);
        }
        if (secondaryTypeface != null) {
            emailEditText.setTypeface(secondaryTypeface);
            emailErrorTextView.setTypeface(secondaryTypeface);
        }

        LinearLayout.LayoutParams headLayoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        headLayoutParams.setMargins(marginHorizontal, 2 * marginVertical, marginHorizontal, marginVertical);
        head.setLayoutParams(headLayoutParams);

        LinearLayout.LayoutParams emailEditLayoutParams = (LinearLayout.LayoutParams) emailEditText.getLayoutParams();
        emailEditLayoutParams.setMargins(marginHorizontal, 2 * marginVertical, marginHorizontal, 2 * marginVertical);
        emailEditText.setLayoutParams(emailEditLayoutParams);

        LinearLayout.LayoutParams emailErrorTextViewLayoutParams = (LinearLayout.LayoutParams) emailErrorTextView.getLayoutParams();
        emailErrorTextViewLayoutParams.setMargins(marginHorizontal, 0, marginHorizontal, 0);
        emailErrorTextView.setLayoutParams(emailErrorTextViewLayoutParams);

        LinearLayout.LayoutParams confirmYesLayoutParams = (LinearLayout.LayoutParams) confirmYes.getLayoutParams();
        // Yes and No mirror each other, with three units on the outer side and two toward each
        // other.
        confirmYesLayoutParams.setMargins(3 * marginHorizontal, marginVertical, 2 * marginHorizontal, marginVertical);
        confirmYes.setLayoutParams(confirmYesLayoutParams);
        confirmYes.setPadding(0, marginVertical, 0, marginVertical);

        LinearLayout.LayoutParams confirmNoLayoutParams = (LinearLayout.LayoutParams) confirmNo.getLayoutParams();
        confirmNoLayoutParams.setMargins(2 * marginHorizontal, marginVertical, 3 * marginHorizontal, marginVertical);
        confirmNo.setLayoutParams(confirmNoLayoutParams);
        confirmNo.setPadding(0, marginVertical, 0, marginVertical);


        // A saved address is prefilled only when it is non-empty and contains an @; otherwise the
        // field starts empty.
        String emailId = AppUtil.getStringToPrefs(this, "EmailId");
        if (emailId != null && !TextUtils.isEmpty(emailId) && emailId.contains("@")) {
            emailEditText.setText(emailId);
        }

        confirmNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Empty input and a bad format show different messages and keep the dialog open; only a
        // valid address starts the task and closes the dialog.
        confirmYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEditText.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    emailErrorTextView.setVisibility(View.VISIBLE);
                    emailErrorTextView.setText(getResources().getString(R.string.email_empty_alert));
                } else {
                    if (AppUtil.isEmailValid(email)) {
                        EmailReceiptTask emailTask = new EmailReceiptTask(
                                email);
                        // The task is started before the dismiss, and its own loading dialog
                        // covers the wait.
                        emailTask.execute();
                        dialog.dismiss();
                    } else {
                        emailErrorTextView.setVisibility(View.VISIBLE);
                        emailErrorTextView.setText(getResources().getString(R.string.email_format_alert));
                    }
                }
            }
        });


        // Any touch on the field hides the last error, and returning false lets the EditText still
        // handle the touch for focus and cursor.
        emailEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emailErrorTextView.setVisibility(View.GONE);
                return false;
            }
        });


        dialog.show();
    }

    /**
     * Sends the receipt request for this screen's mobilePaymentCode to the given address. As an
     * inner class it uses the activity's fields and loadingDialog directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class EmailReceiptTask extends AsyncTask<Void, Void, Object> {

        /**
         * Set in doInBackground and read in onPostExecute; on success it is the same object passed
         * in as result.
         */
        public JSONObject response = null;
        public String email;

        public EmailReceiptTask(String email) {
            this.email = email;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // When offline it shows a toast and cancels before any work starts. AsyncTask then
            // calls onCancelled instead of onPostExecute, and the loader is never shown.
            if (!AppUtil.isConnected(getApplicationContext())) {
                AppUtil.showToast(PBMTransactionDetailActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // The request carries the code read in onCreate, the typed address and the EMAIL
                // delivery type.
                response = AppUtil.sPxAPI.requestEmailReceipt(PBMTransactionDetailActivity.this, mobilePaymentCode, email, "EMAIL");
                return response;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PxException | PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (Exception e) {
                TextHelper.logException("exception", e);
            }
            // On any caught exception, response is still null, so onPostExecute shows an error toast.
            return response;
        }


        @Override
        public void onCancelled() {
            super.onCancelled();
            // Dismisses the loader when a cancel comes after onPreExecute has shown it.
            loadingDialog.dismiss();
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // A null result dismisses the loader and shows the API error message.
            if (result != null) {
                try {
                    // Only a result value of success counts as sent. Any other value rechecks
                    // connectivity to choose between the offline message and the generic error. A
                    // response with no result key goes to the catch and shows no toast.
                    if (response.getString("result").equals("success")) {
                        AppUtil.showToast(PBMTransactionDetailActivity.this, getResources().getString(R.string.email_send_message), true);
                    } else {
                        if (!AppUtil.isConnected(getApplicationContext())) {
                            AppUtil.showToast(PBMTransactionDetailActivity.this, getResources().getString(R.string.not_connected), true);
                        } else {
                            AppUtil.showToast(PBMTransactionDetailActivity.this, getResources().getString(R.string.email_api_error_message), true);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtil.showToast(PBMTransactionDetailActivity.this, getResources().getString(R.string.email_api_error_message), true);
            }
        }
    }
}
