/*
 * Orders recent order products by time placed, newest first. A larger getTimePlaced value returns
 * -1, so 200 sorts before 100, and equal times compare as 0.
 */
package app.ixletra.listeners;

import com.jalvivio.client.android.app.ixletra.activity.MenuActivity;
import com.jalvivio.client.android.app.ixletra.api.model.RecentOrderProduct;

import java.util.Comparator;

public class RecentProductTimeComparator implements Comparator<RecentOrderProduct> {
    public RecentProductTimeComparator(MenuActivity activity) {
    }

    @Override
    public int compare(RecentOrderProduct o1, RecentOrderProduct o2) {
        return o1.getTimePlaced() > o2.getTimePlaced() ? -1 : (o1.getTimePlaced() < o2.getTimePlaced() ? 1 : 0);
    }
}
