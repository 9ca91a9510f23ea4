package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;
import java.util.ArrayList;

import app.listeners.DrawerFcmTokenSuccessListener;

/**
 * Base of the screens with the side drawer: a title bar with the drawer button, the title and a
 * home button (hidden unless a screen shows it), the content frame that each screen fills, and the
 * drawer menu. It also holds what those screens share: the screen size, the fonts and the loaders.
 *
 * The menu comes from the drawer_menu arrays (titles and page keys), the signed-in ones when a user
 * is signed in or the screen asks for them; a page is listed only when its screen is part of the
 * app (declared in the manifest).
 */
public class DrawerActivity extends AppCompatActivity {

    /** Drawer position of the screen on top, -1 when that is the home screen or no menu screen. */
    public static int currentPosition = -1;

    /** State of the sign-on web page, handed over by the home screen ("loadWebview" extra). */
    public static Bundle webViewState;

    public DrawerLayout mDrawerLayout;
    public LinearLayout drawerPane;
    public ListView mDrawerList;
    public DrawerListAdapter menuAdapter;
    public ArrayList<ListItem> menuItems = new ArrayList<>();
    public ArrayList<String> menuPages = new ArrayList<>();
    public TextView drawerUserName;

    public RelativeLayout titlebar;
    public TextView titleTextView;
    public ImageButton btn_drawerIcon;
    public Button homeButton;
    public FrameLayout frameLayout;
    public Intent intent;

    /** Set by a screen before onCreate to get the signed-in menu even before its sign-in ends. */
    public boolean isSignedInMenuEnabled;
    public String strHomeTitle;

    public Typeface primaryTypeface;
    public Typeface secondaryTypeface;

    /** Display size in pixels. */
    public int width, height;
    /** Display size in pixels, as the list screens name it. */
    public int screenWidth, screenHeight;

    /** The custom (animated) loader; used when design1 is on and the app ships the animation. */
    public Dialog customLoader;
    public boolean customLoaderEnabled;
    public boolean customLoaderAvailable;
    /** Whether page loads show a progress dialog (no custom loader in use). */
    public boolean progressDialogEnabled;
    /** Set by a screen while its progress dialog is up. */
    public boolean progressDialogActive;

    /** Loader of the list screens: the custom loader when in use, else a progress dialog. */
    public Dialog loadingDialog;
    public boolean isLoaderShown;
    public boolean isActivityVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.drawer_activity);
        intent = getIntent();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        screenWidth = width;
        screenHeight = height;
        AppUtil.saveIntegerToPrefs(this, "width", width);
        AppUtil.saveIntegerToPrefs(this, "height", height);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        drawerPane = findViewById(R.id.drawer_pane);
        mDrawerList = findViewById(R.id.drawer_list);
        drawerUserName = findViewById(R.id.drawer_user_name);
        titlebar = findViewById(R.id.titlebar);
        titleTextView = findViewById(R.id.titlebar_title);
        btn_drawerIcon = findViewById(R.id.btn_drawerIcon);
        homeButton = findViewById(R.id.btn_home);
        frameLayout = findViewById(R.id.content_frame);

        strHomeTitle = getString(R.string.app_name);
        primaryTypeface = loadFont(getString(R.string.primary_font));
        secondaryTypeface = loadFont(getString(R.string.secondary_font));
        if (primaryTypeface != null) {
            titleTextView.setTypeface(primaryTypeface);
        }

        customLoaderEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        customLoaderAvailable = AppUtil.isGifAvaialble(this);
        customLoader = AppUtil.createLoaderDialog(this);
        progressDialogEnabled = !(customLoaderEnabled && customLoaderAvailable);
        if (customLoaderEnabled && customLoaderAvailable) {
            loadingDialog = customLoader;
        } else {
            loadingDialog = AppUtil.showProgressDialog(this, R.string.loading_title_label, R.string.loading_title_label, null);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isLoaderShown = true;
            }
        });
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isLoaderShown = false;
            }
        });

        btn_drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(drawerPane)) {
                    mDrawerLayout.closeDrawer(drawerPane);
                } else {
                    mDrawerLayout.openDrawer(drawerPane);
                }
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = -1;
                AppUtil.navigateHomeScreen(DrawerActivity.this);
            }
        });

        menuAdapter = new DrawerListAdapter(this, menuItems);
        mDrawerList.setAdapter(menuAdapter);
        mDrawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPage(position);
            }
        });
        loadMenu();

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new DrawerFcmTokenSuccessListener(this));
    }

    /**
     * Builds the drawer menu for the current sign-in state and marks the item of the screen on top.
     */
    public void loadMenu() {
        boolean signedIn = isSignedInMenuEnabled || (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn());
        String[] titles = getResources().getStringArray(signedIn ? R.array.drawer_signed_in_menu_titles : R.array.drawer_menu_titles);
        String[] pages = getResources().getStringArray(signedIn ? R.array.drawer_signed_in_menu_pages : R.array.drawer_menu_pages);
        menuItems.clear();
        menuPages.clear();
        for (int i = 0; i < Math.min(titles.length, pages.length); i++) {
            Intent target = pageIntent(pages[i], titles[i]);
            if (target != null && getPackageManager().resolveActivity(target, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                menuItems.add(new ListItem(titles[i]));
                menuPages.add(pages[i]);
            }
        }
        menuAdapter.notifyDataSetChanged();

        String firstName = AppUtil.getStringToPrefs(this, "userFirstName");
        drawerUserName.setText(signedIn && !TextUtils.isEmpty(firstName) ? firstName : strHomeTitle);

        mDrawerList.clearChoices();
        if (currentPosition >= 0 && currentPosition < menuItems.size()) {
            mDrawerList.setItemChecked(currentPosition, true);
        }
    }

    /**
     * Opens the screen of the menu item at the position, unless it is the screen already on top
     * or its sign-on site is not configured.
     */
    public void openPage(int position) {
        mDrawerLayout.closeDrawer(drawerPane);
        if (position == currentPosition) {
            return;
        }
        String page = menuPages.get(position);
        if (!isSsoPageConfigured(page)) {
            return;
        }
        currentPosition = "home".equals(page) ? -1 : position;
        startActivity(pageIntent(page, menuItems.get(position).getTitle()));
    }

    /**
     * The screen a page key of the menu opens, titled with the item's title; null for a key that
     * names no screen. Screens are named, not linked, so a screen joins the menu once it is part
     * of the app.
     */
    public Intent pageIntent(String page, String title) {
        String screen;
        if ("home".equals(page)) {
            Intent home = new Intent(getPackageName() + ".HomeActivity");
            home.putExtra("IsNeedToClearAdapterObject", true);
            return home;
        } else if ("olo".equals(page) || page.startsWith("thirdpartysso:")) {
            screen = "com.jalvivio.client.android.app.activity.OloSSO";
        } else if ("rewardyourself".equals(page)) {
            screen = "com.jalvivio.client.android.app.activity.RewardYourself";
        } else if ("transactionhistory".equals(page)) {
            screen = "com.jalvivio.client.android.app.activity.TransactionHistoryDesign1";
        } else if ("pbmtransactionlist".equals(page)) {
            screen = "com.jalvivio.client.android.app.activity.PBMTransactionListActivity";
        } else if ("message".equals(page)) {
            screen = "com.jalvivio.client.android.app.activity.Messages";
        } else if ("mobilenotification".equals(page)) {
            screen = "com.jalvivio.client.android.app.activity.LocationSettings";
        } else if ("recentorder".equals(page)) {
            screen = "com.jalvivio.client.android.app.ixletra.activity.RecentOrdersActivity";
        } else if ("signin".equals(page)) {
            screen = "com.jalvivio.client.android.app.activity.Main";
        } else {
            return null;
        }
        Intent target = new Intent().setClassName(this, screen);
        target.putExtra("title", title);
        if (page.startsWith("thirdpartysso:")) {
            target.putExtra("MultiThiredParySsoApiPositionArg", AppUtil.parseInt(page.substring("thirdpartysso:".length())));
        }
        return target;
    }

    /**
     * Whether the sign-on site of an "olo" or "thirdpartysso:N" page is configured (telling the
     * user when not); true for every other page.
     */
    public boolean isSsoPageConfigured(String page) {
        if ("olo".equals(page)) {
            return AppUtil.validateOloUrl(this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                    getString(R.string.olo_loggedin_url), getString(R.string.olo_non_loggedin_url),
                    getString(R.string.olo_redirect_uri), getString(R.string.olo_sso_client_id));
        }
        if (page.startsWith("thirdpartysso:")) {
            MultiThirdPartySSOModel site = MultiThirdPartApiDataHandler.GetInstance()
                    .findMultiThirdPartySSOModelByPosition(AppUtil.parseInt(page.substring("thirdpartysso:".length())));
            return AppUtil.validateOloUrl(this, true, getResources().getBoolean(R.bool.is_third_party_sso_enabled),
                    site == null ? null : site.getLoggedUrl(), site == null ? null : site.getNonLoggedUrl(),
                    "null", site == null ? null : site.getClientId());
        }
        return true;
    }

    /** The font asset of that name, or null when the name is empty or the asset is missing. */
    public Typeface loadFont(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        AssetManager assets = getAssets();
        try (InputStream font = assets.open(fontName)) {
            return font == null ? null : Typeface.createFromAsset(assets, fontName);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(drawerPane)) {
            mDrawerLayout.closeDrawer(drawerPane);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks the loyalty server to send the signed-in user the e-mail that verifies the address,
     * with the given access token, or the signed-in user's token when it is null.
     */
    public class ResendEmailTask extends AsyncTask<Void, Void, Object> {

        public final String accessToken;
        public Dialog progress;

        public ResendEmailTask(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(DrawerActivity.this)) {
                AppUtil.showToast(DrawerActivity.this, getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            progress = customLoaderEnabled && customLoaderAvailable ? customLoader
                    : AppUtil.showProgressDialog(DrawerActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
            progress.show();
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                String token = accessToken != null ? accessToken : AppUtil.sPxAPI.getTokenInfo().getAccessToken();
                return AppUtil.sPxAPI.sendVerificationEmail(DrawerActivity.this, token);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (progress != null) {
                progress.dismiss();
            }
            if (result instanceof Exception) {
                AppUtil.showToast(DrawerActivity.this, AppUtil.mapError(DrawerActivity.this, ((Exception) result).getMessage()), true);
            } else {
                AppUtil.showToast(DrawerActivity.this, getString(R.string.verification_email_sent), true);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (progress != null) {
                progress.dismiss();
            }
        }
    }

    /** Sends the verification e-mail to the signed-in user, after the user confirmed it. */
    public class VerifyEmailTask extends ResendEmailTask {

        public VerifyEmailTask() {
            super(null);
        }
    }
}
