/*
 * Picks the loyalty server: the entries of R.array.server_url, the choice kept under the default
 * preference "server_key"; the loyalty client is rebuilt for the picked server.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.Arrays;

public class ServerSelectionActivity extends Activity {

    public ListView serverList;
    public String[] serverUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_selection);
        // Each entry is shown as a radio row. The stored choice is matched against these strings
        // exactly, and a stored value not in the list leaves no row checked.
        serverUrls = getResources().getStringArray(R.array.server_url);
        serverList = (ListView) findViewById(R.id.serverSelectionList);
        serverList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        serverList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, serverUrls));
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the server_selection_default string when nothing has been chosen yet.
        String current = preferences.getString("server_key", getString(R.string.server_selection_default));
        int index = Arrays.asList(serverUrls).indexOf(current);
        if (index >= 0) {
            serverList.setItemChecked(index, true);
        }
        serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored before makeJalvivioAPI runs; apply updates the in-memory
                // preferences at once and writes to disk in the background. The rebuilt client
                // replaces the shared AppUtil.sPxAPI that the other screens call, and finish
                // returns to the caller.
                preferences.edit().putString("server_key", serverUrls[position]).apply();
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(ServerSelectionActivity.this);
                finish();
            }
        });
    }
}
