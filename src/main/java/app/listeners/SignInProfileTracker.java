/*
 * Reacts to Facebook profile changes on the sign-in screen. It lets the activity's static
 * onProfileChanged handle the change, then resets the screen's profileState to NONE so a later
 * change starts from a neutral state.
 */
package app.listeners;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.jalvivio.client.android.app.activity.SignInSignUpActivityDesign1;

public class SignInProfileTracker extends ProfileTracker {
    private final SignInSignUpActivityDesign1 design;

    @Override
    public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        // The activity handles the change before profileState is reset, so it still sees the
        // previous state.
        SignInSignUpActivityDesign1.onProfileChanged(design);

        if (currentProfile != null) {
            currentProfile.getLastName();
            currentProfile.getMiddleName();
            currentProfile.getName();
        }

        design.profileState = SignInSignUpActivityDesign1.ProfileState.NONE;
    }

    public SignInProfileTracker(SignInSignUpActivityDesign1 design) {
        this.design = design;
    }
}
