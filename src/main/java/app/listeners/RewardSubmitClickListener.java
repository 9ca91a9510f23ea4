/*
 * Checks the reward delivery form before a reward claim is submitted. The form view, reward config
 * and index come from construction. On click, the ids of six input fields and their names go to
 * the screen's requiredFieldValidation. If the result is empty, a SubmitRewardTask starts for that
 * config and index; otherwise error views appear for the fields the result names.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class RewardSubmitClickListener implements View.OnClickListener {
    private final RewardItemConfig config;
    private final View view;
    private final int index;
    private final RewardYourselfDesign1 design;

    public RewardSubmitClickListener(RewardYourselfDesign1 design, View view, RewardItemConfig config, int index) {
        this.design = design;
        this.view = view;
        this.config = config;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The id array and the name array below are parallel: position i of one describes the same
        // field as position i of the other, so both must change together.
        int[] viewItems = {design.fullNameInput.getId(), design.address1Input.getId(), design.cityInput.getId(),
                design.postalCodeInput.getId(), design.emailInput.getId(), design.phoneInput.getId()};
        String[] viewItemNames = {"FullName", "Address1", "City", "PostalCode", "Email", "Phone"};
        // The view stored at construction is passed here, not the clicked view parameter.
        String invalidFields = design.requiredFieldValidation(viewItems, viewItemNames, this.view);

        if (invalidFields.equals("")) {
            // The task is kept on the screen's submitTask field before it is executed.
            this.design.submitTask = design.new SubmitRewardTask(config, index);
            this.design.submitTask.execute();
        } else {
            // Matching uses substring search on the returned string. Each error view shows when
            // its name appears anywhere in the result, and several can show at once.
            if (invalidFields.contains("FullName")) {
                design.fullNameError.setVisibility(View.VISIBLE);
            }

            if (invalidFields.contains("Address1")) {
                design.address1Error.setVisibility(View.VISIBLE);
            }

            if (invalidFields.contains("City")) {
                design.cityError.setVisibility(View.VISIBLE);
            }

            if (invalidFields.contains("PostalCode")) {
                design.postalCodeError.setVisibility(View.VISIBLE);
            }

            if (invalidFields.contains("State")) {
                design.stateError.setVisibility(View.VISIBLE);
            }

            if (invalidFields.contains("Country")) {
                design.countryError.setVisibility(View.VISIBLE);
            }

            if (invalidFields.contains("Email")) {
                design.emailError.setVisibility(View.VISIBLE);
            }

            if (invalidFields.contains("Phone")) {
                design.phoneError.setVisibility(View.VISIBLE);
            }
        }
    }
}
