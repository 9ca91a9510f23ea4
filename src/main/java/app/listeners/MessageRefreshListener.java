/*
 * Handles pull-to-refresh on the messages screen. After a five-second delay it stops the spinner,
 * then starts LoadMessagesTask if the device is connected; otherwise it shows the not-connected
 * toast.
 */
package app.listeners;

import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MyMessageActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class MessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final MyMessageActivityDesign1 design;

    public MessageRefreshListener(MyMessageActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onRefresh() {
        // The Handler binds to the looper of the thread calling onRefresh, which is the UI thread,
        // so the delayed work may touch views.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                design.swipeLayout.setRefreshing(false);
                // Connectivity is checked when the delay ends, not when the pull starts.
                if (AppUtil.isConnected(MessageRefreshListener.this.design)) {
                    design.new LoadMessagesTask(null)
                            .execute(new Void[0]);
                } else {
                    AppUtil.showToast(design, design
                            .getResources().getString(R.string.not_connected), true);
                }
            }
        }, 5000);
    }
}
