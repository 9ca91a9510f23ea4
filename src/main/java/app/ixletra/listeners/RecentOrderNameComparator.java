/*
 * Orders recent-order products by product name with String.compareTo, which is case-sensitive, so
 * uppercase ASCII letters sort before lowercase ones.
 */
package app.ixletra.listeners;

import com.jalvivio.client.android.app.ixletra.activity.MenuActivity;
import com.jalvivio.client.android.app.ixletra.api.model.RecentOrderProduct;

import java.util.Comparator;

public class RecentOrderNameComparator implements Comparator<RecentOrderProduct> {


    public RecentOrderNameComparator(MenuActivity menuActivity) {
    }

    @Override
    public int compare(RecentOrderProduct lhs, RecentOrderProduct rhs) {
        return lhs.getProduct().getName().compareTo(rhs.getProduct().getName());
    }
}
