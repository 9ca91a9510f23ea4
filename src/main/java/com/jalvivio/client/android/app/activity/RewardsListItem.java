package com.jalvivio.client.android.app.activity;

import android.graphics.Bitmap;

import com.jalvivio.client.android.api.Expiration;

import java.util.List;

/**
 * One balance row of the dashboard's rewards list: its name, amount, image and expirations.
 */
public class RewardsListItem {

    public final String name;
    public final String balance;
    public final Bitmap image;
    public final List<Expiration> expirations;

    public RewardsListItem(String name, String balance, Bitmap image, List<Expiration> expirations) {
        this.name = name;
        this.balance = balance;
        this.image = image;
        this.expirations = expirations;
    }
}
