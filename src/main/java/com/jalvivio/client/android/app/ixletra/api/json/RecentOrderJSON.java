/*
 * Converts order history replies into OrderDetails lists, with one method per reply shape. Both
 * methods keep the reply's order and pass each order's line items to CreateBasketJSON.products, so
 * these orders are parsed with the same product parser.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.OrderDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's recent orders: OlO answers an object with an "orders" array, Open Dining a bare
 * array of its orders.
 */
public class RecentOrderJSON {

	public static List<OrderDetails> fromJSON(JSONObject json) {
		List<OrderDetails> orders = new ArrayList<OrderDetails>();
		// Without an orders array the result is an empty list, not null.
		JSONArray array = json.optJSONArray("orders");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject order = array.optJSONObject(i);
				OrderDetails details = new OrderDetails();
				details.setId(order.optString("id"));
				details.setOloId(order.optString("oloid"));
				details.setOrderRef(order.optString("orderref"));
				details.setVendorId(order.optString("vendorid"));
				details.setVendorName(order.optString("vendorname"));
				details.setVendorExtRef(order.optString("vendorextref"));
				details.setStatus(order.optString("status"));
				details.setTimePlaced(order.optString("timeplaced"));
				details.setReadyTime(order.optString("readytime"));
				details.setDeliveryMode(order.optString("deliverymode"));
				details.setSubTotal(order.optString("subtotal"));
				details.setSalesTax(order.optString("salestax"));
				details.setDiscount(order.optString("discount"));
				details.setTotal(order.optString("total"));
				// The tip is read as a whole number here, while the Open Dining method keeps it as
				// a double through setOdTip.
				details.setTip(order.optInt("tip"));
				details.setProducts(CreateBasketJSON.products(order.optJSONArray("products")));
				orders.add(details);
			}
		}
		return orders;
	}

	public static List<OrderDetails> fromJSONARRAY(String response) throws JSONException {
		List<OrderDetails> orders = new ArrayList<OrderDetails>();
		// Parses the raw reply text itself, so text that is not a JSON array throws JSONException
		// to the caller.
		JSONArray array = new JSONArray(response);
		for (int i = 0; i < array.length(); i++) {
			JSONObject order = array.optJSONObject(i);
			OrderDetails details = new OrderDetails();
			details.setId(order.optString("id"));
			// The Open Dining id fills both id and ODid, and restaurant_id and restaurant_name
			// fill the same vendor fields that OlO orders use.
			details.setODid(order.optString("id"));
			details.setVendorId(order.optString("restaurant_id"));
			details.setVendorName(order.optString("restaurant_name"));
			details.setStatus(order.optString("status"));
			details.setTimePlaced(order.optString("created"));
			details.setMode(order.optString("type"));
			details.setSubTotal(order.optString("subtotal"));
			details.setSalesTax(order.optString("tax"));
			details.setTotal(order.optString("total_amount"));
			details.setOdTip(order.optDouble("tip", 0));
			// Open Dining lists its line items under items rather than products.
			details.setProducts(CreateBasketJSON.products(order.optJSONArray("items")));
			orders.add(details);
		}
		return orders;
	}
}
