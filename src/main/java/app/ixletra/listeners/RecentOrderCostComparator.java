/*
 * Orders recent-order products by their product's cost, lowest first; Double.compare gives a total
 * order, so equal costs return 0.
 */
package app.ixletra.listeners;

import com.jalvivio.client.android.app.ixletra.activity.MenuActivity;
import com.jalvivio.client.android.app.ixletra.api.model.RecentOrderProduct;

import java.util.Comparator;

public class RecentOrderCostComparator implements Comparator<RecentOrderProduct> {


    public RecentOrderCostComparator(MenuActivity menuActivity) {
    }

    @Override
    public int compare(RecentOrderProduct lhs, RecentOrderProduct rhs) {

        return Double.compare(lhs.getProduct().getCost(), rhs.getProduct().getCost());
    }
}
