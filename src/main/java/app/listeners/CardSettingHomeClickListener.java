/*
 * Returns to the home screen from card settings. DrawerActivity.currentPosition is a static value
 * shared across screens, and it is reset to -1 before navigating so the home screen already sees
 * the reset value.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.CardSettingActivityDesign1;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class CardSettingHomeClickListener implements View.OnClickListener {
    private final CardSettingActivityDesign1 design;

    public CardSettingHomeClickListener(CardSettingActivityDesign1 cardSettingActivityDesign1) {
        this.design = cardSettingActivityDesign1;
    }

    @Override
    public void onClick(View view) {
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(this.design);
    }
}
