/*
 * Lists single-sign-on pages by title and opens the chosen page in MultiSSOBrowser. Titles and
 * URLs come from two resource arrays matched by index, so both must hold the same entries in the
 * same order.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.app.R;

/**
 * Lists the configured single-sign-on pages (R.array.multi_sso_titles and multi_sso_urls, by
 * position); a tap opens the page in MultiSSOBrowser.
 */
public class MultiSSO extends DrawerActivity {

    public ListView ssoList;
    public String[] titles;
    public String[] urls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.multi_sso, null, false);
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        // A caller may set the screen title through the "title" extra; otherwise the resource
        // title is used.
        String title = getIntent().getStringExtra("title");
        titleTextView.setText(title != null ? title : getString(R.string.multi_sso_title));

        titles = getResources().getStringArray(R.array.multi_sso_titles);
        urls = getResources().getStringArray(R.array.multi_sso_urls);
        ssoList = (ListView) findViewById(R.id.multiSsoList);
        // Each title is shown as one simple text row, so a list position equals its array index.
        ssoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        ssoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MultiSSO.this, MultiSSOBrowser.class);
                // The tapped position indexes urls directly; if urls is shorter than titles, this
                // throws ArrayIndexOutOfBoundsException.
                intent.putExtra("url", urls[position]);
                intent.putExtra("title", titles[position]);
                startActivity(intent);
            }
        });
    }
}
