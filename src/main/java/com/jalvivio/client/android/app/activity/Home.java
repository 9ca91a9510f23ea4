/*
 * Runs the home screen. It builds the drawer-hosted layout, wires bottom-bar buttons according to
 * boolean and string resources, and shows a pager of promotional images in which any image that
 * cannot be loaded becomes a DashboardScreen page. When the shared AppUtil.sPxAPI is missing or
 * has no token info, onCreate and onResume start a CardSignInTask that signs in with the default
 * card. When SSO is configured and no third-party refresh token is stored, that task then chains
 * an SsoSignInTask. The running task is kept in pendingTask and cleared when it finishes or is
 * cancelled. The page to show comes from the "dash_index" preference and is applied to both pager
 * and indicator, and the API object is saved to and restored from the instance-state bundle.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class Home extends DrawerActivity{

    /**
     * Request code passed to requestPermissions in onCreate and matched in
     * onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    public String[] locationPermissions = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    public ViewPager pager;
    public CirclePageIndicator indicator;
    public PromotionalAdapter promotionalAdapter;
    public boolean backPressedOnce = false;
    /**
     * Static reference to the latest Home instance, set in onCreate. The inner tasks use it, and
     * so does the static PromotionalAdapter, which has no outer instance of its own.
     */
    public static Context ctx;

    /**
     * Set to true by PromotionalAdapter.getItem when an image cannot be loaded. onResume and the
     * resume-mode sign-in check it before restoring the saved page.
     */
    public static Boolean dashboardFallback = false;
    /**
     * Written by PromotionalAdapter.getCount; setupPager hides the indicator when it equals 1.
     */
    public static int pageCount = 0;

    /**
     * Holds the sign-in task started in onCreate or chained by CardSignInTask. Each task sets it
     * back to null when it finishes or is cancelled, and onResume checks it before starting
     * another sign-in in the missing-token case.
     */
    public AsyncTask<?,?,?> pendingTask;

    public Dialog selectionDialog;
    public boolean isDesign1Enabled;
    public boolean isGifAvailable;

    /**
     * Static so CardSignInTask and onResume can re-press it. It is assigned in initialUISetup,
     * which onCreate runs before any onResume.
     */
    public static  ToggleButton homeButton ;
    /**
     * The DashboardScreen created as a fallback pager page. It stays null until getItem meets a
     * missing image, which is why callers test it for null before calling setRetrievedUserInfo.
     */
    public static DashboardScreen dashboardScreen;

    /**
     * Preference key under which onResume stores the user's mobile number, or null when the user
     * has none.
     */
    public final static String MOBILE_NUM = "mobile_number";

    //This flag is for serving home button functionality.
    public static boolean isHomeServiceCalled = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        isSignedInMenuEnabled = true;
        super.onCreate(savedInstanceState);

        // This is used to restore the stored memory
        if(savedInstanceState != null) {
            if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
                // Restoring the API before the checks below means a saved token lets the screen
                // skip the card sign-in.
                AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
            }
        }
        //ctx used in many areas in this class so intialize here.
        ctx = this;

        // initialUISetup adds the inflated home layout to frameLayout before setupPager looks up
        // the pager and indicator views.
        initialUISetup();
        // setupPager can run several times: here, once for each location permission already
        // granted below, and again in CardSignInTask's create mode. Each call builds a new
        // adapter.
        setupPager();

        //check if the API or its token exists.
        //if not then do card signin.
            if (AppUtil.sPxAPI == null) {
                // The task is kept in pendingTask so that onResume, which runs right after, does
                // not start a second sign-in while the token is still missing.
                pendingTask = new CardSignInTask("create").execute();
            } else if (AppUtil.sPxAPI.getTokenInfo() == null) {
                pendingTask = new CardSignInTask("create").execute();
            }else {

                // Each location permission already granted records the "locationalreadygranted"
                // flag and rebuilds the pager. The rest are requested together in one call, so
                // with both permissions granted setupPager runs twice more here.
                List<String> listPermissionsNeeded = new ArrayList<>();

                for (String permission : locationPermissions) {
                    int result = ContextCompat.checkSelfPermission(this, permission);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(permission);
                    } else {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "locationalreadygranted", true);
                        setupPager();
                    }
                }

                if (!listPermissionsNeeded.isEmpty()) {
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                }

                if (AppUtil.getStringToPrefs(ctx, "dash_index") != null) {
                    // The stored index is parsed with Integer.parseInt, so the preference must
                    // hold a decimal integer. For example, "2" selects the third page of both the
                    // pager and the indicator.
                    pager.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
                    indicator.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
                }
            }
    }

    @Override
    public void onResume(){

        super.onResume();

       // User info is fetched only when the home-screen button feature is "qrcode" or "barcode"
       // (case ignored) and mobile numbers are enabled.
       if((getResources().getString(R.string.homescreen_button_feature).equalsIgnoreCase("qrcode") || getResources().getString(R.string.homescreen_button_feature).equalsIgnoreCase("barcode"))) {

           if (getResources().getBoolean(R.bool.is_mobile_number_enabled)) {

               // Marks the dashboard as lacking user info until the callback below sets the flag
               // back to true.
               if (dashboardScreen != null)
                   dashboardScreen.setRetrievedUserInfo(false);

               new com.jalvivio.client.android.app.common.RetrieveUserInformation(this, new com.jalvivio.client.android.app.common.RetrieveUserInformation.UserInfoCallback() {
                   @Override
                   public void onUserInfo(UserInformation userInfo) {
                       // A missing or empty phone number stores null, so the preference does not
                       // keep a number from an earlier fetch.
                       if (userInfo.getFields().getMobilePhone() != null && !userInfo.getFields().getMobilePhone().equals("")) {
                           AppUtil.saveStringToPrefs(Home.this, MOBILE_NUM, userInfo.getFields().getMobilePhone());
                       } else {
                           AppUtil.saveStringToPrefs(Home.this, MOBILE_NUM, null);
                       }

                       setUserInfoRetrieved(true);
                   }


               }, false).execute();
           }
       }
        //check if the API or its token exists (for resume operation).
        //if not then do card signin.
        if (AppUtil.sPxAPI == null) {
            // This task is not kept in pendingTask. Only the missing-token branch below consults
            // pendingTask, so it does not start alongside the sign-in begun in onCreate.
            new CardSignInTask("resume").execute();
        }else if(AppUtil.sPxAPI.getTokenInfo() == null ){
            if (pendingTask == null) {
                new CardSignInTask("resume").execute();
            }
        }else {
            homeButton.setPressed(true);
            // On resume the saved page is restored only once a fallback dashboard page has been
            // created and a "dash_index" value exists.
            if (Home.dashboardFallback && AppUtil.getStringToPrefs(ctx, "dash_index")!= null ){
                pager.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
                indicator.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
            }
        }

    }

    /**
     * Replaces the activity's adapter with a new one over the given image array; any previous
     * adapter is dropped.
     */
    public static final void createPromotionalPager(Home home, TypedArray images){
        home.promotionalAdapter = new PromotionalAdapter(home.getSupportFragmentManager(), images);
    }

    /**
     * Forwards the flag only if a dashboard page exists; otherwise the call does nothing.
     */
    public final void setUserInfoRetrieved(boolean isRetrieved){

        if(dashboardScreen != null)
            dashboardScreen.setRetrievedUserInfo(isRetrieved);
    }

    public final void setupPager(){
        // When the boudin flag is true the promotional pager is skipped, and pager and indicator
        // are not assigned here.
        if(!getResources().getBoolean(R.bool.boudin)){
            createPromotionalPager(this, getResources().obtainTypedArray(R.array.promotional_images));
            pager = findViewById(R.id.pager);
            pager.setAdapter(promotionalAdapter);
            indicator = findViewById(R.id.indicator);
            indicator.setViewPager(pager);
            indicator.setFillColor(ContextCompat.getColor(this, R.color.indicator_fillcolor));
            indicator.setStrokeColor(ContextCompat.getColor(this, R.color.indicator_strokecolor));
            // pageCount holds the value from the adapter's most recent getCount call. For example,
            // a one-image array gives 1, and the dots are hidden.
            if(pageCount == 1){
                indicator.setVisibility(View.GONE);
            }
        }

    }

    public void initialUISetup(){
        // home_layout is inflated without a parent and inserted at index 0 of the drawer's
        // frameLayout, so it is drawn beneath any views already there.
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View customView = inflater.inflate(R.layout.home_layout, null, false);
        RelativeLayout headerLayout = customView.findViewById(R.id.home_topbar);
        headerLayout.setVisibility(View.GONE);

        // For DrawerActivity Title
        titleTextView.setText(strHomeTitle);

        // Adding the inflated view to the super class view.
        frameLayout.addView(customView, 0);

        if(getResources().getBoolean(R.bool.is_bottombar_button_enabled)){
            LinearLayout bottomBar = findViewById(R.id.bottombar);
            bottomBar.setVisibility(View.VISIBLE);
        }

        //check if loader gifs exist in project content.
        isGifAvailable = AppUtil.isGifAvaialble(this);
        //Checks if the design1 is enabled
        isDesign1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // The loader dialog is created in advance. CardSignInTask shows it only when design1 is
        // enabled and loader gifs exist, and uses a ProgressDialog otherwise.
        selectionDialog = AppUtil.createLoaderDialog(this);

        //register for fcm if not registered yet
        if(!AppUtil.getBoolToPrefs(Home.this,"fcmRegister")){
            // Background registration runs only while the "fcmRegister" preference is false.
            AppUtil.registerBackground(Home.this);
        }

        // When the launching intent has extras, the shared webview state is replaced by the
        // "loadWebview" parcelable, which is null if that extra is absent.
        if (getIntent().getExtras() != null) {
            DrawerActivity.webViewState = null;
            DrawerActivity.webViewState = getIntent().getExtras().getParcelable("loadWebview");
        }

        // On this screen the home button is kept pressed and not clickable.
        homeButton = findViewById (R.id.homebtn);
        homeButton.setPressed(true);
        homeButton.setClickable(false);
        final Button accountButton = findViewById(R.id.accountbtn);
        accountButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // REORDER_TO_FRONT brings an existing Balance screen forward instead of stacking a
                // new one.
                startActivity(new Intent(Home.this, Balance.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

            }
        });
        final Button locationButton = findViewById(R.id.locationbtn);
        locationButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                //set null to store the default display position in shared preferences.
                AppUtil.saveStringToPrefs(ctx, "dash_index", null);
                Intent intent;
                String locations_tab;
                // The "locations_tab" preference picks the screen: "2" opens the map, "3" opens
                // details, and any other value, null included, opens the list.
                locations_tab = AppUtil.getStringToPrefs(Home.this, "locations_tab");
                if ("2".equals(locations_tab)) {
                    intent = new Intent(Home.this, LocationsMap.class);
                } else if("3".equals(locations_tab)){
                        intent = new Intent(Home.this, LocationsDetails.class);
                } else {
                    intent = new Intent(Home.this, LocationsList.class);
                }
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });

        Boolean isThirdPartySSOEnabled = new Boolean(getResources().getBoolean(R.bool.is_third_party_sso_enabled));
        final Button tgRewardYourselfButton = findViewById(R.id.tgRewardYourself);
        // Only one bottom-bar slot branch is wired. The rewards button takes precedence over
        // third-party SSO, which takes precedence over the Olo and embedded-browser pair.
        if (getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled)) {
            //Rewards button is enabled.
            tgRewardYourselfButton.setVisibility(View.VISIBLE);
            tgRewardYourselfButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Home.this, RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

                }
            });
        } else if (isThirdPartySSOEnabled) {
            //Third party SSO is Enabled.
            final Button btnThirdPartySso = findViewById(R.id.btnThirdPartySso);
            btnThirdPartySso.setVisibility(View.VISIBLE);
            btnThirdPartySso.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    // The position comes from a string resource and selects which configured SSO
                    // model to use. It is passed on to OloSSO under
                    // "MultiThiredParySsoApiPositionArg".
                    int ssoPosition = AppUtil.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
                    MultiThirdPartySSOModel ssoModel = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(ssoPosition);
                    // The validation result gates the launch, so nothing starts when it returns
                    // false.
                    boolean isSuccessfullValidation = AppUtil.validateOloUrl(Home.this, true, getResources().getBoolean(R.bool.is_third_party_sso_enabled)
                            , ssoModel.getLoggedUrl(), ssoModel.getNonLoggedUrl(), "null", ssoModel.getClientId());

                    if (isSuccessfullValidation) {
                        Intent intent = new Intent(Home.this, OloSSO.class);
                        // NO_HISTORY keeps the SSO screen out of the back stack once the user
                        // leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        intent.putExtra("MultiThiredParySsoApiPositionArg", ssoPosition);
                        startActivity(intent);
                    }
                }
            });
        } else {
            final Button embeddedBrowserButton = findViewById(R.id.embeddedbrowserbtn);
            Boolean isEmbeddedBrowserEnabled = getResources().getBoolean(R.bool.embedded_browser_enabled);
            Boolean isOloSsoEnabled = getResources().getBoolean(R.bool.is_olo_configuration_enabled);

            final Button oloSsoButton = findViewById(R.id.olossobtn);
            // Olo SSO takes precedence over the embedded browser when both flags are set.
            if (isOloSsoEnabled) {
                oloSsoButton.setVisibility(View.VISIBLE);
                oloSsoButton.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {

                        boolean isSuccessfullValidation = AppUtil.validateOloUrl(Home.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled)
                                , getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url), getResources().getString(R.string.olo_redirect_uri),
                                getResources().getString(R.string.olo_sso_client_id));

                        if (isSuccessfullValidation) {
                            //set null to store the default display position in shared preferences.
                            AppUtil.saveStringToPrefs(ctx, "dash_index", null);
                            Intent intent = new Intent(Home.this, OloSSO.class);
                            // setFlags replaces any existing flags on the intent rather than
                            // adding to them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }

                    }
                });

            } else if (isEmbeddedBrowserEnabled) {
                embeddedBrowserButton.setVisibility(View.VISIBLE);
                embeddedBrowserButton.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        //set null to store the default display position in shared preferences.
                        AppUtil.saveStringToPrefs(ctx, "dash_index", null);
                        URLValidation urlValidation = new URLValidation(Home.this);
                        Intent intent;
                        // Multi SSO opens its own screen, otherwise the url is validated first.
                        if (getResources().getBoolean(R.bool.is_multisso_configured)) {
                            intent = new Intent(Home.this, MultiSSO.class);
                            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        } else {
                            if (urlValidation.validateUrl()) {
                                intent = new Intent(Home.this, EmbeddedBrowser.class);
                                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                            }
                        }
                    }
                });
            }
        }

        // The boudin variant wires its own four buttons. The site button opens a fixed web address
        // in a browser through ACTION_VIEW with the BROWSABLE category.
        if(getResources().getBoolean(R.bool.boudin)){
            final Button site_Button = findViewById(R.id.site_button);
            site_Button.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse("http://m.restaurant.example/"));
                    startActivity(intent);
                }
            });
            final Button locations_Button = findViewById(R.id.locations_button);
            locations_Button.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Home.this, LocationsList.class));

                }
            });
            final Button order_Button = findViewById(R.id.order_button);
            order_Button.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Home.this, LocationsMap.class));

                }
            });
            final Button rewards_Button = findViewById(R.id.rewards_button);
            rewards_Button.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Home.this, Balance.class));

                }
            });
        }

        // The first name is fetched from the service only when the stored "userFirstName"
        // preference is empty or missing.
        if(getResources().getBoolean(R.bool.is_design1_enabled)){
            //get user info from pref if its null call service to get info
            if (TextUtils.isEmpty(AppUtil.getStringToPrefs(this, "userFirstName")))
                new RetrieveUserInformationName().execute();
        }
    }



    /**
     * Declared static, so it reaches activity state only through the static ctx and
     * dashboardScreen fields.
     */
    public static class PromotionalAdapter extends FragmentPagerAdapter{
        public final TypedArray images;

        public PromotionalAdapter(FragmentManager fm, TypedArray images){
            super(fm);
            this.images = images;

        }

        @Override
        public Fragment getItem(int position){

            try {
                // A drawable that cannot be loaded turns that page into a DashboardScreen and
                // records its position under "curr_item". For example, if position 1 fails,
                // "curr_item" becomes "1". Only the latest fallback page is kept in
                // dashboardScreen.
                return PromotionalFragment.newInstance(images.getDrawable(position));
            } catch (Resources.NotFoundException e){
                Home.dashboardFallback = true;
                AppUtil.saveStringToPrefs(ctx, "curr_item", String.valueOf(position));
                dashboardScreen = new DashboardScreen();
                return dashboardScreen;
            }


        }

        @Override
        public int getCount(){
            // Also stores the count in the static pageCount, which setupPager reads for its
            // single-page check.
            pageCount = images.length();
            return images.length();

        }
    }

    public static class PromotionalFragment extends Fragment {
        public Drawable drawable;


        /**
         * The drawable is kept in a field, which onCreateView later applies to the image view.
         */
        public static PromotionalFragment newInstance(Drawable drawable){
            PromotionalFragment fragment = new PromotionalFragment();
            fragment.setDrawable(drawable);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            View view = inflater.inflate(R.layout.promotional_fragment, container, false);
            ImageView img = view.findViewById(R.id.promotional_picture);
            // FIT_XY stretches the image to fill the view; CENTER_CROP keeps its aspect ratio and
            // crops whatever overflows.
            if (getResources().getBoolean(R.bool.is_home_screen_fitxy_images_enabled)){
                img.setScaleType(ImageView.ScaleType.FIT_XY);
            }else{
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            img.setImageDrawable(drawable);

            return view;
        }

        public void setDrawable(Drawable drawable){ this.drawable = drawable; }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms exit. The first press shows a toast and sets the flag, which
        // the delayed runnable clears after 3 seconds. A second press inside that window resets
        // the drawer position to -1 and finishes every activity in the task affinity.
        if (backPressedOnce) {
            DrawerActivity.currentPosition = -1;
            finishAffinity();
        } else {
            AppUtil.showToast(this, "Tap again to exit.", false);
            backPressedOnce = true;

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // After any configuration change the screen is locked back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause(){

        super.onPause();
        //Resetting the home button service flag
        isHomeServiceCalled = false;
    }

    /**
     * mode is "create" or "resume" and decides what onPostExecute restores after a successful
     * sign-in.
     */
    public class CardSignInTask extends AsyncTask<String, Void, Object> {

        public String mode;
        public String cardNumber;
        public ProgressDialog progressDialog;

        public CardSignInTask(String mode){
            this.mode = mode;
        }

        @Override
        public void onPreExecute(){
            super.onPreExecute();
            // Creates the shared API on demand so the default card number can be read from it.
            if(AppUtil.sPxAPI == null){
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(ctx);
            }
            cardNumber = AppUtil.sPxAPI.getDefaultCardNumber(ctx);
            // Cancelling here makes doInBackground see isCancelled() and return null, and
            // AsyncTask then calls onCancelled instead of onPostExecute.
            if(!AppUtil.isConnected(ctx)){
                AppUtil.showToast(Home.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if(isDesign1Enabled && isGifAvailable){
                    selectionDialog.show();
                }
                else{
                    progressDialog = AppUtil.showProgressDialog(ctx, R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    progressDialog.show();
                }
            }
        }

        @Override
        @SuppressWarnings("ThrowableResultIgnored")
        public Object doInBackground(String... params) {
            // Exceptions are returned rather than thrown, so onPostExecute on the UI thread can
            // show them as a toast.
            try {

                if (!isCancelled()) {
                    return AppUtil.sPxAPI.signInWithExistingCard(ctx, cardNumber);
                } else {
                    return null;
                }

            } catch(Exception e){

                return e;

            }

        }

        @Override
        public void onPostExecute(Object result){
            super.onPostExecute(result);
            if(isDesign1Enabled && isGifAvailable){
                selectionDialog.dismiss();
            }
            else if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A null result isn't an Exception and falls to the cast below, where
            // accountInfo.isRegistered() throws NullPointerException.
            if(result instanceof Exception){
                Exception e = (Exception) result;
                // The exception message is passed through AppUtil.mapError before it is displayed.
                AppUtil.showToast(Home.this, AppUtil.mapError(Home.this, e.getMessage()), false);
            }

            else {
                AccountInformation accountInfo = (AccountInformation) result;
                // An unregistered account skips all follow-up work below, including the pager
                // restore; pendingTask is still cleared at the end.
                if (accountInfo.isRegistered()) {

                    GuestAuthenticationFields authFields = new GuestAuthenticationFields();
                    authFields.setUsername(accountInfo.getUsername());
                    authFields.setPrintedCardNumber(cardNumber);

                    // We need to do for Single Sign-On and get third party token refresh token
                    if(getResources().getBoolean(R.bool.is_sso_configured)){
                        PxDatabase database = new PxDatabase(ctx);
                        if(database.getThirdPartyRefreshToken(cardNumber) == null){
                            toString();
                            if (!isCancelled()) {
                                pendingTask = new SsoSignInTask(authFields).execute();
                            }else{
                                pendingTask = null;
                            }
                        }
                    }
                    if(isDesign1Enabled && isGifAvailable){
                        selectionDialog.dismiss();
                    }
                    else if(progressDialog != null){
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    // "create" rebuilds the pager and restores the saved page. "resume" re-presses
                    // the home button and rebuilds only after a fallback dashboard page exists.
                    if(mode.equals("create")){
                        setupPager();
                        if(AppUtil.getStringToPrefs(ctx, "dash_index")!= null ) {
                            pager.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
                            indicator.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
                        }
                    }

                    else if(mode.equals("resume")){
                        homeButton.setPressed(true);
                        if (Home.dashboardFallback){
                            setupPager();
                            if(AppUtil.getStringToPrefs(ctx, "dash_index")!= null ) {
                                pager.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
                                indicator.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));

                            }
                        }
                    }
                }
            }
            pendingTask = null;
        }

        @Override
        public void onCancelled(){
            // Performs the same dialog cleanup as onPostExecute, so the loader closes after a
            // cancel as well.
            super.onCancelled();
            if(isDesign1Enabled && isGifAvailable){
                selectionDialog.dismiss();
            }
            else if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
            }
            pendingTask = null;
        }
    }

    // sign in third party services
    public class SsoSignInTask extends AsyncTask<Void, Void, Void> {
        public GuestAuthenticationFields mFields;
        public String templateCode;

        public SsoSignInTask(GuestAuthenticationFields fields) {
            this.mFields = fields;
        }

        @Override
        public void onPreExecute(){
            super.onPreExecute();
            if(!AppUtil.isConnected(ctx)){
                AppUtil.showToast(Home.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                // Pick the card template code that matches the selected server
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
                // The selected server key is compared with the first three entries of server_url,
                // and the matching index picks the template code. For example, a key equal to
                // urlArray[1] yields templateCodeArray[1]. With no match, templateCode stays null
                // and doInBackground still runs.
                String server_key = sharedPref.getString("server_key", ctx.getString(R.string.server_selection_default));
                String [] templateCodeArray = ctx.getResources().getStringArray(R.array.card_template_code);
                String [] urlArray = ctx.getResources().getStringArray(R.array.server_url);

                if(server_key.equals(urlArray[0])) templateCode = templateCodeArray[0];
                else if(server_key.equals(urlArray[1])) templateCode = templateCodeArray[1];
                else if(server_key.equals(urlArray[2])) templateCode = templateCodeArray[2];
                else return;
            }
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                // Requests the "account_read user_read" scope. Any exception is caught here, so
                // errors never reach onPostExecute.
                AppUtil.sPxAPI.signInSSO(ctx, templateCode, mFields, getString(R.string.sso_client_id),
                        getString(R.string.sso_client_secret), "account_read user_read");
            } catch (Exception e) {
                toString();
            }

            return null;

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Clears pendingTask whether or not the SSO call succeeded.
            pendingTask = null;

        }

        @Override
        public void onCancelled(){
            super.onCancelled();
            pendingTask = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:{
                // Only the first result is checked. Permissions are requested coarse first, so if
                // both were asked and coarse is granted but fine denied, "locationgranted" becomes
                // true. If only fine was asked, its result decides. An empty result array stores
                // false.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "locationgranted", true);
                } else {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "locationgranted", false);
                }
                return;
            }
        }
    }

    //Saving existing SdkApi  data to restore it again if App is killed.
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The API object is stored under PXCONTEXT_EXTRA and read back in onCreate.
        // putSerializable requires it to implement Serializable.
        savedInstanceState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }
}
