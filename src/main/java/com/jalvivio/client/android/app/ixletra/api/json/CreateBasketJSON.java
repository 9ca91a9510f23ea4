/*
 * Builds a CreateBasket from a basket reply, choosing the JSON key names by the provider that
 * ApiProvider reports at call time. Each provider branch fills only the model fields that provider
 * sends. Product lists, taxes and applied rewards go through the three list helpers below, and
 * each helper turns an absent array into an empty list. Money, times and counts stay as the text
 * the server sent.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.RewardItem;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.BasketProduct;
import com.jalvivio.client.android.app.ixletra.api.model.Coupon;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.Tax;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a basket reply of the current provider: an OlO basket, an Open Dining order or an MM
 * order. Amounts stay text as the server sent them.
 */
public class CreateBasketJSON {

	public static CreateBasket fromJSON(JSONObject json) throws JSONException {
		CreateBasket basket = new CreateBasket();
		if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
			basket.id = json.optString("id");
			basket.vendorId = json.optString("storeId");
			basket.numberOfGuests = json.optString("numberOfGuests");
			basket.orderType = json.optString("distributionType");
			basket.timeWanted = json.optString("fulfillmentDateTime");
			basket.deliveryStreetaddress = json.optString("addressLine1");
			basket.addressLine2 = json.optString("addressLine2");
			basket.deliveryCity = json.optString("addressCity");
			basket.addressState = json.optString("addressState");
			basket.deliveryZipcode = json.optString("addressZipcode");
			basket.subTotal = json.optString("subTotal");
			basket.salesTax = json.optString("tax");
			basket.total = json.optString("total");
			basket.couponDiscount = "0"; // a catering order carries no coupon
			basket.products = products(json.optJSONArray("items"));
		} else if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
			// The fallback is the order_id value, used only when "id" is missing;
			// {"order_id":"77"} gives id "77", and with neither key the id is "".
			basket.id = json.optString("id", json.optString("order_id"));
			basket.resturantId = json.optString("restaurant_id");
			// vendorId repeats restaurant_id, so code reading vendorId gets a store id under Open
			// Dining too, as the other branches set it directly.
			basket.vendorId = basket.resturantId;
			basket.orderType = json.optString("type");
			basket.orderingFor = json.optString("when");
			basket.orderDate = json.optString("date");
			basket.eta = json.optString("time");
			basket.asap_lead_time = json.optString("asap_lead_time");
			basket.subTotal = json.optString("subtotal");
			basket.salesTax = json.optString("tax");
			basket.tip = json.optString("tip");
			basket.discount = json.optString("discount");
			basket.couponDiscount = json.optString("coupon_discount");
			basket.customerHandOffCharge = json.optString("delivery_fee");
			basket.total = json.optString("total_amount");
			basket.gcNumber = json.optString("gift_card_number");
			basket.deliveryAddress = json.optString("address");
			basket.addressLine2 = json.optString("address_line_2");
			basket.deliveryCity = json.optString("city");
			basket.addressState = json.optString("state");
			basket.deliveryZipcode = json.optString("zip");
			basket.deliverySpecialinstructions = json.optString("special_instructions");
			basket.products = products(json.optJSONArray("items"));
			JSONArray coupons = json.optJSONArray("active_coupons");
			if (coupons != null) {
				for (int i = 0; i < coupons.length(); i++) {
					// Unlike the opt readers, getJSONObject throws JSONException when an entry is
					// not an object, and fromJSON passes that on, ending the whole parse.
					JSONObject coupon = coupons.getJSONObject(i);
					// The amount is read as a number and is 0 when it is missing or not numeric.
					basket.coupons.add(new Coupon(coupon.optString("id"), coupon.optString("code"), coupon.optDouble("amount", 0)));
				}
			}
			// Open Dining calls the tax label "name" and the amount "amount"; the other branch
			// passes "label" and "tax".
			basket.taxes = taxes(json.optJSONArray("taxes"), "name", "amount");
			basket.appliedRewards = rewards(json.optJSONArray("applied_rewards"));
		} else {
			basket.id = json.optString("id");
			basket.vendorId = json.optString("vendorid");
			basket.deliveryMode = json.optString("deliverymode");
			// isNull is true for a missing key and for an explicit JSON null; without it optString
			// would turn a null timewanted into the text "null".
			basket.timeWanted = json.isNull("timewanted") ? "" : json.optString("timewanted");
			basket.timeMode = json.optString("timemode");
			basket.leadTimeEstimateMinutes = json.optString("leadtimeestimateminutes");
			basket.subTotal = json.optString("subtotal");
			basket.salesTax = json.optString("salestax");
			basket.customerHandOffCharge = json.optString("customerhandoffcharge");
			basket.tip = json.optString("tip");
			basket.discount = json.optString("discount");
			basket.couponDiscount = json.optString("coupondiscount");
			basket.total = json.optString("total");
			basket.products = products(json.optJSONArray("products"));
			JSONObject coupon = json.optJSONObject("coupon");
			if (coupon != null) {
				// The coupon code fills both the id and the code of the Coupon, and the amount
				// comes from the basket-level coupondiscount, not from the coupon object.
				basket.coupons.add(new Coupon(coupon.optString("couponcode"), coupon.optString("couponcode"),
						json.optDouble("coupondiscount", 0)));
			}
			JSONObject address = json.optJSONObject("deliveryaddress");
			if (address != null) {
				basket.deliveryStreetaddress = address.optString("streetaddress");
				basket.deliveryBuilding = address.optString("building");
				basket.deliveryCity = address.optString("city");
				basket.deliveryZipcode = address.optString("zipcode");
				basket.deliverySpecialinstructions = address.optString("specialinstructions");
				// deliveryAddress gets the same street text as deliveryStreetaddress; Open Dining
				// fills only deliveryAddress, so that field holds a street under both branches.
				basket.deliveryAddress = address.optString("streetaddress");
			}
			basket.taxes = taxes(json.optJSONArray("taxes"), "label", "tax");
			basket.appliedRewards = rewards(json.optJSONArray("appliedrewards"));
		}
		return basket;
	}

	/**
	 * Serves the MM and Open Dining "items" arrays and the other branch's "products" array; each
	 * entry goes to BasketProductJSON.fromJSON in order.
	 */
	public static List<BasketProduct> products(JSONArray array) {
		List<BasketProduct> products = new ArrayList<BasketProduct>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				products.add(BasketProductJSON.fromJSON(array.optJSONObject(i)));
			}
		}
		return products;
	}

	/**
	 * Label and name both take the labelKey value, and amount and tax both take the amountKey
	 * value; id and rate use fixed keys. With ("label","tax"), {"label":"State","tax":"1.20"}
	 * gives label and name "State", amount and tax "1.20".
	 */
	public static List<Tax> taxes(JSONArray array, String labelKey, String amountKey) {
		List<Tax> taxes = new ArrayList<Tax>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				Tax tax = new Tax();
				tax.setId(json.optString("id"));
				tax.setLabel(json.optString(labelKey));
				tax.setName(json.optString(labelKey));
				tax.setRate(json.optString("rate"));
				tax.setAmount(json.optString(amountKey));
				tax.setTax(json.optString(amountKey));
				taxes.add(tax);
			}
		}
		return taxes;
	}

	/**
	 * A reply without the rewards array gives an empty list rather than null.
	 */
	public static List<RewardItem> rewards(JSONArray array) {
		List<RewardItem> rewards = new ArrayList<RewardItem>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				rewards.add(RewardItemJSON.fromJSON(array.optJSONObject(i)));
			}
		}
		return rewards;
	}
}
