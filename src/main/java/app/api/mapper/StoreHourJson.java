/*
 * Builds a StoreHour from its label, type and a list of ranges. rangeFromJSON maps each range
 * object, keeping start, end and weekday as the raw strings from the JSON.
 */
package app.api.mapper;

import com.jalvivio.client.android.app.ixletra.api.model.StoreHour;
import com.jalvivio.client.android.app.ixletra.api.model.StoreHourRange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreHourJson {
    public static StoreHour fromJSON(JSONObject json) {
        StoreHour storeHour = new StoreHour();
        storeHour.setLabel(json.optString("label"));
        storeHour.setType(json.optString("type"));
        List<StoreHourRange> ranges = new ArrayList();
        JSONArray rangeJsonArray = json.optJSONArray("ranges");
        // A missing ranges array gives an empty list, not null.
        if (rangeJsonArray != null) {
            for (int i = 0; i < rangeJsonArray.length(); i++) {
                ranges.add(rangeFromJSON(rangeJsonArray.optJSONObject(i)));
            }
        }
        storeHour.setRange(ranges);
        return storeHour;
    }

    public static StoreHourRange rangeFromJSON(JSONObject json) {
        StoreHourRange storeHourRange = new StoreHourRange();
        // Times are stored as given with no parsing or checks; a missing key yields an empty
        // string.
        storeHourRange.setStart(json.optString("start"));
        storeHourRange.setEnd(json.optString("end"));
        storeHourRange.setWeekday(json.optString("weekday"));
        return storeHourRange;
    }
}
