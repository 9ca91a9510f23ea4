/*
 * Shows a paged transaction history in a drawer-style screen with the drawer locked closed. Each
 * page is fetched by a TransactionHistoryLoader, which calls AppUtil.sPxAPI.getTransactionHistory
 * with a start date from getDateForPage. currentTask is the shared guard: onCreate, onResume,
 * onRefresh and the end-of-list scroll listener start a loader only while it is null, and the
 * loader sets it back to null when it finishes, fails or is cancelled. pageNumber chooses the date
 * window and goes up by one after each response that has transactions, while it stays within
 * maxPages. A GIF loader dialog or a ProgressDialog is shown before a fetch and dismissed when it
 * ends.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.Transactions;
import com.jalvivio.client.android.api.WalletInfo;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.ListDateComparator;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TransactionHistoryDesign1 extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeContainer;
    public SwipeRefreshLayout emptySwipeContainer;
    public RecyclerView recyclerView;
    public TextView noTransactionsTextView;
    public TransactionHistoryAdapter adapter;
    /**
     * Holds the running loader, or null when none is running; every place that starts a fetch
     * checks it first, so fetches do not overlap.
     */
    public AsyncTask<?, ?, ?> currentTask = null;
    public boolean loadingMore;
    public ProgressDialog mProgressDialog;
    /**
     * Index of the last list item at the moment more was requested; a later page scrolls back to
     * it.
     */
    public int scrollPosition;
    /**
     * Next page to fetch, starting at 1. onResume and onRefresh reset it to 1, and each response
     * that has transactions adds one.
     */
    public int pageNumber = 1;
    public int maxPages;
    /**
     * Date window for page 1, computed once in onCreate; onResume and onRefresh reuse it rather
     * than computing a new one.
     */
    public String startDate;
    public RelativeLayout noTransactionLayout;
    public TextView noTransTextView;
    public Dialog validSelectionDialog;
    /**
     * gifAvailable and design1Enabled together choose validSelectionDialog over mProgressDialog
     * wherever a loader is shown or dismissed.
     */
    public boolean gifAvailable;
    public boolean design1Enabled;
    public TransactionHistory transactionHistory;

    /**
     * Builds the yyyy-MM-dd start date for a page. transaction_history_config holds a unit name at
     * [0], a count at [1] and a page limit at [2]. For "month" with count 3, page 2 gives today
     * minus 6 months. The year and day branches multiply by the page in the same way.
     */
    public final String getDateForPage(int page) {
        Calendar calendar = Calendar.getInstance();
        String[] data = getResources().getStringArray(R.array.transaction_history_config);
        if (data[0].contains("month")) {
            calendar.add(Calendar.MONTH, -(Integer.parseInt(data[1]) * page));

        } else if (data[0].contains("year")) {
            calendar.add(Calendar.YEAR, -(Integer.parseInt(data[1]) * page));
        } else calendar.add(Calendar.DATE, -(Integer.parseInt(data[1]) * page));
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(calendar.getTime());
    }

    /**
     * Closes whichever loader is in use and clears currentTask, so the next trigger is free to
     * start a fetch.
     */
    public void dismissPDialog() {
        if (design1Enabled && gifAvailable) {
            validSelectionDialog.dismiss();
        } else if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        currentTask = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        currentPosition = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the shared API object written by onSaveInstanceState, so loaders started after
        // the activity is recreated still have it.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = mInflater.inflate(R.layout.activity_transaction_history, null, false);
        Intent launchIntent = getIntent();
        if (launchIntent.getStringExtra("title") != null) {
            titleTextView.setText(launchIntent.getStringExtra("title"));
        } else titleTextView.setText(getResources().getString(R.string.transaction_history_title));
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        // The drawer is locked closed and its icon hidden; the home button, which opens
        // HomeActivity, is shown instead.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        recyclerView = findViewById(R.id.lvHistory);
        swipeContainer = findViewById(R.id.swipe_container_account_history);
        ImageView imageLoader = findViewById(R.id.imageView1);
        noTransactionLayout = findViewById(R.id.rlnotransaction);
        gifAvailable = AppUtil.isGifAvaialble(this);
        design1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
        validSelectionDialog = AppUtil.createLoaderDialog(this);
        // The loader image is a square half the screen width on each side, for example 540 by 540
        // on a 1080 px wide screen.
        int loaderSize = (int) (screenWidth * 0.5);
        RelativeLayout.LayoutParams loaderParams = (RelativeLayout.LayoutParams) imageLoader.getLayoutParams();
        loaderParams.width = loaderSize;
        loaderParams.height = loaderSize;
        imageLoader.setLayoutParams(loaderParams);
        emptySwipeContainer = findViewById(R.id.container_account_history_empty);
        noTransactionsTextView = findViewById(R.id.tvNoTransactions);
        noTransTextView = findViewById(R.id.tvnotrans);
        swipeContainer.setOnRefreshListener(this);
        emptySwipeContainer.setOnRefreshListener(this);
        swipeContainer.setEnabled(true);
        recyclerView.addItemDecoration(new SimpleDottedDivider(this));
        String[] data = getResources().getStringArray(R.array.transaction_history_config);
        // maxPages comes from config index 2, and startDate is the window for page 1.
        maxPages = Integer.parseInt(data[2]);
        startDate = getDateForPage(pageNumber);
        homeButton.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {
                currentPosition = -1;
                Intent intent = new Intent(getPackageName() + ".HomeActivity");
                intent.putExtra("IsNeedToClearAdapterObject", true);
                startActivity(intent);
            }
        }));
        // The first fetch starts here, so the onResume that follows finds currentTask set and does
        // not start a second one while this one runs.
        currentTask = new TransactionHistoryLoader(startDate).execute();
        // Load the next page once the list is scrolled to its last item
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                if (TransactionHistoryDesign1.this.recyclerView.getAdapter().getItemCount() == 0)
                    return;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = TransactionHistoryDesign1.this.recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // A new page loads only when no fetch is running, pages remain, scrolling has
                // stopped and the last item is visible. For example, with 20 items and last
                // visible index 19, 19 >= 19 triggers the load.
                if (currentTask == null && pageNumber <= maxPages && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1) {
                    scrollPosition = totalItemCount - 1;
                    loadingMore = true;
                    // pageNumber has already moved past the shown page, so this requests the next,
                    // older window.
                    String date = getDateForPage(pageNumber);
                    currentTask = new TransactionHistoryLoader(date).execute();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        String fontPath = getResources().getString(R.string.primary_font);
        Resources res = getResources();
        AssetManager assets = res.getAssets();
        // The font file is opened only to check that it exists; a missing asset makes open throw,
        // which is caught, and the default typeface stays.
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                InputStream fontStream = assets.open(fontPath);
                if (fontStream != null) {
                    fontStream.close();
                    Typeface fontTypeface = Typeface.createFromAsset(getAssets(), fontPath);
                    titleTextView.setTypeface(fontTypeface);
                    noTransTextView.setTypeface(fontTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches one date window off the main thread. doInBackground returns either a
     * TransactionHistory or the caught exception, and onPostExecute branches on the type of that
     * result.
     */
    @SuppressLint("StaticFieldLeak")
    public class TransactionHistoryLoader extends AsyncTask<Void, Void, Object> {
        /**
         * An empty history, returned unchanged when AppUtil.sPxAPI is null.
         */
        public TransactionHistory history = new TransactionHistory();
        public String startDate;

        public TransactionHistoryLoader(String startDate) {
            this.startDate = startDate;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // When offline, a toast is shown and the task is cancelled; AsyncTask then calls
            // onCancelled instead of onPostExecute, and onCancelled clears currentTask.
            if (!AppUtil.isConnected(getApplicationContext())) {
                AppUtil.showToast(TransactionHistoryDesign1.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            // No dialog is shown while the swipe spinner is already indicating progress.
            if (design1Enabled && gifAvailable) {
                if (!swipeContainer.isRefreshing()) validSelectionDialog.show();
            } else if (mProgressDialog == null && !swipeContainer.isRefreshing()) {
                mProgressDialog = AppUtil.showProgressDialog(TransactionHistoryDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
            }

        }

        @Override
        public Object doInBackground(Void... unused) {

            // Exceptions are returned rather than thrown, so they reach onPostExecute on the main
            // thread for handling.
            try {
                if (AppUtil.sPxAPI != null) {
                    history = AppUtil.sPxAPI.getTransactionHistory(getApplicationContext(), startDate);
                }
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                return e;
            }
            return history;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The loader closes before the result is inspected, so it closes on every outcome.
            if (design1Enabled && gifAvailable) {
                validSelectionDialog.dismiss();
            } else if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            swipeContainer.setRefreshing(false);
            emptySwipeContainer.setRefreshing(false);
            // IOException stops here. Any other exception falls through, and the
            // TransactionHistory cast below throws; that is caught and logged, and the list stays
            // as it was.
            if (result instanceof IOException) {
                dismissPDialog();
                return;

            } else if (result instanceof PxException || result instanceof Exception) {
                dismissPDialog();
            }

            if (result instanceof PxInvalidTokenException) {
                dismissPDialog();
                return;
            }

            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
            // Frees the guard on the success path; the error paths cleared it through
            // dismissPDialog.
            currentTask = null;
            if (result != null) {
                try {
                    transactionHistory = (TransactionHistory) result;

                    // A response with no transactions shows the empty layout, and pageNumber does
                    // not advance.
                    if (transactionHistory != null && transactionHistory.getTransactions().size() > 0) {
                        emptySwipeContainer.setVisibility(View.GONE);
                        swipeContainer.setVisibility(View.VISIBLE);
                        noTransactionsTextView.setVisibility(View.GONE);
                        noTransactionLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptySwipeContainer.setEnabled(false);
                        swipeContainer.setEnabled(true);
                        List<Transactions> transactionsList = transactionHistory.getTransactions();
                        // Groups are sorted by ListDateComparator, and any group whose inner list
                        // is null or empty is dropped. For example, three groups with one empty
                        // leaves two. The filtered list replaces the response's transactions
                        // before the adapter sees them.
                        Collections.sort(transactionsList, new ListDateComparator());
                        List<Transactions> transactionHistoryDetails = new ArrayList<>();
                        for (int i = 0; i < transactionsList.size(); i++) {
                            if(transactionsList.get(i).getTransactionsList()!=null && transactionsList.get(i).getTransactionsList().size() > 0) {
                                transactionHistoryDetails.add(transactionsList.get(i));
                            }
                        }
                        transactionHistory.setTransactions(transactionHistoryDetails);

                        // Maps walletCode to walletName for the adapter; a repeated code keeps the
                        // last name put.
                        Map<Long, String> wallets = new HashMap<>();
                        for (int t = 0; t < transactionHistory.getWalletInfo().size(); t++) {
                            wallets.put(((WalletInfo) transactionHistory.getWalletInfo().get(t)).getWalletCode(), ((WalletInfo) transactionHistory.getWalletInfo().get(t)).getWalletName());
                        }
                        // Page 1 and later pages both build a fresh adapter from this response
                        // alone; later pages also scroll to scrollPosition.
                        if (pageNumber == 1) {
                            if (transactionHistoryDetails.size() > 0) {
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                adapter = new TransactionHistoryAdapter(getApplicationContext(), transactionHistory, wallets);
                                // A divider is added here only if none is present yet; onCreate
                                // normally adds it.
                                if (recyclerView.getItemDecorationCount() == 0)
                                    recyclerView.addItemDecoration(new SimpleDottedDivider(getApplicationContext()));
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } else {

                                // Every group was filtered out, so the empty layout shows and
                                // pull-to-refresh moves to emptySwipeContainer.
                                swipeContainer.setVisibility(View.GONE);
                                swipeContainer.setEnabled(false);
                                emptySwipeContainer.setEnabled(true);
                                noTransactionLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (transactionHistoryDetails.size() > 0) {
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                adapter = new TransactionHistoryAdapter(getApplicationContext(), transactionHistory, wallets);
                                recyclerView.scrollToPosition(scrollPosition);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } else {
                                swipeContainer.setVisibility(View.GONE);
                                swipeContainer.setEnabled(false);
                                emptySwipeContainer.setEnabled(true);
                                noTransactionLayout.setVisibility(View.VISIBLE);
                            }

                        }
                        // pageNumber advances even when filtering left nothing, as long as the raw
                        // response had transactions.
                        loadingMore = false;
                        pageNumber++;
                    } else {
                        swipeContainer.setVisibility(View.GONE);
                        swipeContainer.setEnabled(false);
                        emptySwipeContainer.setEnabled(true);
                        noTransactionLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
            emptySwipeContainer.setRefreshing(false);
            if (design1Enabled && gifAvailable) {
                validSelectionDialog.dismiss();
            } else if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
            loadingMore = false;
            currentTask = null;
        }
    }

    @Override
    public void onRefresh() {
        swipeContainer.setRefreshing(true);
        if (currentTask == null) {
            // Refresh always reloads the page 1 window. Setting pageNumber after execute still
            // works, because onPostExecute, which reads it, runs later on the main thread.
            currentTask = new TransactionHistoryLoader(startDate).execute();
            pageNumber = 1;
        }

    }

    @Override
    public void onResume() {
        // Reloads from page 1 whenever no fetch is running, such as on return from another screen.
        super.onResume();
        if (currentTask == null) {
            pageNumber = 1;
            currentTask = new TransactionHistoryLoader(startDate).execute();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the shared API object so that onCreate can restore it.
        savedInstanceState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        super.onSaveInstanceState(savedInstanceState);
    }
}
