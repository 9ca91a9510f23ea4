/*
 * Check-in button handler that acts only while the button shows the tap-to-check-in label,
 * pointing any stored timer for this screen at the current instance before starting check-in.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.QrCheckinDesign1;

public class TapToCheckinListener implements View.OnClickListener {

    public final QrCheckinDesign1 checkin;

    /**
     * Instantiates a new tap to checkin listener.
     *
     * @param checkin
     *            the checkin
     */
    public TapToCheckinListener(QrCheckinDesign1 checkin) {
        this.checkin = checkin;
    }

    @Override
    public void onClick(View view) {
        // The state is taken from the displayed label compared with the resource string; any other
        // label makes the tap do nothing.
        if (checkin.checkinButtonText.getText().toString().equals(checkin.getResources().getString(R.string.taptocheckin))) {
            // Timers are kept in a static map keyed by timerKey, so they can outlive a screen
            // instance; a found timer gets this instance's screen and label before check-in runs.
            QrCheckinDesign1.TimerUIInfo timerInfo = QrCheckinDesign1.stringTimerHashMap.get(checkin.timerKey);
            if (timerInfo != null) {
                timerInfo.timer.screen = checkin;
                timerInfo.timer.label = checkin.timerLabel;
            }
            checkin.checkinFunctionality();
        }
    }

}
