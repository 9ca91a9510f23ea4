/*
 * Enables the balance screen's swipe-to-refresh only while the expandable list's first visible row
 * is not scrolled above the top edge. This way a downward drag in a scrolled list scrolls the list
 * instead of refreshing.
 */
package app.listeners;

import android.widget.AbsListView;

import com.jalvivio.client.android.app.activity.Balance;

public class BalanceScrollListener implements AbsListView.OnScrollListener{
    public final Balance balance;

    public BalanceScrollListener(Balance balance) {
        this.balance = balance;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (balance.expandableListView != null && balance.expandableListView.getChildCount() != 0) {
            int topRowVerticalPosition = (balance.expandableListView.getChildAt(0).getTop());

            // getTop() of the first visible child goes negative once it scrolls up; for example,
            // -40 disables refresh and 0 enables it.
            balance.swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
        } else {
            // With no list or no rows there is nothing to scroll, so refresh stays available.
            balance.swipeRefreshLayout.setEnabled(true);
        }
    }
}
