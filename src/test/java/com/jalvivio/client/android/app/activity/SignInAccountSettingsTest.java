/*
 * Drives a signed-in member's account screens under Robolectric, starting at the launcher, and
 * checks the results in AppUtil.sPxAPI, shared preferences, dialogs and shadowed system services.
 * The helpers chain together: first() yields the screen the launcher starts, and menuScreen()
 * reaches a DrawerActivity from it, either directly or through Balance's reward-yourself row.
 * tile() goes on from there to the home grid and taps one tile by its page name, while row() and
 * deleteRow() act on the card list of SwitchNewDesign1. Each test registers and signs in its
 * members before it navigates. AppUtil.sPxAPI, CustomDialogModal.instance and SettingVariant.on
 * are static, so their state is seen by everything a test runs.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.SettingVariant;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.CustomSwitch;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.ixletra.adapter.HomeContentGridAdapter;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The account's screens reached from the launcher: saved cards, fingerprint sign-in, rating the app, the store locator. */
@RunWith(RobolectricTestRunner.class)
public class SignInAccountSettingsTest {

    /** The launcher signs the saved card in and opens the member's first screen (Balance or Home, as boudin says). */
    private static Activity first() throws Exception {
        Main main = (Main) AppScreens.launch();
        // peekNextStartedActivity leaves the started intent queued, so AppScreens.next can still
        // take it once the wait ends; the wait makes sure the launcher has started its next screen
        // before next is asked for it.
        AppScreens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return AppScreens.next(main);
    }

    /** Taps a row of the balances list. */
    private static void tapRow(Balance balance, int group) {
        ExpandableListView rows = balance.expandableListView;
        // A group's flat position counts the expanded children above it, so the packed group
        // position is converted first; for example, with group 0 expanded to three children, group
        // 2 sits at flat position 5.
        int row = rows.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // A fresh row view is built from the adapter with no view to reuse, and the flat position
        // doubles as the id, so the list's item-click handling runs as it would for a real tap.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
    }

    /** A screen with the menu: Home, or from Balance its reward-yourself row's screen. */
    private static DrawerActivity menuScreen() throws Exception {
        Activity first = first();
        // A first screen that already has the menu is returned as is; any other first screen is
        // cast to Balance below, and that cast fails if it is not one.
        if (first instanceof DrawerActivity) {
            return (DrawerActivity) first;
        }
        Balance balance = (Balance) first;
        // The row's position stays below zero until Balance has placed that row, so the wait keeps
        // the tap from landing on an unset index.
        AppScreens.waitFor(() -> balance.rewardYourselfGroupPosition >= 0);
        tapRow(balance, balance.rewardYourselfGroupPosition);
        return (DrawerActivity) AppScreens.next(balance);
    }

    /** The menu's Home item opens the tile grid, whose tile for {@code page} is tapped. */
    private static Activity tile(String page) throws Exception {
        DrawerActivity home = menuScreen();
        // The menu item is found by its page name in menuPages; the intent it starts is taken off
        // the queue on the next line.
        home.openPage(home.menuPages.indexOf("home"));
        // getNextStartedActivity removes the intent from the queue, so later checks of the screens
        // home started do not see it again.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent is resolved to an activity class through the package manager, and that class
        // is then built with the same intent so its extras reach the grid; setup runs the screen
        // through create, start and resume.
        ResolveInfo target = home.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        HomeActivity grid = (HomeActivity) Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        HomeContentGridAdapter tiles = (HomeContentGridAdapter) grid.homeContentRecyclerView.getAdapter();
        // Tiles are matched on their page string, not their position, so the order of the grid
        // does not matter.
        for (int i = 0; i < tiles.getItemCount(); i++) {
            if (page.equals(tiles.contentInfos.get(i).getPage())) {
                // The holder is created and bound outside the RecyclerView so the tile's click
                // listener is attached; clicking its options layout starts the tile's screen,
                // which next then returns.
                HomeContentGridAdapter.ViewHolder holder = tiles.onCreateViewHolder(grid.homeContentRecyclerView, tiles.getItemViewType(i));
                tiles.onBindViewHolder(holder, i);
                holder.getOptionsLayout().performClick();
                return AppScreens.next(grid);
            }
        }
        // Reaching this line means no tile carries that page, and the test fails with the page
        // named.
        throw new AssertionError("no tile " + page);
    }

    /** Binds the card row at {@code position} as the list shows it. */
    private static CustomSwitch.MyViewHolder row(SwitchNewDesign1 screen, int position) {
        // The row is created with view type 0 and bound the way the list binds it, but the holder
        // is detached, so clicks on it run the adapter's listeners without the list being laid
        // out.
        CustomSwitch.MyViewHolder holder = screen.cardAdapter.onCreateViewHolder(screen.cardList, 0);
        screen.cardAdapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Deletes a saved card: taps the row's delete button, idles the main looper so the
     * confirmation modal exists as CustomDialogModal.instance, taps yes, then idles again so the
     * deletion's posted work has run before the caller checks the saved cards.
     */
    private static void deleteRow(SwitchNewDesign1 screen, int position) {
        row(screen, position).deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialogModal.instance.yesButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedCardsSwitchAndDeleteUntilSignedOut() throws Exception {
        // The two members sign in one after the other, so both cards are saved and the second
        // member is the one signed in.
        String first = Members.registerAndSignIn("cards");
        String second = Members.registerAndSignIn("cards");
        SwitchNewDesign1 screen = (SwitchNewDesign1) tile("switch");
        assertEquals(second, AppUtil.sPxAPI.getTokenInfo().getUsername());
        String secondCard = AppUtil.sPxAPI.getCardNumber();
        assertEquals(2, screen.cardAdapter.getItemCount());

        // other is the index of the card that is not signed in: it is "1" when saved card 0 is the
        // current card number, and "0" otherwise.
        String other = AppUtil.sPxAPI.getSavedCards(screen).get(0).equals(AppUtil.sPxAPI.getCardNumber()) ? "1" : "0";
        row(screen, Integer.parseInt(other)).cardNumberLayout.performClick();
        // the switch ends once its chained ordering sign-in has saved the OLO token (task is null in between)
        AppScreens.waitFor(() -> screen.cardAdapter.task == null && AppUtil.getStringToPrefs(screen, "olo_access_token") != null);
        assertEquals(first, AppUtil.sPxAPI.getTokenInfo().getUsername());

        // adding a card signs it in: the rebuilt list marks it, not the other
        screen.usernameEditText.setText(second);
        screen.passwordEditText.setText(Members.PASSWORD);
        screen.cardNumberEditText.setText(secondCard);
        screen.addCardButton.performClick();
        AppScreens.waitFor(() -> screen.addCardTask == null);
        // marked is 0 or 1 because the list holds two cards, so 1 - marked is the other row; for
        // marked 1, that is row 0.
        int marked = screen.cardAdapter.cardNumbers.indexOf(secondCard);
        assertEquals(screen.getColor(R.color.primary_color), row(screen, marked).name.getCurrentTextColor());
        assertEquals(screen.getColor(R.color.secondary_color), row(screen, 1 - marked).name.getCurrentTextColor());

        // Row 0 is deleted twice: after the first delete the list is rebuilt with its one
        // remaining card at row 0, and after the second no card is left and the member is signed
        // out.
        deleteRow(screen, 0);
        assertEquals(1, AppUtil.sPxAPI.getSavedCards(screen).size());
        deleteRow(screen, 0);
        assertTrue(AppUtil.sPxAPI.getSavedCards(screen).isEmpty());
        assertFalse(AppUtil.sPxAPI.isSignedIn());
        Class<?> start = AppScreens.next(screen).getClass();
        // Signing out may land on any of these three start screens; the failure message names the
        // one reached.
        assertTrue(start.getName(), Arrays.asList(SignInSignUpActivityDesign1.class, HomeScreen.class, SocialLogin.class).contains(start));
    }

    @Test
    public void myAccountsRatingShowsTheWordsUnderTheStarsInOrder() throws Exception {
        Members.registerAndSignIn("stars");
        MyAccountActivityDesign1 account = (MyAccountActivityDesign1) tile("myaccount");
        account.rateAppButton.performClick();
        // Each child of the rating row is a group whose third child, at index 2, holds the label
        // shown under that star.
        ViewGroup stars = account.alertDialog.findViewById(R.id.myAccountRating_row1);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < stars.getChildCount(); i++) {
            labels.add(((TextView) ((ViewGroup) stars.getChildAt(i)).getChildAt(2)).getText().toString());
        }
        // Five labels are expected, low to high and then the selected-rating text, in the order
        // the children sit in the row.
        assertEquals(Arrays.asList(account.getString(R.string.my_account_rating_ratingLowText), account.getString(R.string.my_account_rating_ratingMidText),
                account.getString(R.string.my_account_rating_ratingExtraText), account.getString(R.string.my_account_rating_ratingHighText),
                account.getString(R.string.my_account_rating_selectedRatingText)), labels);
    }

    @Test
    @Config(shadows = SettingVariant.class)
    public void switchingCardsWithThirdPartySsoBeforeAPartnerTokenIsStored() throws Exception {
        // SettingVariant is installed as a shadow by this test's Config, and on is given the
        // resource id of the third-party SSO flag.
        SettingVariant.on = R.bool.is_third_party_sso_enabled;
        String first = Members.registerAndSignIn("partner");
        Members.registerAndSignIn("partner");
        SwitchNewDesign1 screen = (SwitchNewDesign1) tile("switch");
        // The card that is not signed in is chosen the same way as in the first card test, here as
        // an int index.
        int other = AppUtil.sPxAPI.getSavedCards(screen).get(0).equals(AppUtil.sPxAPI.getCardNumber()) ? 1 : 0;
        row(screen, other).cardNumberLayout.performClick();
        // The test passes once the first member is signed in again and the latest dialog is no
        // longer showing.
        AppScreens.waitFor(() -> first.equals(AppUtil.sPxAPI.getTokenInfo().getUsername()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fingerprintSignInIsOnOnlyOnceAFingerIsAccepted() throws Exception {
        // The device gets a fixed ANDROID_ID before the member signs in.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-finger");
        Members.registerAndSignIn("finger");
        MobileNotificationDesign1 screen = (MobileNotificationDesign1) tile("mobilenotification");
        screen.fingerprintSwitch.performClick();
        // Without the fingerprint feature declared, the tap leaves the switch off.
        assertFalse("no fingerprint on the device", screen.fingerprintSwitch.isChecked());

        // The device now has the feature, a detected sensor and one enrolled fingerprint, so the
        // next tap opens the fingerprint dialog.
        shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(screen.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        screen.fingerprintSwitch.performClick();
        // The main looper is idled after each tap so that work the tap posts has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.fingerprintDialog.getDialog().isShowing());
        screen.fingerprintDialog.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.fingerprintSwitch.isChecked());
        // Cancelling stores nothing: no fingerprint sign-in entry exists for the screen.
        assertNull(AppUtil.sPxAPI.getFingerprintAutheticate(screen));

        screen.fingerprintSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow reports a matched finger to the authentication begun by the tap; this turns
        // the switch on and stores an entry carrying the current card number.
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.fingerprintSwitch.isChecked());
        assertEquals(AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getFingerprintAutheticate(screen).getCardNum());

        // Turning it off asks first: No keeps the fingerprint sign-in, Yes removes it.
        screen.fingerprintSwitch.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.fingerprintSwitch.isChecked());
        assertNotNull(AppUtil.sPxAPI.getFingerprintAutheticate(screen));
        screen.fingerprintSwitch.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.fingerprintSwitch.isChecked());
        assertNull(AppUtil.sPxAPI.getFingerprintAutheticate(screen));
    }

    @Test
    public void ratingTheAppFromBalanceReachesTheAppRater() throws Exception {
        Members.registerAndSignIn("rate");
        Activity first = first();
        // When the first screen is not Balance, its account button leads to Balance, which the
        // next line takes from AppScreens.next.
        if (!(first instanceof Balance)) {
            first.findViewById(R.id.accountbtn).performClick();
        }
        Balance balance = (Balance) (first instanceof Balance ? first : AppScreens.next(first));
        // The rate-app row's position stays below zero until Balance has placed that row.
        AppScreens.waitFor(() -> balance.rateAppGroupPosition >= 0);
        tapRow(balance, balance.rateAppGroupPosition);
        // The rating bar is in the dialog the row opens; five stars are set before Rate now is
        // tapped.
        RatingBar stars = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.survey_home_rating_bar);
        stars.setRating(5);

        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnRateNow).performClick();
        assertEquals("market://details?id=" + balance.getPackageName(), shadowOf(balance).getNextStartedActivity().getDataString());
        assertEquals("false", AppUtil.getStringToPrefs(balance, "shouldShowAlert"));
    }

    @Test
    public void anEmptyPostalCodeSearchListsEveryStore() throws Exception {
        Members.registerAndSignIn("stores");
        // Fine location is granted before the store list opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DrawerActivity screen = menuScreen();
        screen.findViewById(R.id.locationbtn).performClick();
        LocationsList list = (LocationsList) AppScreens.next(screen);
        // The first load is waited out so that the search below starts a fresh refresh.
        AppScreens.waitFor(() -> !list.refreshLayout.isRefreshing());

        list.postalCodeField.setText("");
        // The empty postal code is submitted through the keyboard's search action, as a user would
        // submit it.
        list.postalCodeField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both conditions are needed: the refresh has ended and currentStores is set, which marks
        // the search's answer as having arrived.
        AppScreens.waitFor(() -> !list.refreshLayout.isRefreshing() && list.currentStores != null);

        List<String> names = new ArrayList<>();
        for (Map<String, String> row : list.locations) {
            // Rows are written as name|distance, so a store with an empty distance reads as
            // "corp|".
            names.add(row.get("name") + "|" + row.get("distance"));
        }
        // The list must show as many rows as sPxAPI holds stores for the list's search filter; on
        // failure the message prints the rows.
        assertEquals(names.toString(), AppUtil.sPxAPI.getStoresByStoreGroup(list, list.searchFilter).size(), names.size());
        assertTrue(names.toString(), names.contains("corp|"));
    }

    @Test
    public void loyaltyPushIsNotifiedWithNoTaskOfTheAppRunning() throws Exception {
        Members.registerAndSignIn("pushclosed");
        MobileNotificationDesign1 screen = (MobileNotificationDesign1) tile("mobilenotification");
        // No running task is set on the ActivityManager shadow in this test, so the push arrives
        // while no task of the app is reported.
        screen.notificationSwitch.setChecked(true);
        AppScreens.push("message", "Double points today");
        NotificationManager notifications = screen.getSystemService(NotificationManager.class);
        // Index 0 is the first notification posted.
        assertEquals("Double points today", shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void loyaltyPushIsNotifiedOnlyWhilePushesAreAllowed() throws Exception {
        Members.registerAndSignIn("push");
        MobileNotificationDesign1 screen = (MobileNotificationDesign1) tile("mobilenotification");
        // A task with this screen on top makes the app count as running while the push arrives.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = screen.getComponentName();
        shadowOf(screen.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        NotificationManager notifications = screen.getSystemService(NotificationManager.class);
        screen.notificationSwitch.setChecked(true);
        AppScreens.push("message", "Double points today");
        assertEquals("Double points today", shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TEXT));

        // The notifications are cleared first, so the size check after the switch is turned off
        // counts only what the second push posted.
        notifications.cancelAll();
        screen.notificationSwitch.setChecked(false);
        AppScreens.push("message", "Double points today");
        assertEquals(0, shadowOf(notifications).size());
    }
}
