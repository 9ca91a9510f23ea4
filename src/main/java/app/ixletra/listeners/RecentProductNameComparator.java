/*
 * Orders recent order products alphabetically by product name with String.compareTo, which is
 * case-sensitive, so "Zebra" sorts before "apple"; the activity argument is unused.
 */
package app.ixletra.listeners;

import com.jalvivio.client.android.app.ixletra.activity.MenuActivity;
import com.jalvivio.client.android.app.ixletra.api.model.RecentOrderProduct;

import java.util.Comparator;

public class RecentProductNameComparator implements Comparator<RecentOrderProduct> {
    public RecentProductNameComparator(MenuActivity activity) {
    }

    @Override
    public int compare(RecentOrderProduct o1, RecentOrderProduct o2) {
        return o1.getProduct().getName().compareTo(o2.getProduct().getName());
    }
}
