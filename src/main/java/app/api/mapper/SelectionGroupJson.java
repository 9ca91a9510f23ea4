/*
 * Maps a selection-group JSON object into a SelectionGroup. It copies the name, sequence, input
 * type and the selection and quantity limits, reading the limits as strings and the two disallow
 * flags as ints. Each entry of subItems is mapped through SubItemsJSON. The keys are read exactly
 * as spelled, so the JSON must use the same spellings.
 */
package app.api.mapper;

import com.jalvivio.client.android.app.ixletra.api.json.SubItemsJSON;
import com.jalvivio.client.android.app.ixletra.api.model.SelectionGroup;
import com.jalvivio.client.android.app.ixletra.api.model.SubItems;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectionGroupJson {
    public static SelectionGroup fromJSON(JSONObject json) {
        SelectionGroup selectionGroup = new SelectionGroup();
        selectionGroup.setName(json.optString("name"));
        selectionGroup.setSequence(json.optInt("sequence"));
        // Both disallow flags are read as ints, so a missing or non-numeric value becomes 0.
        selectionGroup.setDisallowFrontEnd(json.optInt("disallowFrontEnd"));
        selectionGroup.setDisallowBackEnd(json.optInt("disallowBackEnd"));
        selectionGroup.setInputType(json.optString("inputType"));
        selectionGroup.setMaxSelections(json.optString("maxSelections"));
        selectionGroup.setMinSelections(json.optString("minSelections"));
        selectionGroup.setMaxQuanity(json.optString("maxQuanity"));
        selectionGroup.setMinQuanity(json.optString("minQuanity"));
        List<SubItems> subItemsList = new ArrayList();
        JSONArray subItems = json.optJSONArray("subItems");
        // A missing or empty subItems array leaves an empty list rather than null.
        if (subItems != null && subItems.length() > 0) {
            for (int i = 0; i < subItems.length(); i++) {
                subItemsList.add(SubItemsJSON.fromJSON(subItems.optJSONObject(i)));
            }
        }
        selectionGroup.setSubItems(subItemsList);
        return selectionGroup;
    }
}
