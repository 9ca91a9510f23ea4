/*
 * Feeds a view pager with fragments in the order they are added, each paired with a page title.
 * Fragments and titles live in two parallel lists that addFragment grows together, so index i of
 * one always matches index i of the other.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PromotionalAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public ArrayList<Fragment> fragments = new ArrayList<> ();
    public ArrayList<String> titles = new ArrayList<>();
    public PromotionalAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
        LayoutInflater.from(context);
    }
    public void addFragment(Fragment createdFragment, String promoTitle) {
        fragments.add(createdFragment);
        titles.add(promoTitle);
    }
    public List<Fragment> getAllFragment() {
        return fragments;
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int position) {
        return (fragments.get(position));
    }
    @Override
    public int getItemPosition(Object object){
        // A fragment no longer in the list reports POSITION_NONE, which lets the pager drop its
        // page after a data-set change; a fragment still present reports its current index.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
