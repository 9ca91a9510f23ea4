/*
 * Receives Google API client connection failures for the edit-account screen and passes the stored
 * activity to its static showConnectionError; the ConnectionResult itself is never examined.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

public class EditAccountConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

		public final EditAccountActivityDesign1 design;

		public EditAccountConnectionFailedListener(EditAccountActivityDesign1 editAccountActivityDesign1) {
			this.design = editAccountActivityDesign1;
		}

		@Override
		public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
			EditAccountActivityDesign1.showConnectionError(design);
		}
	}
