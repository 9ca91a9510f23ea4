/*
 * Opens the Balance screen from OloSSO. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing Balance
 * instance in the task forward instead of creating another.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.activity.OloSSO;

public class OloSSOBalanceClickListener implements View.OnClickListener {

    private final OloSSO sso;

    public OloSSOBalanceClickListener(final OloSSO sso) {
        this.sso = sso;
    }

    @Override
    public void onClick(View v) {
        sso.startActivity(new Intent(sso, Balance.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
