/*
 * Implements the recycler item click and long-click callbacks with empty bodies, so taps on the
 * list's items have no effect; the activity argument is not stored.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.MayWeSuggestActivity;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;

public class MayWeSuggestRecyclerClickListener implements RecyclerTouchListener.ClickListener {
    public MayWeSuggestRecyclerClickListener(MayWeSuggestActivity activity) {
    }

    @Override
    public void onClick(View view, int position) {
        // no implementation needed
    }

    @Override
    public void onLongClick(View view, int position) {
        // no implementation needed
    }
}
