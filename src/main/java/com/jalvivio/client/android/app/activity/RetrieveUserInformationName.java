package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.util.AppUtil;

/**
 * Loads the signed-in member's profile and keeps their first name in the preference
 * "userFirstName", where the home screen looks for it.
 */
public class RetrieveUserInformationName extends AsyncTask<Void, Void, Object> {

    private final Context context = BaseAndroidApp.getAppContext();

    @Override
    public Object doInBackground(Void... params) {
        try {
            return AppUtil.sPxAPI.getUserInformation(context, AppUtil.sPxAPI.getTokenInfo().getUsername());
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (result instanceof UserInformation && ((UserInformation) result).getFields() != null) {
            AppUtil.saveStringToPrefs(context, "userFirstName", ((UserInformation) result).getFields().getFirstName());
        }
    }
}
