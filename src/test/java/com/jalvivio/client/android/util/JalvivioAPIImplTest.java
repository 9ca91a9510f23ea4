/*
 * Runs the loyalty client from JalvivioAPIFactory against a local server, covering refused
 * registrations, sign-in and reuse of the saved card, token refresh, reward sales, messages and
 * check-ins. Most tests call join first, which registers a member under a random email so no test
 * collides with one made earlier. A second client from newClient shares the Robolectric context
 * with the first and sees the card the first one saved. Failures come back as typed exceptions,
 * and the tests check their types, messages and fields.
 */
package com.jalvivio.client.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.JalvivioAPIFactory;
import com.jalvivio.client.android.api.Program;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.app.R;

import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.LocalServer;

/** The loyalty client against the local server; each test signs up its own member. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JalvivioAPIImplTest {

    /**
     * The Robolectric application, passed to every call. Clients made within a test share the
     * state saved through it.
     */
    private Context ctx;
    private JalvivioAPI api;

    @Before
    public void setUp() throws Exception {
        LocalServer.ensureRunning();
        ctx = RuntimeEnvironment.getApplication();
        api = newClient();
    }

    private JalvivioAPI newClient() {
        // The server address comes from the server_selection_default string resource, and
        // "device-1" is passed as the last argument.
        return JalvivioAPIFactory.getInstance(ctx.getString(R.string.server_selection_default), "app", null, null, null, "device-1");
    }

    /** Signs up a new member (100 welcome points) with this client; returns the username. */
    private String join() throws Exception {
        UserFields user = new UserFields();
        // Eight characters of a random UUID make each member's email distinct.
        String email = "m" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        user.setEmail(email);
        user.setPassword("Passw0rd!");
        user.setFirstName("Tess");
        // After registering, the client is signed in as the new member, which later tests rely on
        // when they read getTokenInfo right after join.
        api.register(ctx, user, null, null, true);
        return email;
    }

    private static GuestAuthenticationFields login(String username, String password) {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setUsername(username);
        fields.setPassword(password);
        return fields;
    }

    @Test
    public void refusedRegistrationsNameTheFieldAndTheServersMessage() throws Exception {
        try {
            // Empty fields are refused as invalid inputs, and the message names the field as
            // "password: ".
            api.register(ctx, new UserFields(), null, null, true);
            fail();
        } catch (PxInvalidInputsException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("password: "));
        }
        UserFields taken = new UserFields();
        // join has already registered this email, so registering it again fails with "field:
        // message" text.
        taken.setEmail(join());
        taken.setPassword("Passw0rd!");
        taken.setFirstName("Tess");
        try {
            api.register(ctx, taken, null, null, true);
            fail();
        } catch (PxUniquenessException e) {
            assertEquals("username: Username already taken", e.getMessage());
        }
    }

    @Test
    public void signInIsSavedAndReusedWithTheCardAlone() throws Exception {
        String username = join();
        AccountInformation info = api.signIn(ctx, null, login(username, "Passw0rd!"));
        String card = info.getPrimaryCard().getPrintedCardNumber();
        assertEquals(username, info.getUsername());

        // A fresh client finds the card the sign-in saved, signs in with the card number alone as
        // the same member, and reports that card in its token info.
        JalvivioAPI later = newClient();
        assertTrue(later.hasSavedCard(ctx));
        assertEquals(card, later.getDefaultCardNumber(ctx));
        assertEquals(username, later.signInWithExistingCard(ctx, card).getUsername());
        assertEquals(card, later.getTokenInfo().getPrintedCardNumber());

        try {
            // A sign-in without a password is refused, and the exception lists two authentication
            // methods.
            newClient().signIn(ctx, null, login(username, null));
            fail("a sign-in without password was accepted");
        } catch (PxInsufficientAuthInfoException e) {
            assertEquals(2, e.getAuthenticationMethods().size());
        }
    }

    @Test
    public void accountInformationRefreshesAnExpiredToken() throws Exception {
        String username = join();
        String oldToken = api.getTokenInfo().getAccessToken();
        ((JalvivioAPIImpl) api).tokenExpiresAt = 0;

        // With tokenExpiresAt set to 0, this call must refresh first, so the access token
        // afterwards differs from the one read before.
        AccountInformation info = api.getAccountInformation(ctx);
        // The new member's balance is the 100 welcome points from join.
        assertEquals(100, info.getPointBalances().get(0).getBalance().intValue());
        assertTrue(info.isRegistered());
        assertNotEquals(oldToken, api.getTokenInfo().getAccessToken());
        assertEquals("Tess", api.getUserInformation(ctx, username).getFields().getFirstName());
        assertTrue(api.sendVerificationEmail(ctx, null).endsWith(username));

        try {
            UserFields again = new UserFields();
            again.setEmail(username);
            again.setPassword("Passw0rd!");
            again.setFirstName("Tess");
            // The four-argument register also refuses a taken username and names the field
            // "username".
            newClient().register(ctx, again, null, null);
            fail("a second member with the same username");
        } catch (PxUniquenessException e) {
            assertEquals("username", e.getField());
        }
        // With a forged access token and no refresh token there is no way to renew, so the call
        // fails with an invalid-token error.
        api.getTokenInfo().setAccessToken("forged");
        api.getTokenInfo().setRefreshToken(null);
        try {
            api.getAccountInformation(ctx);
            fail("a forged token was accepted");
        } catch (PxInvalidTokenException expected) {
        }
    }

    @Test
    public void rewardSaleLowersThePoints() throws Exception {
        // Signs in a member that already exists on the server instead of joining, one whose
        // balance covers the drink.
        api.signIn(ctx, null, login("ada@example.com", "Sunrise42"));
        long before = api.getAccountInformation(ctx).getPointBalances().get(0).getBalance().longValue();
        Program program = api.getSaleConfigForAccount(ctx, ctx.getString(R.string.reward_image_url));
        RewardItemConfig drink = program.getItemConfig().get(0);
        assertEquals("DRINK", drink.getCode());

        // One drink at its listed price must succeed and lower the balance by exactly 150 points.
        JSONObject reply = api.executeSaleForAccount(ctx, "ada@example.com", drink, 1, 1, 1, drink.getPrice(), null, null);
        assertEquals("success", reply.getString("result"));
        AccountInformation after = api.getAccountInformation(ctx);
        assertEquals(before - 150, after.getPointBalances().get(0).getBalance().longValue());

        // join switches the client to a new member with 100 points, below the 150 the drink took,
        // so the second sale fails with "Not enough points".
        join();
        try {
            api.executeSaleForAccount(ctx, null, drink, 1, 1, 1, drink.getPrice(), null, null);
            fail("a sale beyond the points");
        } catch (PxException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Not enough points"));
        }
    }

    @Test
    public void messagesAreReadAndDeleted() throws Exception {
        String username = join();
        // A new member starts with three messages, all unread.
        JSONArray messages = api.getMyMessages(ctx, username).getJSONArray("messages");
        assertEquals(3, messages.length());
        assertEquals(3, api.getUnreadMessageCount(ctx));

        // Marking 9003 read and deleting 9001 leaves two messages, 9003 listed second and read.
        // Unread drops from 3 to 1: one deleted, one read.
        api.setMessageAsRead(ctx, "9003");
        assertEquals("success", api.deleteMessage(ctx, username, 9001L).getString("result"));
        messages = api.getMyMessages(ctx, username).getJSONArray("messages");
        assertEquals(2, messages.length());
        assertEquals(9003, messages.getJSONObject(1).getLong("code"));
        assertTrue(messages.getJSONObject(1).getBoolean("messageRead"));
        assertEquals(1, api.getUnreadMessageCount(ctx));

        // Deleting the same message again is refused.
        try {
            api.deleteMessage(ctx, username, 9001L);
            fail("a deleted message was deleted again");
        } catch (PxException expected) {
        }
    }

    @Test
    public void checkInGivesAShortCodeUntilItExpires() throws Exception {
        join();
        // Searches a 5.0 radius around the given point for CAFE stores, and S100 must come first.
        Store store = api.nearbyLocations(ctx, 39.80, -89.64, 5.0, null, "CAFE").get(0);
        assertEquals("S100", store.getCode());

        CheckinReply reply = api.checkIn(ctx, store);
        assertEquals(reply.getShortCardNumber(), api.getShortCardNumberForLocation(ctx, "S100"));
        // Before any check-in at corp there is no code for it. A check-in with a null store is
        // recorded at corp.
        assertNull(api.getShortCardNumberForLocation(ctx, "corp"));
        assertEquals("corp", api.checkIn(ctx, null).getStoreCode());
        try {
            // A repeated check-in at S100 is refused. The exception carries the same short code
            // and an expiration still in the future.
            api.checkIn(ctx, store);
            fail("a second check-in at the same store");
        } catch (PxAlreadyCheckedInException e) {
            assertEquals(reply.getShortCardNumber(), e.getShortCardNumber());
            assertTrue(e.getExpiration().after(new Date()));
        }
        assertNotNull(api.getOneCheckinCode(ctx, "S100"));
    }
}
