/*
 * Binds each SimpleAdapter value on the sign-in screen by writing its text form into the view.
 */
package app.listeners;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvivio.client.android.app.activity.SignIn;

public class SignInViewBinder implements SimpleAdapter.ViewBinder {

    public SignInViewBinder(SignIn signIn) {
    }

    public boolean setViewValue(View view, Object data, String textRepresentation) {
        ((TextView) view).setText(textRepresentation);
        // Returning true tells SimpleAdapter the binding is done, so its default binding is
        // skipped. Every bound view must be a TextView, or the cast fails.
        return true;
    }
}
