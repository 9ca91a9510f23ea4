/*
 * Runs the store search on the new-order screen when the keyboard's search action is pressed. It
 * first resets the search and records in the location helper whether GPS can be used. It then
 * picks a postal-code, city, two-character zip or location search from the field's text and the
 * activity's useZipSearch and allowCitySearch flags, saves the matching "zipcity" preference and
 * finally hides the soft keyboard.
 */
package app.ixletra.listeners;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import app.util.TextHelper;

public class NewOrderEditorListener implements TextView.OnEditorActionListener {
    private final NewOrderActivity activity;

    public NewOrderEditorListener(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            NewOrderActivity.resetSearch(this.activity);
            // GPS is marked usable only when it is on and fine-location permission is granted.
            if (!this.activity.isGpsEnabled() ||
                    ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                this.activity.locationHelper.setisGpsEnabled(false);
            } else {
                this.activity.locationHelper.setisGpsEnabled(true);
            }
            if (TextHelper.lengthOf(this.activity.searchEditText) > 0) {
                // With useZipSearch false, any non-empty text goes to the postal-code search; with
                // it true, "abc" (longer than two, not all digits) goes to city search when
                // allowCitySearch is set, "ab" starts ZipSearchTask with the activity's radius,
                // and digits such as "12345" fall through to the postal-code search.
                if (!this.activity.useZipSearch) {
                    AppUtil.saveBoolToPrefs(this.activity.getApplicationContext(), "zipcity", true);
                    this.activity.startSearch(NewOrderActivity.SearchType.POSTAL_CODE);
                } else if (this.activity.allowCitySearch && TextHelper.lengthOf(this.activity.searchEditText) > 2
                        && !TextUtils.isDigitsOnly(this.activity.searchEditText.getText().toString().trim())) {
                    this.activity.titleText.setText(this.activity.getString(R.string.new_order_choose_location_title_text));
                    AppUtil.saveBoolToPrefs(this.activity.getApplicationContext(), "zipcity", true);
                    this.activity.searchByCity(TextHelper.textOf(this.activity.searchEditText), this.activity);
                } else if (TextHelper.lengthOf(this.activity.searchEditText) == 2
                        && !TextUtils.isDigitsOnly(this.activity.searchEditText.getText().toString().trim())) {
                    this.activity.titleText.setText(this.activity.getString(R.string.new_order_choose_location_title_text));
                    AppUtil.saveBoolToPrefs(this.activity.getApplicationContext(), "zipcity", false);
                    this.activity.new ZipSearchTask(TextHelper.textOf(this.activity.searchEditText), this.activity.radius, null).execute(new Void[0]);
                } else {
                    AppUtil.saveBoolToPrefs(this.activity.getApplicationContext(), "zipcity", true);
                    this.activity.startSearch(NewOrderActivity.SearchType.POSTAL_CODE);
                }
            } else if (!this.activity.isGpsEnabled() ||
                    ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                // With an empty field the search uses location: LocationSearchTask when GPS is off
                // or permission is denied, otherwise the nearby-location search.
                AppUtil.saveBoolToPrefs(this.activity.getApplicationContext(), "zipcity", false);
                this.activity.new LocationSearchTask(null).execute(new Void[0]);
            } else {
                this.activity.startSearch(NewOrderActivity.SearchType.NEAR_BY_LOCATION);
            }
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.activity.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
        // Returning false for every action, search included, lets the field's default editor
        // handling run too.
        return false;
    }
}
