/*
 * Converts a menu group or item JSON object into a GroupItems model. Scalar fields are copied with
 * the org.json opt getters, so a missing key falls back to a default: an empty string, false, 0,
 * or NaN for the price. Nested arrays are mapped through SuggestedItemsJSON, SelectionGroupJson
 * and this class itself, and sub-items or items without availableOnline set to true are dropped.
 * fromJSON also maps an items array through fromItemsJSON and replaces the group's own price with
 * the range of those item prices. fromItemsJSON sends sub-items back to fromJSON, so the two
 * methods recurse into each other down the nested structure.
 */
package app.api.mapper;

import com.jalvivio.client.android.app.ixletra.api.json.SuggestedItemsJSON;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.api.model.SelectionGroup;
import com.jalvivio.client.android.app.ixletra.api.model.SuggestedItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupItemsJson {
    /**
     * Maps a group or item object; type only picks the casing of the front-end description key,
     * and nested sub-items always come back through here with "item". Beyond the fields
     * fromItemsJSON reads, it maps the items array and derives a price range from it.
     */
    public static GroupItems fromJSON(JSONObject json, String type) {
        GroupItems groupItems = new GroupItems();
        groupItems.setId(json.optString("id"));
        groupItems.setName(json.optString("name"));
        groupItems.setActive(json.optBoolean("isActive"));
        groupItems.setIncrement(json.optString("increment"));
        groupItems.setTaxable(json.optBoolean("isTaxable"));
        groupItems.setImage(json.optString("image"));
        // optDouble gives NaN when price is missing or not numeric; for a group with online items
        // this value is replaced below.
        groupItems.setMinimumPrice(json.optDouble("price"));
        groupItems.setDescription(json.optString("description"));
        // A type equal to "item", ignoring case, reads frontEndDescription with a capital E; any
        // other type reads frontendDescription, and a missing key gives an empty string.
        groupItems.setFrontEndDescription(json.optString(type.equalsIgnoreCase("item") ? "frontEndDescription" : "frontendDescription"));
        groupItems.setMinQuantity(json.optLong("minQuantity"));
        groupItems.setAlias(json.optString("alias"));
        groupItems.setAvailableOnline(json.optBoolean("availableOnline"));
        groupItems.setSequence(json.optInt("sequence"));
        groupItems.setOptionName(json.optString("optionName"));
        groupItems.setLeadTime(json.optLong("leadTime"));
        groupItems.setCalorieDefault(json.optString("calorieDefault"));
        groupItems.setCalorieMinimum(json.optString("calorieMinimum"));
        groupItems.setCalorieMaximum(json.optString("calorieMaximum"));
        groupItems.setShowOnInvoice(json.optString("showOnInvoice"));
        groupItems.setShowOnConfirmation(json.optString("showOnConfirmation"));
        groupItems.setDayParts(json.optString("dayParts"));
        List<SuggestedItems> suggestedItemsList = new ArrayList();
        JSONArray suggestedItems = json.optJSONArray("suggestedItems");
        // A missing suggestedItems array leaves an empty list, so the model gets an empty list
        // here rather than null.
        if (suggestedItems != null) {
            for (int i = 0; i < suggestedItems.length(); i++) {
                suggestedItemsList.add(SuggestedItemsJSON.fromJSON(suggestedItems.optJSONObject(i)));
            }
        }
        groupItems.setSuggestedItems(suggestedItemsList);
        List<SelectionGroup> selectionGroupList = new ArrayList();
        JSONArray selectionGroups = json.optJSONArray("selectionGroups");
        if (selectionGroups != null && selectionGroups.length() > 0) {
            for (int i = 0; i < selectionGroups.length(); i++) {
                selectionGroupList.add(SelectionGroupJson.fromJSON(selectionGroups.optJSONObject(i)));
            }
        }
        groupItems.setSelectionGroups(selectionGroupList);
        List<String> availability = new ArrayList();
        JSONArray availabilityJsonArray = json.optJSONArray("availability");
        if (availabilityJsonArray != null && availabilityJsonArray.length() > 0) {
            for (int i = 0; i < availabilityJsonArray.length(); i++) {
                // Each entry is read as an int and stored as its decimal text, so [1, 3] becomes
                // ["1", "3"]; an entry that is not a number becomes "0".
                availability.add(String.valueOf(availabilityJsonArray.optInt(i)));
            }
        }
        groupItems.setAvailability(availability);
        List<GroupItems> subItemList = new ArrayList();
        JSONArray subItems = json.optJSONArray("subItems");
        if (subItems != null) {
            for (int i = 0; i < subItems.length(); i++) {
                // Sub-items not flagged availableOnline are skipped before mapping; each kept one
                // is mapped recursively, so its own sub-items and items are filtered the same way.
                if (subItems.optJSONObject(i).optBoolean("availableOnline")) {
                    subItemList.add(fromJSON(subItems.optJSONObject(i), "item"));
                }
            }
        }
        groupItems.setSubItems(subItemList);
        List<GroupItems> items = new ArrayList();
        List<Double> prices = new ArrayList();
        JSONArray itemsJSON = json.optJSONArray("items");
        if (itemsJSON != null) {
            for (int i = 0; i < itemsJSON.length(); i++) {
                // Items go through fromItemsJSON, which reads no nested items array, so each price
                // collected here is that item's raw price value.
                if (itemsJSON.optJSONObject(i).optBoolean("availableOnline")) {
                    items.add(fromItemsJSON(itemsJSON.optJSONObject(i)));
                    // One price per kept item, in source order until the sort below.
                    prices.add(Double.valueOf(fromItemsJSON(itemsJSON.optJSONObject(i)).getMinimumPrice()));
                }
            }
        }
        groupItems.setItems(items);
        // The price range of a group spans its cheapest and most expensive online item
        Collections.sort(prices);
        // With no online items the group keeps its own price as minimum. For item prices 4.5, 2.0,
        // 4.5 the sorted list is 2.0, 4.5, 4.5, giving minimum 2.0 and maximum 4.5; for 3.0, 3.0
        // only the minimum is set and setMaximumPrice is not called.
        if (prices.size() > 0) {
            double minPrice = ((Double) prices.get(0)).doubleValue();
            double maxPrice = ((Double) prices.get(prices.size() - 1)).doubleValue();
            groupItems.setMinimumPrice(minPrice);
            if (minPrice != maxPrice) {
                groupItems.setMaximumPrice(maxPrice);
            }
        }
        return groupItems;
    }

    /**
     * Maps a single item with no items array and no price range, so its minimum price is its own
     * price, and the description key is always frontEndDescription. Its sub-items are passed back
     * to fromJSON.
     */
    public static GroupItems fromItemsJSON(JSONObject json) {
        GroupItems groupItems = new GroupItems();
        groupItems.setId(json.optString("id"));
        groupItems.setName(json.optString("name"));
        groupItems.setActive(json.optBoolean("isActive"));
        groupItems.setIncrement(json.optString("increment"));
        groupItems.setTaxable(json.optBoolean("isTaxable"));
        groupItems.setImage(json.optString("image"));
        groupItems.setMinimumPrice(json.optDouble("price"));
        groupItems.setDescription(json.optString("description"));
        groupItems.setFrontEndDescription(json.optString("frontEndDescription"));
        groupItems.setMinQuantity(json.optLong("minQuantity"));
        groupItems.setAlias(json.optString("alias"));
        groupItems.setAvailableOnline(json.optBoolean("availableOnline"));
        groupItems.setSequence(json.optInt("sequence"));
        groupItems.setOptionName(json.optString("optionName"));
        groupItems.setLeadTime(json.optLong("leadTime"));
        groupItems.setCalorieDefault(json.optString("calorieDefault"));
        groupItems.setCalorieMinimum(json.optString("calorieMinimum"));
        groupItems.setCalorieMaximum(json.optString("calorieMaximum"));
        groupItems.setShowOnInvoice(json.optString("showOnInvoice"));
        groupItems.setShowOnConfirmation(json.optString("showOnConfirmation"));
        groupItems.setDayParts(json.optString("dayParts"));
        List<SuggestedItems> suggestedItemsList = new ArrayList();
        JSONArray suggestedItems = json.optJSONArray("suggestedItems");
        if (suggestedItems != null) {
            for (int i = 0; i < suggestedItems.length(); i++) {
                suggestedItemsList.add(SuggestedItemsJSON.fromJSON(suggestedItems.optJSONObject(i)));
            }
        }
        groupItems.setSuggestedItems(suggestedItemsList);
        List<SelectionGroup> selectionGroupList = new ArrayList();
        JSONArray selectionGroups = json.optJSONArray("selectionGroups");
        if (selectionGroups != null && selectionGroups.length() > 0) {
            for (int i = 0; i < selectionGroups.length(); i++) {
                selectionGroupList.add(SelectionGroupJson.fromJSON(selectionGroups.optJSONObject(i)));
            }
        }
        groupItems.setSelectionGroups(selectionGroupList);
        List<String> availability = new ArrayList();
        JSONArray availabilityJsonArray = json.optJSONArray("availability");
        if (availabilityJsonArray != null && availabilityJsonArray.length() > 0) {
            for (int i = 0; i < availabilityJsonArray.length(); i++) {
                availability.add(String.valueOf(availabilityJsonArray.optInt(i)));
            }
        }
        groupItems.setAvailability(availability);
        List<GroupItems> subItemList = new ArrayList();
        JSONArray subItems = json.optJSONArray("subItems");
        if (subItems != null) {
            for (int i = 0; i < subItems.length(); i++) {
                // Same online-only filter as in fromJSON, applied before the recursive call.
                if (subItems.optJSONObject(i).optBoolean("availableOnline")) {
                    subItemList.add(fromJSON(subItems.optJSONObject(i), "item"));
                }
            }
        }
        groupItems.setSubItems(subItemList);
        return groupItems;
    }
}
