/*
 * Orders recent-order products by their product's cost, lowest first, using Double.compare, so
 * equal costs compare as 0.
 */
package app.ixletra.listeners;

import com.jalvivio.client.android.app.ixletra.activity.MenuActivity;
import com.jalvivio.client.android.app.ixletra.api.model.RecentOrderProduct;

import java.util.Comparator;

public class RecentOrderPriceComparator implements Comparator<RecentOrderProduct> {


    public RecentOrderPriceComparator(MenuActivity menuActivity) {
    }

    @Override
    public int compare(RecentOrderProduct lhs, RecentOrderProduct rhs) {
        return Double.compare(lhs.getProduct().getCost(), rhs.getProduct().getCost());
    }
}
