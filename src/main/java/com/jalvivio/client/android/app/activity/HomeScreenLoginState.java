package com.jalvivio.client.android.app.activity;

/**
 * The home screen whose Facebook login is under way, handed to its login callback.
 */
public class HomeScreenLoginState {

    public final HomeScreen screen;

    public HomeScreenLoginState(HomeScreen screen) {
        this.screen = screen;
    }
}
