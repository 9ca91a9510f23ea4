/*
 * Clickable link text on the login screen that opens the sign-up screen, drawn in the link color
 * without an underline.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.LoginActivity;
import com.jalvivio.client.android.app.activity.SignUpActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class SignUpLinkSpan extends ClickableSpan {

    private final LoginActivity activity;

    public SignUpLinkSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // fromLogin is saved before SignUpActivity is started, so the flag is already stored when
        // that screen starts.
        AppUtil.saveBoolToPrefs(this.activity.getApplicationContext(), "fromLogin", true);
        Intent goSignUpIntent = new Intent(activity, SignUpActivity.class);
        this.activity.startActivity(goSignUpIntent);
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link styling is applied first, then the color and underline are overridden.
        super.updateDrawState(ds);
        ds.setColor(this.activity.getResources().getColor(R.color.link_text_color));
        ds.setUnderlineText(false);
    }
}
