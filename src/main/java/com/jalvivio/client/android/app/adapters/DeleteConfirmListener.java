/*
 * Carries out a confirmed card deletion for the row the DeleteCardClickListener was built for,
 * using the CustomSwitch adapter's card list, context and task field. Deleting the last card signs
 * the user out entirely and restarts the app at a sign-in or home screen. Deleting one of several
 * cards removes that card's short code and identity and starts SignInWithExistingCardTask so a
 * card stays signed in.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.HomeScreen;
import com.jalvivio.client.android.app.activity.SignInSignUpActivityDesign1;
import com.jalvivio.client.android.app.activity.SocialLogin;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.pelnemex.sdk.core.PelnemexSDK;

import app.util.TextHelper;

public class DeleteConfirmListener implements DialogClickListner {

    public final DeleteCardClickListener clickListener;

    @Override
    public void onClick(int viewId, Dialog dialog, String tag) {
        // NO only closes the dialog; YES acts and then closes it; any other view id returns and
        // leaves the dialog open.
        switch (viewId) {
            case R.id.confirm_no_btn:
                break;
            case R.id.confirm_yes_btn:
                TextHelper.newBuilder("").append(AppUtil.sPxAPI.getCardNumber()).toString();
                String deletedCardNumber = "" + clickListener.customSwitch.cardNumbers.get(clickListener.position).toString();
                // The last remaining card: every default shared preference is cleared, commit()
                // writing synchronously, before the Pelnemex flag is written and stored identities
                // are removed.
                if (clickListener.customSwitch.cardNumbers.size() < 2) {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(clickListener.customSwitch.context);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.clear();
                    editor.commit();
                    if (clickListener.customSwitch.context.getResources().getBoolean(R.bool.pelnemex_enable)) {
                        // The Pelnemex flag is written after clear(), so it survives the wipe.
                        sharedPref.edit().putBoolean("Pelnemex_LoggedOut", true).apply();
                        PelnemexSDK.logout(clickListener.customSwitch.context);
                    }
                    AppUtil.sPxAPI.deleteAllIdenties(clickListener.customSwitch.context);
                    // The Facebook login session is logged out only when one exists.
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if (accessToken != null) {
                        LoginManager.getInstance().logOut();
                    }
                    boolean signInRefreshEnabled = clickListener.customSwitch.context.getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
                    boolean design1Enabled = clickListener.customSwitch.context.getResources().getBoolean(R.bool.is_design1_enabled);
                    boolean takeoutDrawerEnabled = clickListener.customSwitch.context.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
                    Intent myIntent = null;
                    // Destination: sign-in refresh with design1 goes to HomeScreen; design1 alone
                    // goes to SignInSignUpActivityDesign1; otherwise the takeout drawer flag leads
                    // to HomeScreen, because design1 is false in that branch; with none of these,
                    // SocialLogin.
                    if (signInRefreshEnabled && design1Enabled) {
                        myIntent = new Intent(clickListener.customSwitch.context, HomeScreen.class);
                    } else if (signInRefreshEnabled == false && design1Enabled) {
                        myIntent = new Intent(clickListener.customSwitch.context, design1Enabled ? SignInSignUpActivityDesign1.class : HomeScreen.class);
                    } else if(takeoutDrawerEnabled) {
                        myIntent = new Intent(clickListener.customSwitch.context, design1Enabled ? SignInSignUpActivityDesign1.class : HomeScreen.class);
                    }else {
                        myIntent = new Intent(clickListener.customSwitch.context, SocialLogin.class);
                    }
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK is added alongside the CLEAR_TASK and CLEAR_TOP flags added just
                    // above.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The restart goes through the adapter's context, and finishAffinity then
                    // closes the host activity and the others in its task.
                    clickListener.customSwitch.context.startActivity(myIntent);
                    ActivityCompat.finishAffinity(clickListener.activity);
                } else {
                    // Deleting the card that is signed in needs a connection, because another card
                    // must be signed in right after.
                    if ((clickListener.customSwitch.cardNumbers.get(clickListener.position).toString()).equals(AppUtil.sPxAPI.getCardNumber())) {
                        if (AppUtil.isConnected(clickListener.customSwitch.context)) {
                            AppUtil.sPxAPI.deleteShortCode(clickListener.customSwitch.context, clickListener.customSwitch.cardNumbers.get(clickListener.position).toString());
                            AppUtil.sPxAPI.deleteIdentity(clickListener.customSwitch.context, clickListener.customSwitch.cardNumbers.get(clickListener.position).toString());
                            // For example, with cards [A, B, C] and active B deleted, the list
                            // becomes [A, C] and A is signed in; at least two cards existed, so
                            // index 0 is valid after the removal.
                            clickListener.customSwitch.cardNumbers.remove(clickListener.position);
                            clickListener.customSwitch.notifyDataSetChanged();
                            // The current identity is deleted and the default identity updated
                            // before the sign-in with the first remaining card.
                            AppUtil.sPxAPI.deleteIdentity(clickListener.customSwitch.context);
                            AppUtil.sPxAPI.updateDefaultIdentity(clickListener.customSwitch.context);
                            String cardNumber = clickListener.customSwitch.cardNumbers.get(0).toString();
                            clickListener.customSwitch.task = clickListener.customSwitch.new SignInWithExistingCardTask(cardNumber).execute();

                        } else {
                            AppUtil.showToast(clickListener.activity, clickListener.customSwitch.context.getResources().getString(R.string.not_connected), true);
                        }
                    } else {
                        // Deleting a card that is not signed in: the current card is signed in
                        // again, then the other card's short code and identity are removed and its
                        // row dropped.
                        String cardNumber = AppUtil.sPxAPI.getCardNumber();
                        clickListener.customSwitch.task = clickListener.customSwitch.new SignInWithExistingCardTask(cardNumber).execute();
                        AppUtil.sPxAPI.deleteShortCode(clickListener.customSwitch.context, clickListener.customSwitch.cardNumbers.get(clickListener.position).toString());
                        AppUtil.sPxAPI.deleteIdentity(clickListener.customSwitch.context, clickListener.customSwitch.cardNumbers.get(clickListener.position).toString());
                        // Removal uses the bind-time position, so it relies on that index still
                        // pointing at the tapped card.
                        clickListener.customSwitch.cardNumbers.remove(clickListener.position);
                        clickListener.customSwitch.notifyDataSetChanged();
                    }
                }
                break;
            default:
                return;
        }

        dialog.dismiss();
    }



    public DeleteConfirmListener(DeleteCardClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
