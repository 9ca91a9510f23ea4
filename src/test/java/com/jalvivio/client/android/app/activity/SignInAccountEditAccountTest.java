/*
 * Opens the design1 edit-account screen from a home tile through the LauncherJobsTest helpers and
 * waits until its profile load ends. It then checks that an edited phone reaches the server, and
 * that a too-short phone is flagged on the form without any save starting. waitUntilIdle drives
 * the main looper until both the load and save task fields are null.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The design1 edit-account screen, from the home grid's tile: loads the member's profile and saves the edited form. */
@RunWith(RobolectricTestRunner.class)
public class SignInAccountEditAccountTest {

    private static EditAccountActivityDesign1 open(String prefix) throws Exception {
        // Each test passes its own prefix, so the screens start from separate sign-ins.
        EditAccountActivityDesign1 screen = (EditAccountActivityDesign1) LauncherJobsTest.fromTile(LauncherJobsTest.drawerScreen(prefix), "editaccount");
        waitUntilIdle(screen);
        // The e-mail field showing the token's username proves the profile load has filled the
        // form.
        assertEquals(AppUtil.sPxAPI.getTokenInfo().getUsername(), screen.emailEditText.getText().toString());
        return screen;
    }

    @Test
    public void savesTheEditedPhoneToTheAccount() throws Exception {
        EditAccountActivityDesign1 screen = open("edit");
        screen.firstNameEditText.setText("Edith");
        // Accepted with eight digits, where the seven-digit value in the next test is refused.
        screen.phoneEditText.setText("(555) 123-45");
        screen.saveButton.performClick();
        waitUntilIdle(screen);

        String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
        assertEquals("(555) 123-45", AppUtil.sPxAPI.getUserInformation(screen, accessToken).getFields().getPhone());
    }

    @Test
    public void aTooShortPhoneIsShownAndNotSaved() throws Exception {
        EditAccountActivityDesign1 screen = open("short");
        screen.phoneEditText.setText("555-1234");
        screen.saveButton.performClick();

        assertEquals("phonenumber_too_short", screen.fieldErrors.get("phone"));
        assertEquals(View.VISIBLE, screen.fieldErrorViews.get("phone").getVisibility());
        // A null saveTask shows validation stopped the save before any request, and the server's
        // phone stays unset.
        assertNull(screen.saveTask);
        String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
        assertNull(AppUtil.sPxAPI.getUserInformation(screen, accessToken).getFields().getPhone());

        // with the mobile number too short as well, both fields show their error
        screen.mobilePhoneEditText.setText("555-1234");
        screen.saveButton.performClick();
        assertEquals(View.VISIBLE, screen.fieldErrorViews.get("phone").getVisibility());
        assertEquals(View.VISIBLE, screen.fieldErrorViews.get("mobilePhone").getVisibility());
    }

    /** Runs the main looper until the screen's load and save tasks have ended. */
    private static void waitUntilIdle(EditAccountActivityDesign1 screen) throws InterruptedException {
        // Idles before checking, so a task that already ended is seen on the first pass; gives up
        // after 200 rounds of 25 ms.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (screen.loadTask == null && screen.saveTask == null) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("the screen's task did not end", false);
    }
}
