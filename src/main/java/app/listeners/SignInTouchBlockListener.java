/*
 * Consumes every touch event by returning true, so the view's own touch handling never runs; the
 * constructor ignores its activity argument.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.SignInSignUpActivityDesign1;

public class SignInTouchBlockListener implements View.OnTouchListener{

    public SignInTouchBlockListener(SignInSignUpActivityDesign1 activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
