/*
 * Facebook login callback for the social-login screen. On success, it stores the access token
 * string and fires an async Graph "me" request. That request's callback saves the email and id to
 * preferences, fills the user fields on the activity and starts a SignUpTask. On cancel or error,
 * a permission-denied dialog may appear when a login type was active. Every path ends by resetting
 * the login state and re-enabling the login button.
 */
package app.listeners;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import app.util.TextHelper;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.SocialLogin;
import com.jalvivio.client.android.app.activity.SocialLogin.SocialLoginFacebookOwner;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;

public class SocialLoginFacebookCallback implements FacebookCallback<LoginResult> {

    /**
     * Each callback reaches the SocialLogin activity through this holder's socialLogin field.
     */
    public final SocialLoginFacebookOwner owner;

    public SocialLoginFacebookCallback(SocialLoginFacebookOwner owner) {
        this.owner = owner;
    }

    /*
     * @see
     * com.facebook.FacebookCallback#onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(LoginResult result) {
        // The token string is copied only when both the result and its access token are present.
        if (result !=null && result.getAccessToken()!=null){
            AccessToken accessToken = result.getAccessToken();
            if (accessToken.getToken()!=null){
                owner.socialLogin.userAccessToken = accessToken.getToken();
            }
        }

        GraphRequest request = GraphRequest.newMeRequest(
                result.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the Graph call returned no user data, so nothing is
                        // saved and no sign-up is started.
                        if (object == null) {
                            return;
                        }
                        TextHelper.startBuilder("Facebook data: ").append(object.toString()).toString();
                        // optString returns an empty string for an absent key, so a missing field
                        // is stored as empty text rather than null.
                        String email = object.optString("email");
                        AppUtil.saveStringToPrefs(owner.socialLogin.getApplicationContext(), "user_Email", email);
                        owner.socialLogin.userID = object.optString("id");
                        AppUtil.saveStringToPrefs(owner.socialLogin, "user_ID", owner.socialLogin.userID);
                        owner.socialLogin.userBirthday = object.optString("birthday");
                        owner.socialLogin.userLocation = object.optString("hometown");
                        owner.socialLogin.userAddress = object.optString("address");
                        // Both views are hidden once profile data arrives, before the sign-up task
                        // starts.
                        owner.socialLogin.loginButton.setVisibility(View.GONE);
                        owner.socialLogin.orAboveFB.setVisibility(View.GONE);
                        // The fields are built from the activity after its user values are set,
                        // and the started task is kept in signUpTask.
                        GuestAuthenticationFields fields = SocialLogin.createGuestFields(owner.socialLogin);
                        owner.socialLogin.signUpTask = owner.socialLogin.new SignUpTask(fields).execute();
                    }
                });
        Bundle parameters = new Bundle();
        // The fields parameter limits the Graph response to these profile keys.
        parameters.putString("fields", "id,name,email,gender,birthday,picture");
        request.setParameters(parameters);
        // executeAsync returns at once, so the state reset below runs before the profile callback
        // does.
        request.executeAsync();
        // The old login type is read and then cleared to NONE; the switch on the old value has
        // only a NONE case.
        SocialLogin.LoginType previousLoginType = owner.socialLogin.loginType;
        owner.socialLogin.loginType = SocialLogin.LoginType.NONE;
        switch (previousLoginType) {
            case NONE:
                break;
        }
        // Resetting and re-enabling the button end all three callbacks, so the user can try again
        // after any outcome.
        owner.socialLogin.resetLoginState();
        owner.socialLogin.loginButton.setEnabled(true);
    }

    @Override
    public void onCancel() {
        // The dialog appears only if a login type was set, and the type is then cleared, so a
        // second cancel shows nothing.
        if (owner.socialLogin.loginType != SocialLogin.LoginType.NONE) {
            showPermissionDeniedDialog();
            owner.socialLogin.loginType = SocialLogin.LoginType.NONE;
        }
        owner.socialLogin.resetLoginState();
        owner.socialLogin.loginButton.setEnabled(true);
    }

    @Override
    public void onError(FacebookException exception) {
        String msg = "FacebookException-onError" + exception;
        if (owner.socialLogin.loginType != SocialLogin.LoginType.NONE) {
            // Only authorization failures show the permission dialog; other errors just reset the
            // login state.
            if (exception instanceof FacebookAuthorizationException) {
                showPermissionDeniedDialog();
                owner.socialLogin.loginType = SocialLogin.LoginType.NONE;
            }
        }
        owner.socialLogin.resetLoginState();
        owner.socialLogin.loginButton.setEnabled(true);
    }

    /**
     * Shows a one-button alert whose OK has no listener, so tapping it simply closes the dialog.
     */
    public final void showPermissionDeniedDialog() {
        new AlertDialog.Builder(owner.socialLogin)
                .setTitle(R.string.cancelled)
                .setMessage(R.string.permission_not_granted)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
