/*
 * Animates a dashboard progress bar by moving the dashboard's shared lastUpdateValue one unit at a
 * time toward currentSpend, first upward and then downward. Each new value is posted to the
 * dashboard's handler, which applies it to the bar, and this thread sleeps between steps.
 */
package app.listeners;

import android.widget.ProgressBar;

import com.jalvivio.client.android.app.activity.DashboardScreen;

public class ProgressAnimator implements Runnable {
    private final DashboardScreen dashboard;
    private final ProgressBar progressBar;

    public ProgressAnimator(DashboardScreen dashboard, ProgressBar progressBar) {
        this.dashboard = dashboard;
        this.progressBar = progressBar;
    }

    /**
     * With lastUpdateValue 40 and currentSpend 43, the first loop posts 41, 42 and 43 about 30
     * ms apart and the second loop exits at once. A target below the current value skips the first
     * loop and counts down instead.
     */
    public void run() {
        while (true) {
            if (this.dashboard.lastUpdateValue < this.dashboard.currentSpend) {
                this.dashboard.lastUpdateValue++;

                this.dashboard.handler.post(new Runnable() {
                    public void run() {
                        // lastUpdateValue is read when the posted task runs, so it may already
                        // hold a later value than the one just stepped.
                        progressBar.setProgress(ProgressAnimator.this.dashboard.lastUpdateValue);
                    }
                });

                try {
                    // The 30 ms pause sets the speed, so a change of 100 units takes about three
                    // seconds.
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        while (true) {
            if (this.dashboard.lastUpdateValue > this.dashboard.currentSpend) {
                this.dashboard.lastUpdateValue--;

                this.dashboard.handler.post(new Runnable() {
                    public void run() {
                        progressBar.setProgress(ProgressAnimator.this.dashboard.lastUpdateValue);
                    }
                });

                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
    }
}
