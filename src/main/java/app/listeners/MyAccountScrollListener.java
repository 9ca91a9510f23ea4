/*
 * A list scroll listener whose two callbacks have empty bodies. The constructor accepts the
 * account activity but keeps no reference to it, so the listener holds no state.
 */
package app.listeners;

import android.widget.AbsListView;

import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;

public class MyAccountScrollListener implements AbsListView.OnScrollListener {


    public MyAccountScrollListener(MyAccountActivityDesign1 activity) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
