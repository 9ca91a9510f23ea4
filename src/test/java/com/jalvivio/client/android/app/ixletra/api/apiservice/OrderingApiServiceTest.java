/*
 * Runs the ordering client's requests against a local server and checks what reaches the listener:
 * store lookup and menu, basket pricing with options, refused products, delivery totals and
 * validation, and the token and order flows of the other providers. Each request goes through a
 * fresh ApiService bound to a Reply, which records the body or error together with the tag the
 * client hands back. await pumps the Robolectric main looper until a tag arrives, so callbacks
 * posted to the main thread are seen. setUp makes OlO the current provider before every test. Most
 * tests chain calls, passing a basket or order id from one reply into the next request.
 */
package com.jalvivio.client.android.app.ixletra.api.apiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.LocalServer;

import com.android.volley.VolleyError;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.ixletra.api.Restaurant;
import com.jalvivio.client.android.app.ixletra.api.helper.PreferencesManagerOlOAPI;
import com.jalvivio.client.android.app.ixletra.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.ixletra.api.json.MenuJSON;
import com.jalvivio.client.android.app.ixletra.api.json.OptionsJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.Menu;
import com.jalvivio.client.android.app.ixletra.api.model.Option;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ordering client against the local ordering API, through a screen's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderingApiServiceTest {

    /** Records the one reply a request gets. */
    static class Reply implements NetworkListener {
        /**
         * Success payload; it stays null when the error callback fires instead, which json()
         * checks before parsing.
         */
        Object body;
        Object error;
        /**
         * Both callbacks set the tag, so a non-null tag means some reply arrived, whether body or
         * error.
         */
        String tag;

        @Override
        public <T> void onResponse(T response, String tag) {
            this.body = response;
            this.tag = tag;
        }

        @Override
        public void onError(Object error, String tag) {
            this.error = error;
            this.tag = tag;
        }

        /**
         * Polls for up to 20 seconds. Each round idles the main looper so queued callbacks run,
         * then sleeps 10 ms so the request can progress off the main thread. If neither callback
         * fired by then, the test fails with "no reply".
         */
        Reply await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (tag == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no reply", tag != null);
            return this;
        }

        /**
         * Parses body.toString(), so this works whether the client delivered a JSONObject or a
         * String. When the request failed, the assertion message carries the error.
         */
        JSONObject json() throws Exception {
            assertTrue("error reply: " + error, body != null);
            return new JSONObject(body.toString());
        }
    }

    /**
     * Runs before each test, so the provider is OlO again even after a test that switched to MM.
     * The server is started only if it is not already running, and the static app context is set
     * before any client is built.
     */
    @Before
    public void setUp() throws Exception {
        LocalServer.ensureRunning();
        BaseAndroidApp.appContext = RuntimeEnvironment.getApplication();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
    }

    /**
     * Builds a new ApiService for each request, with the given Reply as its listener, and lets the
     * lambda issue the request before waiting. Reply keeps only the latest callback, so a lambda
     * that issued two requests would record whichever answered last. Params set on one ApiService
     * do not carry over to the next call.
     */
    private Reply call(java.util.function.Consumer<ApiService> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(new ApiService(RuntimeEnvironment.getApplication(), reply, "OrderingApiServiceTest"));
        return reply.await();
    }

    @Test
    public void restaurantByStoreNumberAndItsMenu() throws Exception {
        // The lookup is by store number S100. The first restaurant in the reply must have id 1001,
        // which the menu request below uses.
        Reply restaurants = call(api -> api.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, "S100"));
        assertEquals(ApiBase.GET_RESTAURANTS_BY_REF_TAG, restaurants.tag);
        JSONObject restaurant = restaurants.json().getJSONArray("restaurants").getJSONObject(0);
        String restaurantId = restaurant.getString("id");
        assertEquals("1001", restaurantId);
        // A real activity is built to check that the restaurants reply, saved through the screen,
        // reads back as a Restaurant with id 1001, delivery allowed and a minimum delivery order
        // of 15. The store is saved on the screen before the restaurant object.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).create().get();
        Store store = new Store();
        store.setCode("S100");
        screen.saveStoreObject(store);
        screen.setRestaurantObject(restaurants.json());
        Restaurant kept = screen.getRestaurantObject();
        assertEquals("1001", kept.getId());
        assertTrue(kept.getCanDeliver());
        assertEquals(15, kept.getMinimumDeliveryOrder());

        Reply menuReply = call(api -> api.getMenuForRestaurant(ApiBase.APP_API_KEY, restaurantId));
        assertEquals(ApiBase.GET_MENU_TAG, menuReply.tag);
        // Parsed with the "mobile-app" argument. Under it, the first product's image suffix is
        // expected to be classic-app.png, and its cost 8.50 is the base price used by the basket
        // tests.
        Menu menu = MenuJSON.fromJSON(menuReply.json(), "mobile-app");
        assertEquals("Burgers", menu.getCategories().get(0).getName());
        assertEquals(8.50, menu.getCategories().get(0).getProducts().get(0).getCost(), 0.001);
        assertEquals("classic-app.png", menu.getCategories().get(0).getProducts().get(0).getImageUrlSuffix());
    }

    @Test
    public void productWithOptionsPricesTheBasket() throws Exception {
        // Opens a basket at restaurant 1001 with an empty third argument. Its id, read from the
        // creation reply, is the target of the add below.
        Reply created = call(api -> api.makeCreateBasketRequest(ApiBase.APP_API_KEY, "1001", ""));
        assertEquals(ApiBase.POST_CREATE_BASKET_TAG, created.tag);
        String basketId = CreateBasketJSON.fromJSON(created.json()).getId();

        // Options are given as one comma-separated string of option ids, not as a JSON array.
        JSONObject product = new JSONObject().put("productid", 101).put("quantity", 2).put("options", "5012,5021");
        Reply added = call(api -> api.makeAddProductToBasket(basketId, product));
        assertEquals(ApiBase.ADD_PRODUCT_TO_BASKET_TAG, added.tag);
        CreateBasket basket = CreateBasketJSON.fromJSON(added.json());
        // (8.50 + 2.75 double + 0.75 cheese) x 2 = 24.00, tax 8% = 1.92
        assertEquals(24.00, Double.parseDouble(basket.getSubTotal()), 0.001);
        // Amounts arrive as strings and are parsed before comparing within 0.001. The total is
        // subtotal plus tax: 24.00 + 1.92 = 25.92.
        assertEquals(1.92, Double.parseDouble(basket.getSalesTax()), 0.001);
        assertEquals(25.92, Double.parseDouble(basket.getTotal()), 0.001);
        // Both chosen options appear as choices on the single product line.
        assertEquals(2, basket.getProducts().get(0).getChoices().size());
    }

    @Test
    public void optionCostsParseUnderACommaLocale() throws Exception {
        // The default Locale is process-wide. It is saved here and restored in finally, so later
        // tests keep their locale even if the assertion throws.
        Locale saved = Locale.getDefault();
        // The German locale writes decimals with a comma, so the JSON cost 2.75 must still parse
        // as 2.75 under it.
        Locale.setDefault(Locale.GERMANY);
        try {
            Option option = OptionsJSON.fromJSON(new JSONObject("{\"id\": 5012, \"name\": \"Double\", \"cost\": 2.75,"
                    + " \"adjustsparentprice\": true, \"adjustsparentcalories\": false, \"children\": false,"
                    + " \"isdefault\": false, \"availability\": {\"always\": true, \"now\": true}}"), "");
            assertEquals(2.75, option.getCost(), 0.001);
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void refusedProductReachesOnErrorWithItsTag() throws Exception {
        String basketId = CreateBasketJSON.fromJSON(
                call(api -> api.makeCreateBasketRequest(ApiBase.APP_API_KEY, "1001", "")).json()).getId();
        // Only option 5021 (the cheese) is chosen and no size, so the server refuses the product.
        JSONObject noSize = new JSONObject().put("productid", 101).put("quantity", 1).put("options", "5021");
        Reply refused = call(api -> api.makeAddProductToBasket(basketId, noSize));
        assertEquals(ApiBase.ADD_PRODUCT_TO_BASKET_TAG, refused.tag);
        // The error object is a VolleyError, and its network response carries the HTTP status 400.
        assertEquals(400, ((VolleyError) refused.error).networkResponse.statusCode);
        // ConvertObjectToString turns the error into the server's message text.
        assertEquals("Please choose Size for Classic Burger",
                Utils.ConvertObjectToString(RuntimeEnvironment.getApplication(), refused.error));
    }

    @Test
    public void deliveryCouponAndTipMakeTheTotalAndDeliveryNeedsAnAddress() throws Exception {
        String basketId = CreateBasketJSON.fromJSON(
                call(api -> api.makeCreateBasketRequest(ApiBase.APP_API_KEY, "1001", "")).json()).getId();
        // Two of product 101 with the double option: (8.50 + 2.75) × 2 = 22.50, the base for the
        // coupon and tax below.
        JSONObject doubles = new JSONObject().put("productid", 101).put("quantity", 2).put("options", "5012");
        call(api -> api.makeAddProductToBasket(basketId, doubles));
        HashMap<String, String> mode = new HashMap<>();
        mode.put("deliverymode", "delivery");
        // setParams runs in the same lambda as the request, so the delivery mode map belongs to
        // the ApiService that sends it.
        call(api -> {
            api.setParams(mode);
            api.makeAddDeliveryModeRequest(basketId);
        });
        // The TENOFF coupon takes 10%: 22.50 × 0.10 = 2.25.
        call(api -> api.makeApplyCouponRequest(basketId, "TENOFF"));
        JSONObject tip = new JSONObject().put("amount", 3);
        CreateBasket basket = CreateBasketJSON.fromJSON(call(api -> api.makeAddTipRequest(basketId, tip)).json());
        // 22.50 - 10% 2.25 + tax 8% of 20.25 = 1.62 + delivery 3.00 + tip 3.00
        assertEquals("delivery", basket.getDeliveryMode());
        assertEquals(2.25, Double.parseDouble(basket.getCouponDiscount()), 0.001);
        // 22.50 − 2.25 = 20.25, plus 1.62 tax, 3.00 delivery and 3.00 tip, gives 27.87.
        assertEquals(27.87, Double.parseDouble(basket.getTotal()), 0.001);

        // Validating with an empty body fails because delivery was chosen without an address. The
        // reply comes through onError but still carries BASKET_VALIDATE_TAG.
        Reply validation = call(api -> api.makeBasketValidateRequest(basketId, new JSONObject()));
        assertEquals(ApiBase.BASKET_VALIDATE_TAG, validation.tag);
        assertEquals("A delivery address is required",
                Utils.ConvertObjectToString(RuntimeEnvironment.getApplication(), validation.error));
    }

    @Test
    public void monkeyMediaStoreAfterFetchingTheAccessToken() throws Exception {
        // Switching the provider changes where the next requests go. setUp sets OlO again for the
        // following tests.
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
        // Removing the saved token forces the client to fetch one before the store request.
        // Afterwards a token starting with "mm-" must be stored.
        new PreferencesManagerOlOAPI(RuntimeEnvironment.getApplication()).remove(ApiBase.MM_ACCESS_TOKEN_VALUE);
        Reply store = call(api -> api.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, "1200"));
        assertEquals(ApiBase.GET_RESTAURANTS_BY_REF_TAG, store.tag);
        assertTrue(store.json().getBoolean("status"));
        assertEquals("Catering", store.json().getJSONArray("serviceChannels").getJSONObject(0).getString("serviceChannelName"));
        assertTrue(new PreferencesManagerOlOAPI(RuntimeEnvironment.getApplication())
                .getStringValue(ApiBase.MM_ACCESS_TOKEN_VALUE).startsWith("mm-"));
    }

    @Test
    public void openDiningOrderAfterGuestTokenAndGrant() throws Exception {
        // The access_token from this reply is then used to ask for the authorization grant, which
        // must be non-empty.
        Reply token = call(api -> api.makeRequestGuestToken("guest@example.com", "", "refresh-token"));
        assertEquals(ApiBase.GET_REFRESH_TOKEN_TAG, token.tag);
        String accessToken = token.json().getString("access_token");
        Reply grant = call(api -> api.makeRequestAuthorizationGrant(accessToken, "guest@example.com"));
        assertTrue(grant.json().getString("authorizationGrant").length() > 0);

        // Creates an empty pickup order at restaurant 1001. The order_id it returns feeds both the
        // item add and the list request.
        Reply order = call(api -> api.createEmptyOrderInOpenDining("1001", "pickup", "", "", ""));
        assertEquals(ApiBase.POST_CREATE_OPEN_DINING_ORDER_TAG, order.tag);
        String orderId = order.json().getString("order_id");
        AddOdOrderItems lemonade = new AddOdOrderItems();
        lemonade.setId("202");
        lemonade.setQuantity(2);
        lemonade.setSize("Large");
        // The add's reply is not inspected. The list request reads the order back instead, with
        // its id and total.
        call(api -> api.addItemToExistingOpenDiningOrder(lemonade, orderId));
        Reply listed = call(api -> api.makeBasketListRequestOD(orderId));
        assertEquals(ApiBase.POST_ORDERS_LIST_TAG, listed.tag);
        CreateBasket basket = CreateBasketJSON.fromJSON(listed.json());
        // (2.50 + 1.00 large) x 2 = 7.00, tax 8% = 0.56
        assertEquals(orderId, basket.getId());
        // 7.00 + 0.56 tax = 7.56, and the listed basket's id is the order id.
        assertEquals(7.56, Double.parseDouble(basket.getTotal()), 0.001);
    }
}
