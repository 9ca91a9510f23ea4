package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The steps the sign-in screens share: the credentials they send, the sign-in call and the
 * screen that follows a successful sign-in.
 */
final class SignInFlow {

    private SignInFlow() {
    }

    /** Credentials of a Facebook user: its id, token and the profile fields Facebook gave. */
    static GuestAuthenticationFields socialFields(Context context, String userId, String accessToken, String birthday,
                                                  String location, String address) {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setExternalIdentifier(userId);
        fields.setExternalAccessToken(accessToken);
        fields.setExternalAccountCode(context.getResources().getString(R.string.facebook_external_account_code));
        String email = AppUtil.getStringToPrefs(context, "user_Email");
        fields.setEmail(email);
        fields.setUsername(email);
        fields.city = location;
        fields.address1 = address;
        if (!TextUtils.isEmpty(birthday)) {
            try {
                fields.dateOfBirth = new java.sql.Date(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(birthday).getTime());
            } catch (ParseException e) {
                fields.dateOfBirth = null;
            }
        }
        return fields;
    }

    /** Credentials typed by the user. */
    static GuestAuthenticationFields credentialFields(String username, String password) {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setUsername(username == null ? null : username.trim());
        fields.setPassword(password);
        return fields;
    }

    /** Signs in and keeps the session; returns the AccountInformation or the exception. */
    static Object signIn(Context context, String accessToken, GuestAuthenticationFields fields) {
        try {
            return AppUtil.sPxAPI.signIn(context, accessToken, fields, true);
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * Registers a new member, then signs in with the new username and password; returns the
     * AccountInformation or the exception.
     */
    static Object register(Context context, UserFields userFields, String favoriteStore) {
        try {
            AccountFields accountFields = new AccountFields();
            accountFields.favoriteStore = favoriteStore;
            AppUtil.sPxAPI.register(context, userFields, accountFields, new ArrayList<String>());
            return AppUtil.sPxAPI.signIn(context, null, credentialFields(userFields.username, userFields.password), true);
        } catch (Exception e) {
            return e;
        }
    }

    /** Opens the home screen of the app's design after a sign-in. */
    static void openHome(Activity activity) {
        Intent intent;
        if (activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
            intent = new Intent(activity.getPackageName() + ".HomeActivity");
            intent.putExtra("IsNeedToClearAdapterObject", true);
        } else {
            intent = new Intent(activity, Home.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
