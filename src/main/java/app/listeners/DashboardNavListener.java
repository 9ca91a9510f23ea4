package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.activity.EditAccount;
import com.jalvivio.client.android.app.activity.LocationSettings;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.activity.RechargeActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class DashboardNavListener implements View.OnClickListener {

    private final QRScreen screen;

    public DashboardNavListener(QRScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The stored dashboard index is cleared before navigating, whatever branch runs below.
        AppUtil.saveStringToPrefs(screen, "dash_index", null);
        // AppUtil.accountScreenIndex selects the target screen; case 0 returns early so accountScreenIndex stays unchanged,
        // and unknown values do nothing.
        switch (AppUtil.accountScreenIndex) {
            case 0:
                screen.startActivity(new Intent(screen, Balance.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                return;
            case 1:
                screen.startActivity(new Intent(screen, EditAccount.class));
                break;
            case 2:
                screen.startActivity(new Intent(screen, RechargeActivity.class));
                break;
            case 3:
                screen.startActivity(new Intent(screen, LocationSettings.class));
                break;
            default:
                return;
        }
        // Reached only for cases 1 to 3, so the next click goes to Balance unless accountScreenIndex is set
        // again.
        AppUtil.accountScreenIndex = 0;
    }
}
