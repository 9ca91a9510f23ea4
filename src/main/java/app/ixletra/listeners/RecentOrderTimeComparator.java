/*
 * Orders recent-order products by getTimePlaced in descending order, so the largest value comes
 * first; equal values compare as 0.
 */
package app.ixletra.listeners;

import com.jalvivio.client.android.app.ixletra.activity.MenuActivity;
import com.jalvivio.client.android.app.ixletra.api.model.RecentOrderProduct;

import java.util.Comparator;

public class RecentOrderTimeComparator implements Comparator<RecentOrderProduct> {


    public RecentOrderTimeComparator(MenuActivity menuActivity) {
    }

    @Override
    public int compare(RecentOrderProduct lhs, RecentOrderProduct rhs) {
        if (lhs.getTimePlaced() > rhs.getTimePlaced()) {
            return -1;
        } else if (lhs.getTimePlaced() < rhs.getTimePlaced()) {
            return 1;
        } else {
            return 0;
        }
    }
}
