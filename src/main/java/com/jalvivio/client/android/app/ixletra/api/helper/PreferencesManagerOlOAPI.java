/*
 * Wraps the app's default SharedPreferences with typed getters and setters keyed by name. Each
 * setter writes through its own synchronous commit. Each getter supplies a fixed default when the
 * key is absent. Lists are stored as one comma-joined string.
 */
package com.jalvivio.client.android.app.ixletra.api.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferencesManagerOlOAPI {

	public SharedPreferences preferences;

	public PreferencesManagerOlOAPI(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean clear() {
		// Returns commit's result, which is true when the emptied preferences were written to
		// storage.
		return preferences.edit().clear().commit();
	}

	public Boolean getBooleanValue(String name) {
		return preferences.getBoolean(name, false);
	}

	public float getFloatValue(String name) {
		// A missing key reads as 12, not zero.
		return preferences.getFloat(name, 12f);
	}

	public int getIntValue(String name) {
		return preferences.getInt(name, 0);
	}

	public ArrayList<String> getListValue(String name) {
		ArrayList<String> list = new ArrayList<String>();
		String listString = preferences.getString(name, "");
		// An absent key gives "", which splits to an empty list, and "a,b" gives two items. An
		// item that holds a comma comes back as separate entries.
		list.addAll(Arrays.asList(TextUtils.split(listString, ",")));
		return list;
	}

	public long getLongValue(String name) {
		return preferences.getLong(name, 0);
	}

	public String getStringValue(String name) {
		return preferences.getString(name, "");
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}

	public void setBooleanValue(String name, boolean value) {
		preferences.edit().putBoolean(name, value).commit();
	}

	public void setFloatValue(String name, float value) {
		preferences.edit().putFloat(name, value).commit();
	}

	public void setIntValue(String name, int value) {
		preferences.edit().putInt(name, value).commit();
	}

	public void setListValue(String name, ArrayList<String> list) {
		// Joins with commas, so [a, b] is stored as "a,b", the form getListValue splits.
		preferences.edit().putString(name, TextUtils.join(",", list)).commit();
	}

	public void setLongValue(String name, long value) {
		preferences.edit().putLong(name, value).commit();
	}

	public void setStringValue(String name, String value) {
		preferences.edit().putString(name, value).commit();
	}

}
