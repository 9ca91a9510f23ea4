/*
 * Animates a dashboard progress bar by moving the dashboard's shared currentProgress one unit at a
 * time toward targetProgress, first upward and then downward. Each new value is posted to the
 * dashboard's progressHandler, which applies it to the bar, and this thread sleeps between steps.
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
     * With currentProgress 40 and targetProgress 43, the first loop posts 41, 42 and 43 about 30
     * ms apart and the second loop exits at once. A target below the current value skips the first
     * loop and counts down instead.
     */
    public void run() {
        while (true) {
            if (this.dashboard.currentProgress < this.dashboard.targetProgress) {
                DashboardScreen dashboard = this.dashboard;
                dashboard.currentProgress++;

                this.dashboard.progressHandler.post(new Runnable() {
                    public void run() {
                        // currentProgress is read when the posted task runs, so it may already
                        // hold a later value than the one just stepped.
                        progressBar.setProgress(ProgressAnimator.this.dashboard.currentProgress);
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
            if (this.dashboard.currentProgress > this.dashboard.targetProgress) {
                DashboardScreen dashboard = this.dashboard;
                dashboard.currentProgress--;

                this.dashboard.progressHandler.post(new Runnable() {
                    public void run() {
                        progressBar.setProgress(ProgressAnimator.this.dashboard.currentProgress);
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
