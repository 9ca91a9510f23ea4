/*
 * Seeds PreferencesManager with an empty BasketID and a SelectedItem holding one mandatory Size
 * group that requires one of two options. It then opens AddItemQuantityActivity for that item and
 * taps buy now without choosing a size. The test checks that an alert names the minimum and the
 * group, that no screen starts, and that no basket id is stored.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The item screen refuses to add an item while a required option group has nothing chosen. */
@RunWith(RobolectricTestRunner.class)
public class AddItemRequiredOptionTest {

    @Test
    public void requiredSizeLeftUnchosenIsRefused() throws Exception {
        PreferencesManager preferences = new PreferencesManager(RuntimeEnvironment.getApplication());
        // BasketID starts empty, so finding it still empty at the end shows that no basket was
        // created.
        preferences.setStringValue("BasketID", "");
        preferences.setStringValue("SelectedItem", "{\"imagepath\":\"\",\"optiongroups\":[{\"id\":504,\"description\":\"Size\","
                + "\"mandatory\":true,\"minselects\":\"1\",\"maxselects\":\"1\",\"options\":[{\"id\":5041,\"name\":\"Regular\",\"cost\":0},"
                + "{\"id\":5042,\"name\":\"Large\",\"cost\":1.0}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddItemQuantityActivity.class)
                .putExtra(AddItemQuantityActivity.MENU_NAME_ARG, "Lemonade")
                .putExtra(AddItemQuantityActivity.ITEM_PRICE, "2.5").putExtra(AddItemQuantityActivity.ITEM_CALORIES, "160");
        AddItemQuantityActivity item = Robolectric.buildActivity(AddItemQuantityActivity.class, intent).setup().get();
        // The wait lasts until the screen has parsed the one option group from SelectedItem.
        AppScreens.waitFor(() -> item.optionGroups.size() == 1);

        item.findViewById(R.id.buyNowButtonTextView).performClick();

        // The message is built from minselects "1" and the group's description, "Size".
        assertEquals("Please select minimum 1 options for Size", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(item).getNextStartedActivity());
        assertEquals("", preferences.getStringValue("BasketID"));
    }
}
