/*
 * Takes the result of a Facebook login for the sign-in screen and feeds it into guest
 * authentication. On success it stores the access token and starts an asynchronous Graph request
 * for the user's profile. When that request completes, it saves email and id to preferences,
 * copies profile fields onto the screen and starts a GuestAuthTask. Cancel and error show a
 * permission dialog only when profileState is not NONE, then reset it. All three outcomes hide
 * progress and re-enable submitButton.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Bundle;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.SignInSignUpActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import org.json.JSONObject;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    private final SignInSignUpActivityDesign1 design;

    public FacebookLoginCallback(SignInSignUpActivityDesign1 design) {
        this.design = design;
    }

    /**
     * Builds an alert with one OK button; its handler dismisses the dialog only when the reported
     * id is okButton.
     */
    private void showPermissionDeniedDialog() {
        CustomDialogModal.newInstance(design, this.design.getResources().getString(R.string.cancelled),
                this.design.getResources().getString(R.string.permission_not_granted), "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                    @Override
                    public void onClick(int id, Dialog dialog, String tag) {
                        if (id == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The token is copied only when every link in the chain is non-null. Otherwise
        // userAccessToken keeps whatever value it had before.
        if (loginResult != null && loginResult.getAccessToken() != null && loginResult.getAccessToken().getToken() != null)
            this.design.userAccessToken = loginResult.getAccessToken().getToken();
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null profile object ends the callback: nothing is saved and no guest
                        // authentication starts.
                        if (object == null) {
                            return;
                        }
                        StringBuilder builder = new StringBuilder();
                        builder.append(response);
                        String email = object.optString("email");
                        AppUtil.saveStringToPrefs(FacebookLoginCallback.this.design.getApplicationContext(), "user_Email", email);
                        FacebookLoginCallback.this.design.userID = object.optString("id");
                        AppUtil.saveStringToPrefs(FacebookLoginCallback.this.design, "user_ID", FacebookLoginCallback.this.design.userID);
                        FacebookLoginCallback.this.design.userBirthday = object.optString("birthday");
                        FacebookLoginCallback.this.design.userLocation = object.optString("hometown");
                        FacebookLoginCallback.this.design.userAddress = object.optString("address");
                        // userID, userBirthday, userLocation and userAddress are all assigned
                        // before buildGuestFields runs, so those values are already in place when
                        // it is called.
                        GuestAuthenticationFields guestAuth = FacebookLoginCallback.this.design.buildGuestFields();
                        FacebookLoginCallback.this.design.mTask = FacebookLoginCallback.this.design.new GuestAuthTask(guestAuth, null).execute();
                    }
                });
        this.design.facebookLoginInProgress = true;
        Bundle bundle = new Bundle();
        // Sets the profile fields the Graph me-request asks for. The callback reads keys with
        // optString, which returns an empty string instead of throwing when a key is absent.
        bundle.putString("fields", "id,name,email,gender,birthday,picture");
        request.setParameters(bundle);
        request.executeAsync();
        // executeAsync returns at once. Progress is therefore hidden, profileState reset to NONE
        // and submit re-enabled before the profile callback above has run.
        this.design.hideProgress();
        this.design.profileState = SignInSignUpActivityDesign1.ProfileState.NONE;
        this.design.submitButton.setEnabled(true);
    }

    @Override
    public void onCancel() {
        // When profileState is already NONE, a cancel skips the dialog and only clears progress
        // and re-enables submit.
        if (this.design.profileState != SignInSignUpActivityDesign1.ProfileState.NONE) {
            showPermissionDeniedDialog();
            this.design.profileState = SignInSignUpActivityDesign1.ProfileState.NONE;
        }
        this.design.hideProgress();
        this.design.submitButton.setEnabled(true);
    }

    @Override
    public void onError(FacebookException error) {
        StringBuilder builder = new StringBuilder();
        builder.append(error);
        // The dialog appears only for authorization failures while profileState is not NONE; any
        // other error just clears progress.
        if (this.design.profileState != SignInSignUpActivityDesign1.ProfileState.NONE && error instanceof FacebookAuthorizationException) {
            showPermissionDeniedDialog();
            this.design.profileState = SignInSignUpActivityDesign1.ProfileState.NONE;
        }
        this.design.hideProgress();
        this.design.submitButton.setEnabled(true);
    }
}
