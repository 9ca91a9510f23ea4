package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.MessageListAdapter;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalServer;

/** The messages screen loads the member's messages from the loyalty server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesScreenTest {

    @Test
    public void loadsTheMembersMessages() throws Exception {
        LocalServer.ensureRunning();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(RuntimeEnvironment.getApplication());
        UserFields user = new UserFields();
        user.setEmail("msg-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com");
        user.setPassword("Passw0rd!");
        AppUtil.sPxAPI.register(RuntimeEnvironment.getApplication(), user, null, null, true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Messages.class)
                .putExtra(Messages.USERNAME, user.getEmail());
        Messages screen = Robolectric.buildActivity(Messages.class, intent).setup().get();
        AppScreens.waitFor(() -> screen.task == null);

        ListView list = screen.findViewById(R.id.messages_list);
        assertTrue(list.getAdapter() instanceof MessageListAdapter);
        assertTrue(list.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, screen.deleteSelectedButton.getVisibility());
    }
}
