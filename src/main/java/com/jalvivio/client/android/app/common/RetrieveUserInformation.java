/*
 * Fetches the signed-in user's information on a background thread and hands it to a callback on
 * the UI thread. onPreExecute picks a loader, checks the connection and cancels the task when
 * offline. doInBackground returns either the UserInformation or a caught exception as a plain
 * Object, and onPostExecute closes the loader and branches on that object's type. The loader in
 * use depends on design1Enabled and gifAvailable, so onPreExecute must set both before onCancelled
 * or onPostExecute read them.
 */
package com.jalvivio.client.android.app.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;

/**
 * This class handles the Asynctask call to fetch the user information from server.
 */
public class RetrieveUserInformation extends AsyncTask<Void, Void, Object> {
    public ProgressDialog progressDialog;
    public final String className = RetrieveUserInformation.class.getSimpleName();
    public Activity activity;
    public UserInfoCallback callback;
    public Dialog validSelectionDialog;
    public boolean design1Enabled;
    public boolean gifAvailable;
    public interface UserInfoCallback{
        void onUserInfo(UserInformation userInformation);
    }

    public boolean showProgress;

    public RetrieveUserInformation(Activity activity, UserInfoCallback callback, boolean showProgress) {
        this.activity = activity;
        this.callback = callback;
        this.showProgress = showProgress;
    }

    @Override
    public Object doInBackground(Void... params) {

        try {
            // After cancel(true) in onPreExecute, this check skips the work and returns null, and
            // AsyncTask then calls onCancelled instead of onPostExecute.
            if (!isCancelled()) {
                // Without stored token info there is no user to fetch, which ends like an invalid
                // token; only the three listed exceptions are caught.
                if (AppUtil.sPxAPI.getTokenInfo() == null) {
                    return new PxInvalidTokenException("No token info");
                }
                String userName = AppUtil.sPxAPI.getTokenInfo().getUsername();

                return AppUtil.sPxAPI.getUserInformation(activity, userName);

            }

        } catch (IOException e) {
            return e;
        } catch (PxException e) {
            return e;
        } catch (PxInvalidTokenException e) {
            return e;
        }

        return null;

    }

    @Override
    public void onCancelled() {
        super.onCancelled();

        // Closes whichever loader onPreExecute chose, based on the same two flags.
        if(design1Enabled && gifAvailable){
            validSelectionDialog.dismiss();
        }else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);


        if(design1Enabled && gifAvailable){
            validSelectionDialog.dismiss();
        }else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        // Errors come back as results: IO and PxException messages are shown as toasts, while an
        // invalid token ends quietly without calling back.
        if (result instanceof IOException) {
            IOException exception = (IOException) result;
            AppUtil.showToast(activity, exception.getMessage(), true);
            return;
        } else if (result instanceof PxException) {
            PxException exception = (PxException) result;
            AppUtil.showToast(activity, exception.getMessage(), true);
            return;
        } else if (result instanceof PxInvalidTokenException) {
            return;
        }

        // Any other result is taken as the user information, so a null from getUserInformation
        // reaches the callback as null.
        UserInformation userInfo = (UserInformation) result;

        if (callback != null)
            callback.onUserInfo(userInfo);

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // The flags and the loader dialog are set before the connection check so that the cancel
        // path can dismiss the right dialog.
        gifAvailable = AppUtil.isGifAvaialble(activity);
        design1Enabled = activity.getResources().getBoolean(R.bool.is_design1_enabled);
        validSelectionDialog = AppUtil.createLoaderDialog(activity);

        if (!AppUtil.isConnected(activity)) {
            AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
            // Cancelling here skips the fetch, and onCancelled runs once the background step
            // returns.
            this.cancel(true);
            return;
        }

        if (showProgress) {
            if(design1Enabled && gifAvailable){
                validSelectionDialog.show();
            }else {
                int resId = R.string.loading_title_label;
                progressDialog = AppUtil.showProgressDialog(activity, resId, resId, this);
                progressDialog.show();
                // Not cancelable, so the back key cannot close the loader while the request runs.
                progressDialog.setCancelable(false);
            }
        }

    }
}
