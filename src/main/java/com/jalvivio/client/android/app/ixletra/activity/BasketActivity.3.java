/*
 * Decides where the basket screen goes next and, along the way, builds "may we suggest" upsell
 * data from a cached menu. If no menu JSON is cached, continueToNextScreen starts a network menu
 * fetch. Otherwise it parses the cached menu and collects the suggested item ids attached to the
 * ordered items. It then walks the raw menu JSON again and copies each suggested item, under its
 * group and parent, into a new JSON array. That array is saved to preferences and turned into
 * products sorted by ProductSequenceComparator, and it decides between MayWeSuggestActivity and
 * PlaceOrderActivity, with state shared through PreferencesManager keys and the activity's public
 * fields.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.MenuJSON;
import com.jalvivio.client.android.app.ixletra.api.json.ProductJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.Category;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.api.model.Menu;
import com.jalvivio.client.android.app.ixletra.api.model.Product;
import com.jalvivio.client.android.app.ixletra.api.model.SuggestedItems;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the basket; it is registered as click handler, network listener, Google API client
 * callback and alcohol-alert callback, though only the navigation logic appears here.
 */
public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
	GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall {

	public RelativeLayout contentLayout;

	public FrameLayout basketContainer;

	public TextView emptyMessageText;

	/**
	 * Passed on to whichever screen comes next, either as the "Store" extra or through
	 * MayWeSuggestActivity.getIntent.
	 */
	public Store store;

	public LinearLayout billingAddressLayout;

	/**
	 * Held so continueToNextScreen can dismiss it after starting the next screen, then reset to
	 * null so it is not dismissed twice.
	 */
	public ProgressDialog progressDialog;

	/**
	 * Used to request the menu for the last order guide id when no menu JSON is cached.
	 */
	public ApiService apiService;

	/**
	 * Holds all the state this method shares with other screens: the cached menu, the basket
	 * request, the store last given suggestions and the saved suggestion data.
	 */
	public PreferencesManager preferencesManager;

	/**
	 * Replaced on every suggestion pass with the menu parsed from the cached "menu_response" JSON.
	 */
	public Menu currentMenu;

	/**
	 * Set to true once continueToNextScreen has sent a menu request, marking that a fetch was
	 * started.
	 */
	public boolean isMenuPending;

	/**
	 * Part of the condition that decides whether the menu must be fetched before moving on.
	 */
	public boolean isAlcoholAlertShown;

	public ImageView basketIcon;

	public TextView dateLabel;

	/**
	 * The current store's id; when it is empty, or equal to the store saved under
	 * "mayWeSuggestEnabledStore", the suggestion pass is skipped and the flow goes straight to
	 * PlaceOrderActivity.
	 */
	public String storeId = "";

	public boolean alcoholAlertShown;

	/**
	 * Loads the menu if needed, otherwise opens either the "may we suggest" screen
	 * (when suggestions exist for the ordered items) or the place order screen.
	 */
	public final void continueToNextScreen() {
		// Stays null on the fetch branch, where no screen is started; every other branch assigns
		// it before startActivity.
		Intent intent = null;
		// Java binds && tighter than ||, so this reads as (alert shown and no cached menu) or
		// (cached menu empty); an empty cached menu alone is enough to trigger a fetch.
		if (isAlcoholAlertShown && preferencesManager.getStringValue("menu_response") == null
			|| preferencesManager.getStringValue("menu_response").length() == 0) {
			// Without a connection no request is made and the user only sees the connectivity
			// alert, so the screen does not advance.
			if (Utils.isNetworkAvailable(this)) {
				showProgress();
				apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, getLastOrderGuideId());
				// Marks the request as outstanding; nothing in this method reads the flag back.
				isMenuPending = true;
			} else {
				Utils.showInternetConnectionAlertMsg(this);
			}
		} else {
			// The cached menu JSON is parsed twice below: once into model objects to find
			// suggestion ids, and once as raw JSON to copy the matching item objects.
			String menuResponse = preferencesManager.getStringValue("menu_response");

			final List<SuggestedItems> mayWeSuggestArrayList = new ArrayList<SuggestedItems>();
			final List<String> orderItemIds = new ArrayList<String>();
			JSONObject menu = null;
			// Resource flag that switches the whole suggestion feature on or off.
			boolean isEnablemayWe = getResources().getBoolean(R.bool.basket_is_may_we_suggest_enable);
			// This local storeId shadows the field: it holds the store suggestions were last shown
			// for, while this.storeId is the current store.
			String storeId = preferencesManager.getStringValue("mayWeSuggestEnabledStore");
			// Suggestions run only when the feature is enabled, the current store id is non-empty
			// and it differs, ignoring case, from the saved store; once suggestions have been
			// shown for a store, later calls with that store go straight to checkout.
			if (isEnablemayWe && !TextUtils.isEmpty(this.storeId) && !this.storeId.equalsIgnoreCase(storeId)) {
				try {
					// A JSONException here or while reading the order items leaves menu null or
					// orderItemIds partly filled; the error is only logged and processing
					// continues.
					menu = new JSONObject(menuResponse);
					JSONObject orderItems = new JSONObject(preferencesManager
						.getStringValue("catering_item_request"));
					if (orderItems.getJSONArray("items") != null) {
						for (int orderItemCount = 0; orderItemCount < orderItems
							.getJSONArray("items").length(); orderItemCount++) {
							// Collects the "itemId" of every entry in the saved catering item
							// request; these are the basket ids whose suggestions will be
							// gathered.
							orderItemIds.add(orderItems
								.getJSONArray("items")
								.getJSONObject(orderItemCount)
								.optString("itemId"));
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// The model menu is used only to look up each item's suggested items.
				currentMenu = MenuJSON.fromJSON(menu, "mobile-app");
				// Walks category, then product, then item list; an item counts when its id is in
				// the basket, and its nested items in the inner loop below are checked the same
				// way.
				for (int outerCategoryCount = 0; outerCategoryCount < currentMenu
					.getCategories().size(); outerCategoryCount++) {
					Category category = (Category) currentMenu.getCategories().get(
						outerCategoryCount);
					List<Product> productList = category.getProducts();
					if (productList != null && !productList.isEmpty()) {
						for (int productCount = 0; productCount < productList
							.size(); productCount++) {
							// Retrieve Product for each category
							Product product = productList.get(productCount);
							List<GroupItems> itemList = product.getItemList();
							if (itemList != null && !itemList.isEmpty()) {
								for (int itemCount = 0; itemCount < itemList
									.size(); itemCount++) {
									String itemId = itemList.get(itemCount)
										.getId();
									List<SuggestedItems> SuggestedItems = itemList
										.get(itemCount).getSuggestedItems();
									// Example: the basket holds item "A" whose suggestions are X
									// and Y; both are added in that order unless already
									// collected.
									if (orderItemIds.contains(itemId)
										&& SuggestedItems != null
										&& !SuggestedItems.isEmpty()) {
										for (int suggestedItemsCount = 0; suggestedItemsCount < SuggestedItems
											.size(); suggestedItemsCount++) {
											String suggestedItemsId = SuggestedItems
												.get(suggestedItemsCount)
												.getItemId();
											String suggestedItemNames = SuggestedItems
												.get(suggestedItemsCount)
												.getItemName();
											// Linear, case-insensitive dedupe: a suggestion id
											// already collected from another ordered item is not
											// added again, so "X" and "x" count once.
											boolean isItemExist = false;
											for (int i = 0; i < mayWeSuggestArrayList
												.size(); i++) {
												if (mayWeSuggestArrayList.get(i)
													.getItemId()
													.equalsIgnoreCase(
														suggestedItemsId)) {
													isItemExist = true;
													break;
												}
											}
											if (!isItemExist) {
												SuggestedItems suggestedItems = new SuggestedItems();
												suggestedItems
													.setItemId(suggestedItemsId);
												suggestedItems
													.setItemName(suggestedItemNames);
												mayWeSuggestArrayList
													.add(suggestedItems);
											}
										}
									}
									// Second level: the sub-items of each item are also checked
									// against the basket with the same dedupe, so a suggestion
									// attached to a nested item is gathered too.
									List<GroupItems> items = itemList
										.get(itemCount).getItems();
									if (items != null && items.size() > 0) {
										for (int modifierCount = 0; modifierCount < items
											.size(); modifierCount++) {
											String itemId1 = items
												.get(modifierCount).getId();
											List<SuggestedItems> SuggestedItems1 = items
												.get(modifierCount)
												.getSuggestedItems();
											if (orderItemIds.contains(itemId1)
												&& SuggestedItems1 != null
												&& SuggestedItems1.size() > 0) {
												for (int suggestedItemsCount = 0; suggestedItemsCount < SuggestedItems1
													.size(); suggestedItemsCount++) {
													String suggestedItemsId = SuggestedItems1
														.get(suggestedItemsCount)
														.getItemId();
													String suggestedItemNames1 = SuggestedItems1
														.get(suggestedItemsCount)
														.getItemName();
													boolean isItemExist = false;
													for (int i = 0; i < mayWeSuggestArrayList
														.size(); i++) {
														if (mayWeSuggestArrayList
															.get(i)
															.getItemId()
															.equalsIgnoreCase(
																suggestedItemsId)) {
															isItemExist = true;
															break;
														}
													}
													if (!isItemExist) {
														SuggestedItems suggestedItems = new SuggestedItems();
														suggestedItems
															.setItemId(suggestedItemsId);
														suggestedItems
															.setItemName(suggestedItemNames1);
														mayWeSuggestArrayList
															.add(suggestedItems);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// Result array of group objects shaped like the menu's groups but holding only
				// suggested items; it stays empty when no suggestions were found and is still
				// saved below.
				JSONArray newJSONArray = new JSONArray();
				if (!mayWeSuggestArrayList.isEmpty()) {
					try {
						new Menu();
						// Second pass over the raw menu JSON, through menus, categories and
						// groups, because the raw item objects rather than the parsed models are
						// what gets copied into the result.
						JSONArray jsonArrayMenus = menu.optJSONArray("menus");
						if (jsonArrayMenus != null && jsonArrayMenus.length() > 0) {
							for (int menuCount = 0; menuCount < jsonArrayMenus
								.length(); menuCount++) {
								JSONObject mainMenu = jsonArrayMenus
									.optJSONObject(menuCount);
								JSONArray jsonArrayCategories = mainMenu
									.optJSONArray("categories");
								if (jsonArrayCategories != null
									&& jsonArrayCategories.length() > 0) {
									for (int categoryCount = 0; categoryCount < jsonArrayCategories
										.length(); categoryCount++) {
										JSONObject categories = jsonArrayCategories
											.optJSONObject(categoryCount);
										JSONArray jsonArrayGroups = categories
											.optJSONArray("groups");
										if (jsonArrayGroups != null
											&& jsonArrayGroups.length() > 0) {
											// Each suggested item found is filed under the group
											// it lives in; a group appears at most once in
											// newJSONArray, matched by "id" ignoring case.
											JSONObject groups = new JSONObject();
											for (int groupCount = 0; groupCount < jsonArrayGroups
												.length(); groupCount++) {
												groups = jsonArrayGroups
													.optJSONObject(groupCount);
												if (groups != null) {
													JSONObject items = groups
														.optJSONObject("items");
													// Two item shapes are handled: items nested under
													// "parent" entries here, and plain items in the
													// "item" array further down.
													JSONArray parentArray = items
														.optJSONArray("parent");
													if (parentArray != null
														&& parentArray.length() > 0) {
														for (int parentCount = 0; parentCount < parentArray
															.length(); parentCount++) {
															JSONObject parentObject = parentArray
																.optJSONObject(parentCount);
															JSONArray SubItems = parentObject
																.optJSONArray("items");
															if (SubItems != null
																&& SubItems.length() > 0) {
																for (int itemCount = 0; itemCount < SubItems
																	.length(); itemCount++) {
																	JSONObject subItemObj = SubItems
																		.optJSONObject(itemCount);
																	// get item id of each subItems
																	String id = subItemObj
																		.optString("id");
																	// compare item ids of both array
																	// mayWeSuggestArray and subItems
																	for (int compareItemCount = 0; compareItemCount < mayWeSuggestArrayList
																		.size(); compareItemCount++) {
																		// Suggestion ids were deduped case-insensitively, so
																		// a sub-item matches at most one suggestion and is
																		// copied once for each place it occurs in the menu.
																		boolean isSuggestItem = mayWeSuggestArrayList
																			.get(compareItemCount)
																			.getItemId()
																			.equalsIgnoreCase(
																				id);
																		if (isSuggestItem) {
																			boolean isGroupAvailable = false;
																			int index = 0;
																			// Looks for an existing result group with the same
																			// id as the current menu group; index keeps its
																			// position for the merge branch.
																			if (newJSONArray
																				.length() > 0) {
																				for (int i = 0; i < newJSONArray
																					.length(); i++) {
																					JSONObject newJSONObj = newJSONArray
																						.getJSONObject(i);
																					String parentId = newJSONObj
																						.optString("id");

																					if (parentId
																						.equalsIgnoreCase(groups
																							.optString("id"))) {

																						isGroupAvailable = true;
																						index = i;
																						break;
																					}
																				}
																			}

																			// First hit for this group: builds {id, name,
																			// sequence, items:{parent:[{parent fields,
																			// items:[subItem]}]}}, taking the group's sequence
																			// from the enclosing category, not from the group
																			// itself.
																			if (!isGroupAvailable) {
																				JSONObject newJSONObject = new JSONObject();
																				newJSONObject
																					.put("id",
																						groups.optString("id"));
																				newJSONObject
																					.put("name",
																						groups.optString("name"));
																				newJSONObject
																					.put("sequence",
																						categories.optString("sequence"));

																				// Create inner "items" object.
																				JSONObject newItems = new JSONObject();

																				// Create inner "parent" array.
																				JSONArray newParentArray = new JSONArray();

																				JSONObject newParentObject = new JSONObject();
																				JSONArray newSubItems = new JSONArray();
																				// JSONArray.put stores the same object, so the
																				// result array and the parsed menu JSON share this
																				// sub-item.
																				newSubItems.put(subItemObj);

																				newParentObject
																					.put("id",
																						parentObject.optString("id"));
																				newParentObject
																					.put("name",
																						parentObject.optString("name"));
																				newParentObject
																					.put("alias",
																						parentObject.optString("alias"));
																				newParentObject
																					.put("description",
																						parentObject.optString("description"));
																				newParentObject
																					.put("frontendDescription",
																						parentObject.optString("frontendDescription"));
																				newParentObject
																					.put("image",
																						parentObject.optString("image"));
																				newParentObject
																					.put("sequence",
																						parentObject.optString("sequence"));
																				// add new item json array
																				newParentObject
																					.put("items",
																						newSubItems);

																				newParentArray
																					.put(newParentObject);
																				// add parent array
																				newItems.put(
																					"parent",
																					newParentArray);
																				newJSONObject
																					.put("items",
																						newItems);
																				// Put items in new JSONArray.
																				newJSONArray
																					.put(newJSONObject);

																			}
																			else {
																				// The group is already present: the item joins the
																				// matching parent inside it, or a new parent entry
																				// is added.
																				JSONObject newJSONObj = newJSONArray
																					.getJSONObject(index);
																				JSONArray groupParentArray = newJSONObj
																					.optJSONObject("items")
																					.optJSONArray("parent");
																				if (groupParentArray != null
																					&& groupParentArray.length() > 0) {
																					// Parents are matched by "id" ignoring case; on a
																					// match the sub-item is appended to that parent's
																					// items, so two suggested items under the same
																					// parent end up in one items list.
																					boolean isParentAvailable = false;
																					int parentIndex = 0;
																					for (int j = 0; j < groupParentArray
																						.length(); j++) {
																						if (groupParentArray
																							.getJSONObject(j)
																							.optString("id")
																							.equalsIgnoreCase(parentObject
																								.optString("id"))) {
																							isParentAvailable = true;
																							parentIndex = j;
																							break;
																						}
																					}
																					if (isParentAvailable) {
																						// add item to the existing parent
																						groupParentArray
																							.getJSONObject(parentIndex)
																							.getJSONArray("items")
																							.put(subItemObj);
																					}
																					else {
																						// No matching parent yet: a copy of the parent's
																						// descriptive fields, holding just this sub-item, is
																						// appended to the group's parent array.
																						JSONObject newJSONObject = new JSONObject();
																						JSONArray newSubItems = new JSONArray();
																						newSubItems
																							.put(subItemObj);
																						newJSONObject.put(
																							"id",
																							parentObject.optString("id"));
																						newJSONObject
																							.put("name",
																								parentObject.optString("name"));
																						newJSONObject
																							.put("alias",
																								parentObject.optString("alias"));
																						newJSONObject
																							.put("description",
																								parentObject.optString("description"));
																						newJSONObject
																							.put("frontendDescription",
																								parentObject.optString("frontendDescription"));
																						newJSONObject
																							.put("image",
																								parentObject.optString("image"));
																						newJSONObject
																							.put("sequence",
																								parentObject.optString("sequence"));
																						newJSONObject
																							.put("items",
																								newSubItems);

																						newJSONObj
																							.getJSONObject(
																								"items")
																							.getJSONArray(
																								"parent")
																							.put(
																								newJSONObject);
																					}
																				}
																				else {
																					// The group exists but has no parent array, which
																					// happens when it was first created by the plain
																					// "item" path below; a fresh one-element parent
																					// array is installed.
																					JSONArray newParentArray = new JSONArray();
																					JSONObject newJSONObject = new JSONObject();
																					JSONArray newSubItems = new JSONArray();
																					newSubItems
																						.put(subItemObj);
																					newJSONObject.put(
																						"id",
																						parentObject.optString("id"));
																					newJSONObject
																						.put("name",
																							parentObject.optString("name"));
																					newJSONObject
																						.put("alias",
																							parentObject.optString("alias"));
																					newJSONObject
																						.put("description",
																							parentObject.optString("description"));
																					newJSONObject
																						.put("frontendDescription",
																							parentObject.optString("frontendDescription"));
																					newJSONObject
																						.put("image",
																							parentObject.optString("image"));
																					newJSONObject
																						.put("sequence",
																							parentObject.optString("sequence"));
																					newJSONObject
																						.put("items",
																							newSubItems);
																					newParentArray
																						.put(newJSONObject);

																					newJSONObj
																						.getJSONObject(
																							"items")
																						.put(
																							"parent",
																							newParentArray);
																				}
																			}
																		}
																	}
																}
															}
														}
													}
													// The group's plain items are compared with the
													// suggestions the same way, but matches are filed
													// under "items.item" instead of "items.parent".
													JSONArray jsonArrayItems = items
														.optJSONArray("item");
													if (jsonArrayItems != null
														&& jsonArrayItems.length() > 0) {
														for (int itemCount1 = 0; itemCount1 < jsonArrayItems
															.length(); itemCount1++) {
															JSONObject categoryItem = jsonArrayItems
																.optJSONObject(itemCount1);
															String categoryItemId = categoryItem
																.optString("id");
															for (int compareItemCount = 0; compareItemCount < mayWeSuggestArrayList
																.size(); compareItemCount++) {
																boolean isSuggestItem = mayWeSuggestArrayList
																	.get(compareItemCount)
																	.getItemId()
																	.equalsIgnoreCase(
																		categoryItemId);
																if (isSuggestItem) {
																	JSONObject newJSONObject;
																	if (newJSONArray
																		.length() > 0) {
																		boolean isGroupAvailable = false;
																		int index = 0;
																		for (int i = 0; i < newJSONArray
																			.length(); i++) {
																			JSONObject newJSONObj = newJSONArray
																				.getJSONObject(i);
																			String parentId = newJSONObj
																				.optString("id");
																			if (parentId
																				.equalsIgnoreCase(groups
																					.optString("id"))) {
																				isGroupAvailable = true;
																				index = i;
																				break;
																			}
																		}
																		// Merge path: append to the group's existing "item"
																		// array, or create that array when the group was
																		// first built by the parent path and has none.
																		if (isGroupAvailable) {
																			// add new item
																			if (newJSONArray
																				.getJSONObject(
																					index)
																				.optJSONObject(
																					"items")
																				.optJSONArray(
																					"item") != null
																				&& newJSONArray
																					.getJSONObject(
																						index)
																					.optJSONObject(
																						"items")
																					.optJSONArray(
																						"item")
																					.length() > 0) {
																				newJSONArray
																					.getJSONObject(
																						index)
																					.optJSONObject(
																						"items")
																					.optJSONArray(
																						"item")
																					.put(categoryItem);
																			}
																			else {
																				JSONObject newJSONObj = newJSONArray
																					.getJSONObject(index);
																				newJSONObj
																					.getJSONObject(
																						"items")
																					.put(
																						"item",
																						new JSONArray()
																							.put(categoryItem));
																			}
																			// Skips the append at the end of this loop body,
																			// since the item was merged into an existing group
																			// rather than forming a new one.
																			continue;
																		}
																		// add new item
																		newJSONObject = new JSONObject();
																		// No group with this id yet: a new group carrying
																		// only an "item" array is built and appended below.
																		newJSONObject
																			.put("id",
																				groups.optString("id"));
																		newJSONObject
																			.put("name",
																				groups.optString("name"));
																		newJSONObject
																			.put("sequence",
																				categories.optString("sequence"));
																		JSONObject subItem = new JSONObject();
																		subItem.put(
																			"item",
																			new JSONArray()
																				.put(categoryItem));
																		newJSONObject
																			.put("items",
																				subItem);
																	}
																	else {
																		// add new item
																		newJSONObject = new JSONObject();
																		// The result is still empty: same new group shape as
																		// above, built without searching.
																		newJSONObject
																			.put("id",
																				groups.optString("id"));
																		newJSONObject
																			.put("name",
																				groups.optString("name"));
																		newJSONObject
																			.put("sequence",
																				categories.optString("sequence"));
																		JSONObject subItem = new JSONObject();
																		subItem.put(
																			"item",
																			new JSONArray()
																				.put(categoryItem));
																		newJSONObject
																			.put("items",
																				subItem);
																	}
																	// Reached only for newly built groups; merged items
																	// leave earlier through continue.
																	newJSONArray
																		.put(newJSONObject);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// Any exception abandons the rest of the walk and keeps whatever groups
						// were already collected.
						e.printStackTrace();
					}
				}

				// Saved even when empty, replacing whatever an earlier pass left under this key.
				preferencesManager.setStringValue(
					"mayWeSuggestData", newJSONArray
						.toString());
				ArrayList<Product> products = new ArrayList<Product>();
				// Build the suggested products from the collected groups, ordered by sequence
				try {
					if (newJSONArray.length() > 0) {
						for (int i = 0; i < newJSONArray.length(); i++) {
							JSONObject newItemJsonObject = newJSONArray
								.optJSONObject(i);
							// Each result group is parsed into one Product, so the list has
							// exactly one entry per group.
							Product mayWeSuggest = ProductJSON.fromJSON(
								newItemJsonObject, "mobile-app");
							products.add(mayWeSuggest);
						}
					}
					// Sorting happens inside the try, so if parsing fails partway the products
					// collected so far stay unsorted.
					Collections.sort(products, new ProductSequenceComparator());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a non-empty suggestion list records the store and opens the suggestion
				// screen; otherwise checkout follows directly and the store is not recorded, so
				// suggestions are tried again on the next call.
				if (products.size() > 0) {
					preferencesManager.setStringValue(
						"mayWeSuggestEnabledStore", this.storeId);
					intent = MayWeSuggestActivity.getIntent(this, this.store);
				} else {
					intent = new Intent(this, PlaceOrderActivity.class);
					intent.putExtra("Store", this.store);
				}

			} else {
				intent = new Intent(this, PlaceOrderActivity.class);
				intent.putExtra("Store", this.store);
			}
			// intent has been assigned on every path that reaches this line.
			startActivity(intent);
			// Dismissed only after the next screen is started; the null check is needed because a
			// dialog exists only if one was shown earlier.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	// Orders products by ascending sequence.
	public class ProductSequenceComparator implements Comparator<Product> {
		@Override
		public int compare(Product product1, Product product2) {
			// Subtracts the sequences to get a negative, zero or positive result; for example,
			// sequences 2 and 5 give -3, so the product with 2 sorts first.
			return product1.getSequence() - product2.getSequence();
		}
	}

}
