package com.jalvivio.client.android.app.ixletra.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.ixletra.api.helper.PreferencesManagerOlOAPI;
import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordering flow's preferences: the same default preferences as the API layer's manager, plus
 * the delivery address lists kept as JSON.
 */
public class PreferencesManager extends PreferencesManagerOlOAPI {

    public PreferencesManager(Context context) {
        super(context);
    }

    /** The address list stored under the name; empty when none was stored. */
    public List<ODAddress> getListValueOD(String name) {
        String json = preferences.getString(name, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<ODAddress>();
        }
        return new Gson().fromJson(json, new TypeToken<List<ODAddress>>() {
        }.getType());
    }

    public void setListValue(String name, List<ODAddress> list) {
        preferences.edit().putString(name, new Gson().toJson(list)).commit();
    }
}
