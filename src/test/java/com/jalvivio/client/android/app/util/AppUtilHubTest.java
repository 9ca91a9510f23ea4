/*
 * Checks shared helpers on a Robolectric application: preference round trips and their defaults,
 * the mapping of error text, cancelling a task through its progress dialog, a custom dialog's
 * button callback and validation of the ordering URL settings. The dialog tests build a real
 * Activity and idle the main looper before asserting, so posted callbacks and fragment work have
 * run.
 */
package com.jalvivio.client.android.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;

import com.jalvivio.client.android.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The rules of the shared helpers that the screens rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilHubTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesRoundTripAndDefaults() {
        // An unset string key reads back as null, not as an empty string.
        assertNull(AppUtil.getStringToPrefs(context, "hub_test_string"));
        AppUtil.saveStringToPrefs(context, "hub_test_string", "2");
        assertEquals("2", AppUtil.getStringToPrefs(context, "hub_test_string"));
        // Home and the dashboard store null to mean "no saved page": it must read back as null.
        AppUtil.saveStringToPrefs(context, "hub_test_string", null);
        assertNull(AppUtil.getStringToPrefs(context, "hub_test_string"));

        // Unset keys fall back to false for booleans, 0 for integers and 0L for dates.
        assertFalse(AppUtil.getBoolToPrefs(context, "hub_test_flag"));
        AppUtil.saveBoolToPrefs(context, "hub_test_flag", true);
        assertTrue(AppUtil.getBoolToPrefs(context, "hub_test_flag"));

        assertEquals(0, AppUtil.getIntegerToPrefs(context, "hub_test_int"));
        AppUtil.saveIntegerToPrefs(context, "hub_test_int", 3);
        assertEquals(3, AppUtil.getIntegerToPrefs(context, "hub_test_int"));

        assertEquals(0L, AppUtil.getDateToPrefs(context, "hub_test_time"));
        // This millisecond timestamp is far above the int range, so reading back the same value
        // shows it is kept as a long.
        AppUtil.saveDateToPrefs(context, "hub_test_time", 1_700_000_000_123L);
        assertEquals(1_700_000_000_123L, AppUtil.getDateToPrefs(context, "hub_test_time"));

        // With no saved location the result is null. After an update, latitude and longitude read
        // back within 1e-9.
        assertNull(AppUtil.getMyLastLocation(context));
        AppUtil.updateMyLocation(context, 40.7128, -74.006);
        Location last = AppUtil.getMyLastLocation(context);
        assertEquals(40.7128, last.getLatitude(), 1e-9);
        assertEquals(-74.006, last.getLongitude(), 1e-9);
    }

    @Test
    public void mapErrorShowsNetworkFailuresAsNotConnected() {
        // Host-resolution failure text maps to the not_connected string. Null or blank text maps
        // to the generic message, and other text such as "Card not found" passes through
        // unchanged.
        assertEquals(context.getString(R.string.not_connected),
                AppUtil.mapError(context, "Unable to resolve host \"127.0.0.1\": No address associated"));
        assertEquals(context.getString(R.string.generic_error_message), AppUtil.mapError(context, null));
        assertEquals(context.getString(R.string.generic_error_message), AppUtil.mapError(context, "  "));
        assertEquals("Card not found", AppUtil.mapError(context, "Card not found"));
    }

    @Test
    public void cancellingTheProgressDialogCancelsItsTask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        };
        // The dialog is returned without being shown. It is shown and cancelled here, and its task
        // must end up cancelled.
        ProgressDialog dialog = AppUtil.showProgressDialog(activity, R.string.loading_title_label,
                R.string.loading_title_label, task);
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.cancel();
        // Idling the looper lets the cancel callback run before the task is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isCancelled());
    }

    @Test
    public void customDialogReportsItsButtonToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        // The listener receives the clicked view id, the dialog and a text. This one records the
        // id and dismisses the dialog.
        CustomDialogModal modal = CustomDialogModal.newInstance(activity, "Saved", "OK",
                CustomDialogModal.DialogType.ALERT, (id, shown, text) -> {
                    clicked.add(id);
                    shown.dismiss();
                });
        // The modal is a fragment, so the pending transaction is executed and the looper idled
        // before its dialog exists and shows.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = modal.getDialog();
        assertTrue(dialog.isShowing());

        ((Button) dialog.findViewById(R.id.okButton)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one click is recorded, carrying the OK button's id, and the dialog has closed.
        assertEquals(List.of(R.id.okButton), clicked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void validateOloUrlRejectsAnUnusableConfigurationAndSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Well-formed https URLs with both flags true are accepted, and no dialog appears.
        assertTrue(AppUtil.validateOloUrl(activity, true, true, "https://order.example.com/in",
                "https://order.example.com/", "app://done", "client-1"));
        assertNull(ShadowDialog.getLatestDialog());

        // A malformed entry URL is rejected, and a dialog is shown to say so.
        assertFalse(AppUtil.validateOloUrl(activity, true, true, "not a url",
                "https://order.example.com/", "app://done", "client-1"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The same valid URLs are rejected when both flags are false.
        assertFalse(AppUtil.validateOloUrl(activity, false, false, "https://order.example.com/in",
                "https://order.example.com/", "app://done", "client-1"));
    }
}
