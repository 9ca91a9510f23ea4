package com.jalvivio.client.android.app.walk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.*;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void show(String what, Activity a) throws Exception {
        idle();
        Intent next = shadowOf(a).peekNextStartedActivity();
        System.out.println("WALK " + what + ": " + a.getClass().getSimpleName() + " next=" + (next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName()));
        AppScreens.save(a, "walk-" + what);
    }

    static Activity open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo r = from.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(from, r.activityInfo.name);
        }
        return org.robolectric.Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void walk() throws Exception {
        Members.registerAndSignIn("walk");
        Main main = (Main) AppScreens.launch();
        AppScreens.waitFor(() -> main.hasSavedCard && main.currentTask == null);
        show("main", main);
        Balance balance = (Balance) AppScreens.next(main);
        AppScreens.waitFor(() -> balance.rewardYourselfGroupPosition >= 0);
        show("balance", balance);
        balance.expandableListView.expandGroup(balance.rewardYourselfGroupPosition);
        RewardYourself ry = (RewardYourself) AppScreens.next(balance);
        Thread.sleep(2000);
        show("rewardyourself", ry);
        ry.rewardsGrid.setAdapter(null); idle();
        ry.findViewById(R.id.homebtn).performClick();
        Home home = (Home) AppScreens.next(ry);
        Thread.sleep(3000);
        show("home", home);
        idle();
        show("home2", home);
        System.out.println("WALK menu " + home.menuPages);
        shadowOf(home).clearNextStartedActivities();
        home.openPage(home.menuPages.indexOf("home"));
        HomeActivity grid = (HomeActivity) open(home);
        Thread.sleep(2000);
        show("grid", grid);
        androidx.recyclerview.widget.RecyclerView rv = grid.homeContentRecyclerView;
        int n = rv.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 320, 470);
            idle();
            com.jalvivio.client.android.app.ixletra.adapter.HomeContentGridAdapter.ViewHolder h =
                (com.jalvivio.client.android.app.ixletra.adapter.HomeContentGridAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(i);
            if (h == null) { System.out.println("WALK tile " + i + " not bound"); continue; }
            h.getOptionsLayout().performClick();
            Intent next = null;
            for (int k = 0; k < 40 && next == null; k++) { Thread.sleep(150); idle(); next = shadowOf(grid).getNextStartedActivity(); }
            String target = next == null ? null : next.getComponent() == null ? next.getAction() + " " + next.getData() : next.getComponent().getShortClassName();
            System.out.println("WALK tile " + i + " " + grid.homeContentList.get(i).getsPage() + " -> " + target);
            if (next != null && next.getComponent() != null && !next.getComponent().getClassName().endsWith("SwitchNewDesign1")) {
                try {
                    Activity a = org.robolectric.Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    Thread.sleep(2500);
                    show("tile-" + grid.homeContentList.get(i).getsPage() + i, a);
                } catch (Throwable t) {
                    System.out.println("WALK tile " + i + " FAILED " + t);
                    t.printStackTrace(System.out);
                }
            }
        }
    }
}
