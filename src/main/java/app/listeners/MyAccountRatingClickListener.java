/*
 * Drives a multi-step rating prompt through one submit button whose current label selects the
 * action. On the submit label, the lowrating preference picks a feedback message or a rate-the-app
 * message and relabels the button. The feedback label then opens an email, and the rate label
 * opens the store page. Reaching either of these sets shouldShowAlert to "false".
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

public class MyAccountRatingClickListener implements View.OnClickListener{

	public final MyAccountActivityDesign1 design;

	public MyAccountRatingClickListener(MyAccountActivityDesign1 myAccountActivityDesign1) {
		this.design = myAccountActivityDesign1;
	}

	@Override
	public void onClick(View v) {
		// Labels are compared case-insensitively against string resources, so each branch depends
		// on the text the previous step wrote onto the button.
		if(design.submitButton.getText().toString().equalsIgnoreCase(design.getResources().getString(R.string.submit_button_text))){
			// A true lowrating leads to the feedback path; anything else, including no saved
			// rating, leads to the store path.
			if(AppUtil.getBoolToPrefs(design.getApplicationContext(), "lowrating")){
				design.submitButton.setText(design.getResources().getString(R.string.feedback_text));
				design.ratingsContainer.setVisibility(View.INVISIBLE);
				design.feedbackHeadlineView.setVisibility(View.VISIBLE);
				design.feedbackHeadlineView.setText(design.getResources().getString(R.string.appreview_feedback_alert_headeline_text));
				design.alertMessageView.setText(design.getResources().getString(R.string.appreview_feedback_alert_message));
			}
			else{
				design.submitButton.setText(design.getResources().getString(R.string.rateacron_text));
				design.ratingsContainer.setVisibility(View.INVISIBLE);
				design.feedbackHeadlineView.setVisibility(View.VISIBLE);
				design.feedbackHeadlineView.setText(design.getResources().getString(R.string.high_feedback_title));
				design.alertMessageView.setText(design.getResources().getString(R.string.high_feedback_description));
			}
			// Both paths hide the rating buttons and the ratings container and show the alert
			// container.
			design.alertContainer.setVisibility(View.VISIBLE);
			design.ratingButtons.setVisibility(View.INVISIBLE);
		}
		else if(design.submitButton.getText().toString().equalsIgnoreCase(design.getResources().getString(R.string.feedback_text))){
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			// The flag is saved before launching, so it is set even when no activity can handle
			// the email intent.
			AppUtil.saveStringToPrefs(design.getApplicationContext(), "shouldShowAlert","false");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] {design.getResources().getString(R.string.appreview_feedback_receiver_emailid)});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, design.getResources().getString(R.string.appreview_feedback_email_subject));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml(design.getResources().getString(R.string.appreview_feedback_email_body)));

			// prefer the Gmail app when it is installed
			final PackageManager pm = design.getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities( emailIntent, 0);
			ResolveInfo best = null;
			// Any match whose package ends in .gm or whose activity name contains gmail is chosen.
			// With several matches the last one in the list wins; with none, the intent stays
			// unaddressed.
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null)
				emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			try {
				design.startActivity(emailIntent);
			} catch (ActivityNotFoundException anfe) {
				anfe.printStackTrace();
			}
			// The dialog is dismissed whether or not the email activity started.
			design.alertDialog.dismiss();
		}
		else if(design.submitButton.getText().toString().equalsIgnoreCase(design.getResources().getString(R.string.rateacron_text))){
			// Without a saved highrating, this tap does nothing.
			if(AppUtil.getBoolToPrefs(design.getApplicationContext(), "highrating")){
				final String appPackageName = design.getApplicationContext().getPackageName();  
				try 
				{
					// If no activity handles the market URI, the exception skips the two lines
					// below, so the flag and the dialog stay as they were.
					design.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));  
					AppUtil.saveStringToPrefs(design.getApplicationContext(), "shouldShowAlert","false");
					design.alertDialog.dismiss();
				} catch (ActivityNotFoundException anfe) 
				{  
					anfe.printStackTrace();
				} 
			}
		}
	}
}
