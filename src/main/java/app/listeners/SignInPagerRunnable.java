/*
 * Moves the sign-in screen's view pager straight to item index 3000, with smooth scrolling turned
 * off, each time this Runnable runs.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.SignInSignUpActivityDesign1;

public class SignInPagerRunnable implements Runnable {
    public final SignInSignUpActivityDesign1 activity;

    public SignInPagerRunnable(SignInSignUpActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(3000, false);
    }
}
