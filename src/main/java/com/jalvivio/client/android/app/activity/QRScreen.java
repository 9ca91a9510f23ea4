/*
 * Shows the member's card as a QR code or Code 128 barcode at full screen brightness, with a
 * bottom navigation bar wired to other screens. onCreate first restores the shared API object from
 * saved state, then reads boolean and string resources to choose which header and buttons appear.
 * The code text is the configured prefix and suffix around either a stored mobile number or the
 * printed card number, and its size comes from a dimension resource or the screen size. The Home
 * button view is kept in a static field that onDestroy clears, and onSaveInstanceState stores the
 * API object for the next onCreate.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

import app.listeners.QRScreenBackClickListener;
import app.listeners.DashboardNavListener;
import app.listeners.QRScreenHomeClickListener;
import app.listeners.LocationsTabClickListener;
import app.listeners.ThirdPartySsoClickListener;
import app.listeners.RewardYourselfClickListener;
import app.listeners.QRScreenClickListener;
import app.listeners.QRScreenOloClickListener;

@SuppressLint("NewApi")
public class QRScreen extends Activity {

	public ImageView qr;
	public QRCodeEncoder encoder;
	public RelativeLayout actionBarLayout;
	public boolean navigationDrawerEnabled;
	public int width,height;
	public boolean design1Enabled=false;

	public static ToggleButton homeButton;
	public final String className = QRScreen.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** Hiding the title bar **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qr_code_layout);

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			// Restoring the API object must happen before it is read further down, or the card
			// number would stay empty after the activity is recreated.
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}
		if(AppUtil.getStringToPrefs(QRScreen.this, "curr_item")!=null) {
			// Copies the stored current item into dash_index whenever curr_item is present.
			AppUtil.saveStringToPrefs(this, "dash_index", AppUtil.getStringToPrefs(QRScreen.this, "curr_item"));
		}
		/** Setting screen brightness to full **/
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Window brightness runs from 0 to 1, so 1 forces the display to maximum while this window
		// is in front.
		params.screenBrightness = 1;
		getWindow().setAttributes(params);
		actionBarLayout = (RelativeLayout)findViewById(R.id.qrCodeActionBarRelativeLayout);
		navigationDrawerEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
		this.design1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
		TextView cardNumberView = (TextView) findViewById(R.id.card_number);
		Button backToDashButton = (Button) findViewById(R.id.back_button);
		qr = (ImageView) findViewById(R.id.img_qrcode);
		// The custom action bar shows only when both the navigation drawer and design1 flags are
		// off; otherwise it is hidden and the card number takes its configured color.
		if(!navigationDrawerEnabled && !design1Enabled) {
			actionBarLayout.setVisibility(View.VISIBLE);
		} else {
			cardNumberView.setTextColor(ContextCompat.getColor(this, R.color.qr_code_card_number_text_color));
			actionBarLayout.setVisibility(View.GONE);
		}
		/************* qr code pre/suffix values**************/
		String prefix = getResources().getString(R.string.qrcode_prefix);
		String suffix = getResources().getString(R.string.qrcode_suffix);
		String pxid="";
		JalvivioAPI sPxAPI = AppUtil.sPxAPI;
		// pxid stays empty when the API object or its token info is missing, so the code then
		// encodes only prefix plus suffix.
		if(sPxAPI!=null) {
			if (sPxAPI.getTokenInfo() != null)
				pxid = sPxAPI.getTokenInfo().getPrintedCardNumber().toString();
			cardNumberView.setText(pxid);
		}


		/************** home/back button action listener fired *************************/
		backToDashButton.setOnClickListener(new QRScreenBackClickListener(QRScreen.this));

		/** Bottom Menu "Account" Button listener fired **/
		Button accountButton = (Button) findViewById(R.id.accountbtn);
		accountButton.setOnClickListener(new DashboardNavListener(QRScreen.this));

		/** Bottom Menu "Home" Button listener fired **/
		Button homeBtn = (Button) findViewById(R.id.homebtn);
		homeBtn.setOnClickListener(new QRScreenHomeClickListener(this));

		/** Bottom Menu "Location" Button listener fired **/
		Button locationBtn = (Button) findViewById(R.id.locationbtn);
		locationBtn.setOnClickListener(new LocationsTabClickListener(QRScreen.this));

		// The same view as homeBtn is cast to ToggleButton and kept in a static field, which is
		// cleared in onDestroy.
		homeButton = (ToggleButton) findViewById(R.id.homebtn);

		// Pressed and not clickable marks Home as the current tab and stops it reacting to taps.
		homeButton.setPressed(true);
		homeButton.setClickable(false);

		/** Bottom Menu "Rewards" Button listener fired **/

		Boolean isThirdPartySsoEnabled = new Boolean(getResources().getBoolean(R.bool.is_third_party_sso_enabled));
		// Third-party SSO takes precedence; otherwise the rewards button shows if enabled, and
		// failing that the OLO button wins over the embedded browser button.
		if (isThirdPartySsoEnabled) {
			Button thirdPartySSoBtn = (Button) findViewById(R.id.btnThirdPartySso);
			thirdPartySSoBtn.setVisibility(View.VISIBLE);
			thirdPartySSoBtn.setOnClickListener(new ThirdPartySsoClickListener(QRScreen.this));

		}else {
			Button rewardYourselfButton = (Button) findViewById(R.id.tgRewardYourself);
			boolean isBottombarPaybackBtnEnabled = getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled);

			/** Checking whether rewards button is visible or not **/
			if (isBottombarPaybackBtnEnabled) {
				rewardYourselfButton.setVisibility(View.VISIBLE);
				rewardYourselfButton.setOnClickListener(new RewardYourselfClickListener(QRScreen.this));
			} else {
				/** Embedded Browser Button listener fired **/
				Button embeddedBrowserBtn = (Button) findViewById(R.id.embeddedbrowserbtn);
				Boolean embDashBtnStatus = getResources().getBoolean(R.bool.embedded_browser_enabled);
				Boolean isOloConfigurationEnabled = getResources().getBoolean(R.bool.is_olo_configuration_enabled);
				Button oloButton = (Button) findViewById(R.id.olossobtn);
				if (isOloConfigurationEnabled) {
					oloButton.setVisibility(View.VISIBLE);
					oloButton.setOnClickListener(new QRScreenOloClickListener(QRScreen.this));
				} else if (embDashBtnStatus) {
					embeddedBrowserBtn.setVisibility(View.VISIBLE);
					embeddedBrowserBtn.setOnClickListener(new QRScreenClickListener(QRScreen.this));
				}
			}
		}
				
		/** 
		 * Display and QR Encoding based on screen size 
		 */
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int width = point.x;
		int height = point.y;
		// Taking the smaller side keeps the code inside the screen in either orientation; for a
		// 1080 by 1920 display this is 1080.
		int smallerDimension = width < height ? width : height;
		
		/** Getting mobile number from prefs or Get the QRcode value from pxAPI based on card presentation in Config File **/
		
		String qrContents = "";
		// When the mobile number mode is on but no number is stored, qrContents stays empty and
		// the encoder produces no bitmap.
		if(getResources().getBoolean(R.bool.is_mobile_number_enabled)) {
			if(AppUtil.getStringToPrefs(QRScreen.this, "mobile_number")!=null) {
			String mobile_number = AppUtil.getStringToPrefs(QRScreen.this, "mobile_number");
			qrContents = new StringBuilder().append(prefix).append(mobile_number).append(suffix).toString();
			cardNumberView.setText(mobile_number);
			}
		} else {
			qrContents = prefix + pxid + suffix;
			cardNumberView.setText(pxid);

		}
		
		String homescreen_button_feature = getResources().getString(R.string.homescreen_button_feature);
		if (homescreen_button_feature.equalsIgnoreCase("qrcode")) {
			// A nonzero dimension gives a fixed square; otherwise the square is three quarters of
			// the smaller side, for example 1080 * 3 / 4 = 810 pixels.
			if (getResources().getDimension(R.dimen.qr_or_barcode_image_width) != 0.0f) {
				int qr_width = getResources().getDimensionPixelSize(R.dimen.qr_or_barcode_image_width);
				this.width = qr_width;
				this.height = qr_width;
			} 
			else {
				this.width = this.height = (smallerDimension * 3) / 4;
			}
			encoder = new QRCodeEncoder(qrContents,null,BarcodeFormat.QR_CODE.toString(),this.width,this.height);
		} 
		else if (homescreen_button_feature.equalsIgnoreCase("barcode")) {
			// A fixed width gives a 3 to 1 barcode, for example 600 by 200; otherwise the height
			// is 80dp converted to pixels and the width is the smaller side minus that, so 240
			// pixels of height on a 1080 side leaves 840.
			if (getResources().getDimension(R.dimen.qr_or_barcode_image_width) != 0.0f) {
				int qr_width = getResources().getDimensionPixelSize(R.dimen.qr_or_barcode_image_width);
				this.width = qr_width;
				this.height = qr_width/3;
			} 
			else {
				int barcodeHeight = AppUtil.dpToPixel(this,80);
				this.height = barcodeHeight;
				this.width = smallerDimension - barcodeHeight;
			}
			encoder = new QRCodeEncoder(qrContents,null,BarcodeFormat.CODE_128.toString(),this.width,this.height);
		}

		try {
			Bitmap bitmap = encoder.encodeAsBitmap();
			qr.setImageBitmap(bitmap);
			qr.setVisibility(1);
		} 
		catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static field only if it still points at this activity's button, so a newer
		// instance's button is not wiped.
		if (homeButton == findViewById(R.id.homebtn)) {
			homeButton = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Puts the shared API object into the bundle that onCreate reads back when it is
		// recreated.
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
		super.onSaveInstanceState(outState);
	}
}
