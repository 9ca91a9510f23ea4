package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;

import app.listeners.ReferFriendSuccessRunnable;

/**
 * Thank-you page after a referral or a survey was sent; it closes itself after a moment, going
 * back to the messages or home when it came from a survey (extra "fromScreen").
 */
public class ReferFriendSuccessScreen extends Activity {

    /** Delay before the page closes, in milliseconds. */
    private static final long CLOSE_DELAY = 2500;

    public String fromScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_friend_success);
        fromScreen = getIntent().getStringExtra("fromScreen");
        if (fromScreen == null) {
            fromScreen = "";
        }
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            ((TextView) findViewById(R.id.refer_success_message)).setText(message);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new ReferFriendSuccessRunnable(this), CLOSE_DELAY);
    }
}
