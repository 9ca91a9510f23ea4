/*
 * Keeps the sign-in screen's title label in step with the pager. Only onPageScrolled does any
 * work, and it runs on every scroll callback, not just when a page settles.
 */
package app.listeners;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.jalvivio.client.android.app.activity.SignInSignUpActivityDesign1;

public class SignInPageChangeListener implements ViewPager.OnPageChangeListener {

    private final SignInSignUpActivityDesign1 signInScreen;

    public SignInPageChangeListener(SignInSignUpActivityDesign1 signInScreen) {
        this.signInScreen = signInScreen;
    }

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The title is looked up with the pager's mCurrentPage rather than the position argument.
        // An empty title, or one containing the 0x11 marker, clears the label instead of showing
        // text.
        int currentPage = this.signInScreen.viewPager.mCurrentPage;
        String pageTitle = this.signInScreen.titles.getString(currentPage);
        if (TextUtils.isEmpty(pageTitle) || pageTitle.contains("0x11")) {
            this.signInScreen.pageTitle.setText("");
        } else {
            this.signInScreen.pageTitle.setText(pageTitle);
        }
    }
}
