package com.jalvivio.client.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.LocalServer;

/**
 * The start command (README): starts the local backend, launches the app's launcher activity as
 * Android would, lets its start-up work finish, and saves each screen it reaches under
 * target/screenshots/. Run it with {@code mvn test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        LocalServer.ensureRunning();
        Activity screen = AppScreens.launch();
        for (int step = 1; screen != null; step++) {
            Thread.sleep(1500);
            AppScreens.waitFor(() -> true);
            AppScreens.save(screen, step + "-" + screen.getClass().getSimpleName());
            System.out.println("Screen " + step + ": " + screen.getClass().getName());
            Intent next = shadowOf(screen).peekNextStartedActivity();
            screen = next == null || next.getComponent() == null || step > 3 ? null : AppScreens.next(screen);
        }
    }
}
