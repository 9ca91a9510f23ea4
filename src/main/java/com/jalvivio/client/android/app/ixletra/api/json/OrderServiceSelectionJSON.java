/*
 * Flattens provider replies into a list of OrderServiceType entries, in reply, restaurant and
 * channel order. fromType reads each restaurant twice: once whole through RESTAURANT_GSON into a
 * Restaurant, and once by key for its channel list or its pickup and delivery flags.
 * orderServiceType then pairs that Restaurant with the provider name and a type name. The only
 * state shared between calls is the static Gson.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvivio.client.android.app.ixletra.api.Restaurant;
import com.jalvivio.client.android.app.ixletra.api.model.OrderServiceType;
import com.jalvivio.client.android.app.ixletra.api.model.ServiceChannel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The order service types a store offers, from the restaurant lookups the store screens collect:
 * one entry per provider ({"apiProviderType", "restaurants": [...]}). An OlO restaurant offers
 * Pickup and/or Delivery; an MM store offers each of its service channels.
 */
public class OrderServiceSelectionJSON {

	/** Restaurant replies name their keys in lower case ("extref", "candeliver"). */
	public static final Gson RESTAURANT_GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
		@Override
		public String translateName(Field field) {
			// Locale.ROOT keeps the lowering independent of the device language, so a field such
			// as extRef maps to the key extref on every device.
			return field.getName().toLowerCase(Locale.ROOT);
		}
	}).create();

	public static Restaurant restaurantFromJSON(JSONObject json) {
		return RESTAURANT_GSON.fromJson(json.toString(), Restaurant.class);
	}

	/**
	 * Replies that are not objects, or that have no restaurants array, are skipped, so an input
	 * with no usable replies returns an empty list.
	 */
	public static List<OrderServiceType> fromType(JSONArray providerReplies) {
		List<OrderServiceType> orderServiceTypes = new ArrayList<OrderServiceType>();
		for (int i = 0; i < providerReplies.length(); i++) {
			JSONObject reply = providerReplies.optJSONObject(i);
			if (reply == null) {
				continue;
			}
			String provider = reply.optString("apiProviderType");
			JSONArray restaurants = reply.optJSONArray("restaurants");
			if (restaurants == null) {
				continue;
			}
			for (int j = 0; j < restaurants.length(); j++) {
				JSONObject restaurantJson = restaurants.optJSONObject(j);
				Restaurant restaurant = restaurantFromJSON(restaurantJson);
				// A restaurant with a serviceChannels array yields one entry per channel, named by
				// that channel, and its canpickup and candeliver flags are then ignored. For
				// example, two channels give two entries; no array with both flags true gives
				// Pickup, then Delivery.
				JSONArray channels = restaurantJson.optJSONArray("serviceChannels");
				if (channels != null) {
					for (int k = 0; k < channels.length(); k++) {
						// Channels are parsed with a default Gson, so their keys follow the Java
						// field names rather than the lower-case restaurant rule.
						ServiceChannel channel = new Gson().fromJson(channels.optJSONObject(k).toString(), ServiceChannel.class);
						orderServiceTypes.add(orderServiceType(provider, channel.getServiceChannelName(), restaurant, channel));
					}
				} else {
					if (restaurantJson.optBoolean("canpickup")) {
						orderServiceTypes.add(orderServiceType(provider, "Pickup", restaurant, null));
					}
					if (restaurantJson.optBoolean("candeliver")) {
						orderServiceTypes.add(orderServiceType(provider, "Delivery", restaurant, null));
					}
				}
			}
		}
		return orderServiceTypes;
	}

	public static OrderServiceType orderServiceType(String provider, String name, Restaurant restaurant, ServiceChannel channel) {
		OrderServiceType orderServiceType = new OrderServiceType();
		orderServiceType.setApiProvider(provider);
		orderServiceType.setOrderServiceType(name);
		orderServiceType.setRestaurant(restaurant);
		orderServiceType.setServiceChannel(channel);
		return orderServiceType;
	}
}
