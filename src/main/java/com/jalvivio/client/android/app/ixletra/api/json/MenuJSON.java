/*
 * Builds one Menu model from a store menu response, choosing among three JSON layouts by asking
 * ApiProvider which backend is current. Every branch passes each category object to
 * CategoryJSON.fromJSON with storeGroupId and stores the resulting list on the Menu. Only the MM
 * layout filters categories, keeping those flagged availableOnline. Only the Open Dining layout
 * merges entries that share a category name.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.Category;
import com.jalvivio.client.android.app.ixletra.api.model.Menu;
import com.jalvivio.client.android.json.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuJSON {

    public static Menu fromJSON(JSONObject jsonObject, String storeGroupId) {
        Menu menu = new Menu();
        if (ApiProvider.getInstance().isMMProvider()) {
            JSONArray menus = jsonObject.optJSONArray("menus");
            if (menus != null && menus.length() > 0) {
                // Each entry writes into the same Menu. With several menus, the id, name, flag and
                // categories left are those of the last entry that parses, and an entry that
                // throws keeps the values already set.
                for (int j = 0; j < menus.length(); j++) {
                    try {
                        JSONObject menuJSON = menus.getJSONObject(j);
                        menu.setIsActive(JSONUtil.optBoolean(menuJSON, "isActive"));
                        menu.setId(JSONUtil.optInt(menuJSON, "id"));
                        menu.setName(JSONUtil.optString(menuJSON, "name"));
                        //MM menus use the MM image service path
                        menu.setImagePath(ApiBase.MM_IMAGE_PATH);
                        JSONArray categories = menuJSON.optJSONArray("categories");
                        List<Category> categoryList = new ArrayList<Category>();
                        if (categories != null) {
                            for (int i = 0; i < categories.length(); i++) {
                                // optBoolean reads a missing flag as false, so categories without
                                // availableOnline are left out.
                                if (categories.optJSONObject(i).optBoolean("availableOnline")) {
                                    categoryList.add(CategoryJSON.fromJSON(categories.optJSONObject(i), storeGroupId));
                                }
                            }
                        }
                        menu.setCategories(categoryList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (ApiProvider.getInstance().isOpenDiningProvider()) {

            // Open Dining lists its menu items directly under "menu", each naming its category, and
            // no image path, so imagePath stays unset here. Items of one category share its entry.
            JSONArray menuItems = jsonObject.optJSONArray("menu");
            List<Category> categoryList = new ArrayList<Category>();
            if (menuItems != null && menuItems.length() > 0) {
                for (int i = 0; i < menuItems.length(); i++) {
                    // Every item yields a Category. When an earlier entry has the same name, only
                    // this one's products are kept, appended to that earlier entry.
                    Category category = CategoryJSON.fromJSON(menuItems.optJSONObject(i), storeGroupId);
                    Category listed = null;
                    // Example: items A and B both in Pizza, then C in Drinks, give two categories
                    // in first-seen order, with Pizza holding the products of A and then B.
                    for (Category known : categoryList) {
                        if (known.getName().equals(category.getName())) {
                            listed = known;
                        }
                    }
                    if (listed == null) {
                        categoryList.add(category);
                    } else {
                        listed.getProducts().addAll(category.getProducts());
                    }
                }
            }
            menu.setCategories(categoryList);

        } else {
            // Other providers carry the image path and a plain categories array on the response
            // itself, and no category is filtered out.
            menu.setImagePath(JSONUtil.optString(jsonObject, "imagepath"));
            JSONArray categories = jsonObject.optJSONArray("categories");
            List<Category> categoryList = new ArrayList<Category>();
            if (categories != null) {
                for (int i = 0; i < categories.length(); i++) {
                    categoryList.add(CategoryJSON.fromJSON(categories.optJSONObject(i), storeGroupId));
                }
            }
            menu.setCategories(categoryList);
        }
        return menu;

    }

}
