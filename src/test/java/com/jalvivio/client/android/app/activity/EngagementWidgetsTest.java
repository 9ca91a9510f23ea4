/*
 * Checks two widgets outside any activity: a SeekArc measured and laid out at 200 by 200 so its
 * touch maths has a centre, and a VideoEnabledWebChromeClient over plain frame layouts. Each test
 * records listener callbacks in a list and compares the whole list as a string, so both their
 * order and their count are checked.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The circular survey slider and the web pages' fullscreen video switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngagementWidgetsTest {

    public static MotionEvent touch(int action, float x, float y) {
        // A touch at (x, y) whose down time and event time are both now, with no meta state.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void dragAlongArcSetsProgressFromAngleAndReportsTheTouch() {
        Context context = RuntimeEnvironment.getApplication();
        SeekArc arc = new SeekArc(context);
        // With a maximum of 4, each quarter turn of the arc is one step of progress.
        arc.setMax(4);
        // An exact 200 by 200 size puts the arc's centre at (100, 100), which the angles in the
        // touches below are measured from.
        arc.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        arc.layout(0, 0, 200, 200);
        final List<String> events = new ArrayList<>();
        arc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                events.add("progress " + progress + " " + fromUser);
            }

            public void onStartTrackingTouch(SeekArc seekArc) {
                events.add("start");
            }

            public void onStopTrackingTouch(SeekArc seekArc) {
                events.add("stop");
            }
        });

        // Right of the centre is a quarter turn from the top: 1 of 4. Below it is half a turn: 2.
        arc.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 190, 100));
        // The up event alone moves progress from 1 to 2, and both changes are reported as coming
        // from the user.
        arc.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 190));

        assertEquals(2, arc.getProgress());
        assertEquals("[start, progress 1 true, progress 2 true, stop]", events.toString());
    }

    @Test
    public void fullscreenVideoReplacesThePageAndHidingItRestoresThePageOnce() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout page = new FrameLayout(context);
        FrameLayout videoLayout = new FrameLayout(context);
        final List<Boolean> toggles = new ArrayList<>();
        VideoEnabledWebChromeClient client = new VideoEnabledWebChromeClient(page, videoLayout, null,
                new WebView(context));
        client.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            public void toggledFullscreen(boolean fullscreen) {
                toggles.add(fullscreen);
            }
        });

        View video = new View(context);
        // Showing a custom view hides the page and places the video in the video layout.
        client.onShowCustomView(video, null);
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertEquals(video, videoLayout.getChildAt(0));
        assertTrue(client.isVideoFullscreen);

        client.onHideCustomView();
        // The second hide must change nothing: the toggle list gets one false rather than two, and
        // the video layout stays empty.
        client.onHideCustomView();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(0, videoLayout.getChildCount());
        assertFalse(client.isVideoFullscreen);
        assertEquals("[true, false]", toggles.toString());
    }
}
