/*
 * Orders recent-order products by how many times each was ordered, highest count first; equal
 * counts compare as 0, so a stable sort keeps their earlier order.
 */
package app.ixletra.listeners;

import com.jalvivio.client.android.app.ixletra.activity.MenuActivity;
import com.jalvivio.client.android.app.ixletra.api.model.RecentOrderProduct;

import java.util.Comparator;

public class RecentOrderCountComparator implements Comparator<RecentOrderProduct> {


    public RecentOrderCountComparator(MenuActivity menuActivity) {
    }

    @Override
    public int compare(RecentOrderProduct lhs, RecentOrderProduct rhs) {
        if (lhs.getProductCount() > rhs.getProductCount()) {
            return -1;
        } else if (lhs.getProductCount() < rhs.getProductCount()) {
            return 1;
        } else {
            return 0;
        }
    }
}
