package com.pelnemex.sdk.uikit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnemex.sdk.core.PelnemexSDK;

/**
 * Stand-in for the pelnemex SDK's home flow screen: it shows which member the SDK was handed.
 */
public class PDUIHomeFlowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView member = new TextView(this);
        member.setText(String.valueOf(PelnemexSDK.getThirdPartyToken()));
        setContentView(member);
    }
}
