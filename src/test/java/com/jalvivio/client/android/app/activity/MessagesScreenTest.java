package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.MessageListAdapter;
import com.jalvivio.client.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messages screen loads the member's messages from the loyalty server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesScreenTest {

    @Test
    public void loadsTheMembersMessages() throws Exception {
        String email = Members.registerAndSignIn("msg");
        Main main = (Main) AppScreens.launch();
        AppScreens.waitFor(() -> main.hasSavedCard && shadowOf(main).peekNextStartedActivity() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Messages.class)
                .putExtra(Messages.USERNAME, email);
        Messages screen = Robolectric.buildActivity(Messages.class, intent).setup().get();
        AppScreens.waitFor(() -> screen.task == null);

        ListView list = screen.findViewById(R.id.messages_list);
        assertTrue(list.getAdapter() instanceof MessageListAdapter);
        assertTrue(list.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, screen.deleteSelectedButton.getVisibility());
    }
}
