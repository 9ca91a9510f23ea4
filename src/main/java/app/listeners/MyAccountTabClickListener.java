/*
 * Applies one fixed rating choice to the my-account rating panel. For all five rating options, it
 * shows the selected view and hides the unselected one. It then styles the four option labels with
 * the given size, the primary typeface and the background colour, and styles selectedRatingText in
 * the primary colour. Finally it enables the submit button and stores highrating true and
 * lowrating false.
 */
package app.listeners;

import android.graphics.Typeface;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class MyAccountTabClickListener implements View.OnClickListener{
	public final MyAccountActivityDesign1 design;
	/**
	 * Size used only for the four option labels; selectedRatingText uses the activity's
	 * selectedRatingTextSize instead.
	 */
	public final float textSize;
	public MyAccountTabClickListener(MyAccountActivityDesign1 myAccountActivityDesign1, float textSize) {
		this.design = myAccountActivityDesign1;
		this.textSize = textSize;
	}
	
	@Override
	public void onClick(View v) {
		
		design.ratingHighSelected.setVisibility(View.VISIBLE);
		design.ratingHighUnselected.setVisibility(View.INVISIBLE);
		
		design.ratingLowSelected.setVisibility(View.VISIBLE);
		design.ratingLowUnselected.setVisibility(View.INVISIBLE);
		
		design.ratingMidSelected.setVisibility(View.VISIBLE);
		design.ratingMidUnselected.setVisibility(View.INVISIBLE);
		
		design.ratingExtraSelected.setVisibility(View.VISIBLE);
		design.ratingExtraUnselected.setVisibility(View.INVISIBLE);
		
		design.ratingNoneUnselected.setVisibility(View.INVISIBLE);
		design.ratingNoneSelected.setVisibility(View.VISIBLE);
		
		design.ratingHighText.setTextSize(textSize);
		design.ratingLowText.setTextSize(textSize);
		design.ratingMidText.setTextSize(textSize);
		design.ratingExtraText.setTextSize(textSize);
		
		design.selectedRatingText.setTextSize(design.selectedRatingTextSize);
		// When primaryTypeface is null, no typeface is changed, including the bold one on
		// selectedRatingText.
		if(design.primaryTypeface!=null){
			 design.ratingHighText.setTypeface(design.primaryTypeface);
			 design.ratingLowText.setTypeface(design.primaryTypeface);
			 design.ratingMidText.setTypeface(design.primaryTypeface);
			 design.ratingExtraText.setTypeface(design.primaryTypeface);
			 design.selectedRatingText.setTypeface(design.primaryTypeface,Typeface.BOLD);
		 }
		
		design.ratingHighText.setTextColor(design.getResources().getColor(R.color.background_color));
		design.ratingLowText.setTextColor(design.getResources().getColor(R.color.background_color));
		design.ratingMidText.setTextColor(design.getResources().getColor(R.color.background_color));
		design.ratingExtraText.setTextColor(design.getResources().getColor(R.color.background_color));
		design.selectedRatingText.setTextColor(design.getResources().getColor(R.color.primary_color));
		// Both enabled and clickable are set, so the submit button responds after this tap.
		design.submitButton.setEnabled(true);
		design.submitButton.setClickable(true);
		// The rating submit step reads these flags: lowrating false routes it to the store
		// message, and highrating true lets the store page open.
		AppUtil.saveBoolToPrefs(design.getApplicationContext(), "highrating", true);
		AppUtil.saveBoolToPrefs(design.getApplicationContext(), "lowrating", false);
	}
}
