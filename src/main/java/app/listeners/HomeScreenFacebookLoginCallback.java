/*
 * Handles the outcome of a Facebook login started from the home screen. On success it stores the
 * access token and asks the Graph API for the user's profile in the background. When that profile
 * arrives, it saves the values to the screen and to preferences and starts a guest authentication
 * task. Success always resets pendingLoginType to NONE; cancel and authorization errors reset it
 * only when a login was pending and then show a cancelled-permission dialog. Every outcome hides
 * the progress dialog and re-enables the login button.
 */
package app.listeners;

import android.app.AlertDialog;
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
import com.jalvivio.client.android.app.activity.HomeScreen;
import com.jalvivio.client.android.app.activity.HomeScreenLoginState;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import org.json.JSONObject;

public class HomeScreenFacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final HomeScreenLoginState loginState;

    public HomeScreenFacebookLoginCallback(HomeScreenLoginState active) {
        this.loginState = active;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Fetching user login details
        if (loginResult != null && loginResult.getAccessToken() != null && loginResult.getAccessToken().getToken() != null) {
            // The token is stored only when every link in the chain is non-null, so a result
            // without a token leaves any earlier userAccessToken in place.
            loginState.screen.userAccessToken = loginResult.getAccessToken().getToken();
        }

        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                String responseText = "" + response;
                // A null object means no profile came back, so the callback returns before
                // anything is saved and no guest authentication starts.
                if (object == null) {
                    return;
                }

                // optString returns an empty string for a missing key instead of throwing, so
                // absent fields are still saved and assigned.
                String email = object.optString("email");
                AppUtil.saveStringToPrefs(loginState.screen.getApplicationContext(), "user_Email", email);
                loginState.screen.userID = object.optString("id");
                AppUtil.saveStringToPrefs(loginState.screen, "user_ID", loginState.screen.userID);
                loginState.screen.userBirthday = object.optString("birthday");
                loginState.screen.userLocation = object.optString("hometown");
                loginState.screen.userAddress = object.optString("address");

                // The guest fields are built only after the profile values have been assigned to
                // the screen, and the task that is started is kept in the screen's mTask.
                GuestAuthenticationFields guestPostData = loginState.screen.buildGuestAuthenticationFields();
                loginState.screen.mTask  = loginState.screen. new GuestAuthenticationTask(guestPostData, null).execute();
            }
        });

        Bundle parameters = new Bundle();
        // The Graph API returns only the fields named in the fields parameter: here id, name,
        // email, gender, birthday and picture.
        parameters.putString("fields", "id,name,email,gender,birthday,picture");

        request.setParameters(parameters);
        // The request is asynchronous, so the lines below run before onCompleted. The progress
        // dialog is hidden and the login button re-enabled while the profile is still being
        // fetched.
        request.executeAsync();

        // The pending type is copied to a local and reset to NONE at once, so a later cancel or
        // error callback does not show the cancelled dialog for this login.
        final HomeScreen.LoginType ltype = loginState.screen.pendingLoginType;
        loginState.screen.pendingLoginType = HomeScreen.LoginType.NONE;

        switch (ltype) {
            case FACEBOOK: {

                break;
            }
            default:
                break;
        }

        loginState.screen.hideProgressDialog();
        loginState.screen.loginButton.setEnabled(true);
    }

    @Override
    public void onCancel() {
        // The dialog appears only when a login was pending, so a cancel that arrives after the
        // type was reset shows nothing.
        if (loginState.screen.pendingLoginType != HomeScreen.LoginType.NONE) {
            showCancelledDialog();
            loginState.screen.pendingLoginType = HomeScreen.LoginType.NONE;
        }
        loginState.screen.hideProgressDialog();
        loginState.screen.loginButton.setEnabled(true);
    }

    @Override
    public void onError(FacebookException error) {
        // A pending login counts as cancelled only on a FacebookAuthorizationException. Other
        // errors just hide the progress dialog and restore the button, and leave pendingLoginType
        // as it was.
        if (loginState.screen.pendingLoginType != HomeScreen.LoginType.NONE &&
                error instanceof FacebookAuthorizationException) {
            showCancelledDialog();

            loginState.screen.pendingLoginType = HomeScreen.LoginType.NONE;
        }
        loginState.screen.hideProgressDialog();
        loginState.screen.loginButton.setEnabled(true);
    }


    /**
     * Tells the user that permission was not granted. The custom modal is used when
     * is_Signin_refresh_enabled is true, and a plain AlertDialog otherwise; both show the
     * cancelled title and the permission_not_granted message.
     */
    public final void showCancelledDialog() {
        if (loginState.screen.getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {

            CustomDialogModal.newInstance(loginState.screen, loginState.screen.getResources().getString(R.string.cancelled)
                    , loginState.screen.getResources().getString(R.string.permission_not_granted), "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                        @Override
                        public void onClick(int id, Dialog dialog, String text) {

                            // Only the OK button closes the custom modal; clicks with other ids
                            // are ignored.
                            if (id == R.id.okButton) {
                                dialog.dismiss();
                            }

                        }
                    });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(loginState.screen);
            builder.setTitle(R.string.cancelled)
                    .setMessage(R.string.permission_not_granted)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
