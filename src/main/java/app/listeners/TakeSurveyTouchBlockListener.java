/*
 * Consumes every touch it receives by returning true, so the attached view's own touch handling
 * never runs; the activity passed in is not kept.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.TakeSurveyListDesign1;

	public class TakeSurveyTouchBlockListener implements View.OnTouchListener {
		public TakeSurveyTouchBlockListener(TakeSurveyListDesign1 takeSurveyListDesign1) {
		}

		@Override
		public boolean onTouch(View view,
				MotionEvent event) {
			return true;
		}
	}
