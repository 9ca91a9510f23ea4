/*
 * Runs a location search when the Search key is pressed in the locations list's postal code field.
 * It first resets the screen, then saves the trimmed text under postal_Code. Blank input shows an
 * alert, or loads locations when no postal code is required. Non-blank input goes by its shape:
 * with text search on, to an address, two-character state or postal code search; with it off, to a
 * postal code search. Searches also set the showdistance and showdistancestate preferences.
 */
package app.listeners;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.LocationsList;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import app.util.TextHelper;

public class PostalCodeEditorActionListener implements TextView.OnEditorActionListener {
    public final LocationsList list;

    public PostalCodeEditorActionListener(LocationsList list) {
        this.list = list;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            list.postalCodeField.clearFocus();
            list.refreshLayout.setEnabled(true);
            list.messageView.setVisibility(View.GONE);
            // Old results are dropped before any branch, including the blank-input alert paths.
            list.locations.clear();
            InputMethodManager inputMethodManager = (InputMethodManager) list.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(list.postalCodeField.getWindowToken(), 0);

            String postalCodeValue = list.postalCodeField.getText().toString().trim();
            // The value is saved before validation, so even a blank search overwrites the stored
            // postal code.
            AppUtil.saveStringToPrefs(list, "postal_Code", postalCodeValue);

            if (TextHelper.trimmedTextLength(list.postalCodeField) == 0) {
                // The is_Signin_refresh_enabled resource chooses between a CustomDialogModal alert
                // and a platform AlertDialog; only the platform path consults
                // requiresPostalCode().
                if (list.getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                    CustomDialogModal.newInstance(list, "Zip/Postal code cannot be empty", "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                        @Override
                        public void onClick(int viewId, Dialog dialog, String etText) {
                            // Only the OK button dismisses the dialog; other view ids leave it
                            // open.
                            if (viewId == R.id.okButton) {
                                dialog.dismiss();

                            }
                        }
                    });
                } else {
                    if (list.requiresPostalCode()) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(list);
                        alertDialogBuilder.setMessage("Zip/Postal code cannot be empty");
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // The handler is empty because a builder button dismisses its
                            // AlertDialog by itself once clicked.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else {
                        // Blank input on a screen that doesn't require a postal code loads
                        // locations with a null argument, the same call the clear button makes
                        // without GPS.
                        list.new LoadLocationsTask(null).execute();
                    }
                }
            } else {
                if (list.postalCodeField.length() > 0) {
                    list.emptyResultView.setVisibility(View.GONE);

                    if (TextHelper.textLength(list.postalCodeField) > 0) {
                        if (list.textSearchEnabled) {
                            // Address search needs address search enabled, a TextHelper.textLength
                            // above 2 and at least one non-digit in the trimmed text. For example,
                            // "Main St" qualifies, while "12345" falls through to the postal code
                            // branch.
                            if (list.addressSearchEnabled && TextHelper.textLength(list.postalCodeField) > 2 && !TextUtils.isDigitsOnly(postalCodeValue)) {
                                AppUtil.saveBoolToPrefs(list.getApplicationContext(), "showdistance", true);
                                AppUtil.saveBoolToPrefs(list.getApplicationContext(), "showdistancestate", false);
                                list.searchByAddress(list.postalCodeField.getText().toString(), list);
                            } else if (TextHelper.textLength(list.postalCodeField) == 2 && !TextUtils.isDigitsOnly(list.postalCodeField.getText().toString())) {
                                // Only one distance flag is written in each case; the other keeps
                                // whatever value was stored earlier.
                                if (list.isLocationEnabled() && ContextCompat.checkSelfPermission(list,
                                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    AppUtil.saveBoolToPrefs(list.getApplicationContext(), "showdistancestate", true);
                                } else {
                                    AppUtil.saveBoolToPrefs(list.getApplicationContext(), "showdistance", false);
                                }
                                String state = TextHelper.textOf(list.postalCodeField);
                                // The state search passes TextHelper.textOf's text with
                                // list.currentLocation.
                                list.new StateSearchTask(state, list.currentLocation, null).execute();
                            } else {
                                // All other text-search input, such as digits only, one character,
                                // or longer text with address search off, runs a postal code
                                // search.
                                AppUtil.saveBoolToPrefs(list.getApplicationContext(), "showdistance", true);
                                AppUtil.saveBoolToPrefs(list.getApplicationContext(), "showdistancestate", false);
                                list.new PostalCodeSearchTask(null).execute();
                            }
                        } else {
                            // Without text search, any entry that reaches here is treated as a
                            // postal code.
                            AppUtil.saveBoolToPrefs(list.getApplicationContext(), "showdistance", true);
                            AppUtil.saveBoolToPrefs(list.getApplicationContext(), "showdistancestate", false);
                            list.new PostalCodeSearchTask(null).execute();
                        }
                    } else {
                        // Reached when TextHelper.textLength reports zero for a field whose
                        // length() is positive; this branch searches near list.currentLocation.
                        AppUtil.saveBoolToPrefs(list.getApplicationContext(), "showdistance", true);
                        AppUtil.saveBoolToPrefs(list.getApplicationContext(), "showdistancestate", false);
                        list.new NearbyLocationsTask(list.currentLocation).execute();
                    }
                }
            }
            // Both exits return false, so the Search action is never reported as consumed.
            return false;
        }
        return false;
    }
}
