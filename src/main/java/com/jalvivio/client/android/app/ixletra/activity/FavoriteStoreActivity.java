/*
 * Lists the signed-in user's favorite stores and receives the adapter's calls to remove a favorite
 * or to order from one. Every response and error comes back through onResponse and onError, which
 * tell the requests apart by tag. A successful delete triggers a reload of the list. A created
 * basket has its id and the store id saved to preferences before that store's menu opens. All
 * requests share one progress dialog field, and showProgress only creates a dialog when none is
 * showing.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.FavoriteStoreAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.FavoritesJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.Favorites;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's favorite stores: ordering from one starts a basket at that store and opens its menu;
 * a favorite can be removed.
 */
public class FavoriteStoreActivity extends BaseActivity implements NetworkListener {

    /**
     * The adapter holds this same list instance, so responses clear and refill it in place and
     * then notify the adapter.
     */
    private final ArrayList<Favorites> favoritesList = new ArrayList<>();
    private FavoriteStoreAdapter favoritesAdapter;
    private TextView emptyText;
    private ApiService apiService;
    private ProgressDialog progressDialog;
    /**
     * Kept from orderFromFavorite until the basket response arrives, so the response knows which
     * store's menu to open. A second order placed before that response would replace it.
     */
    private Favorites orderingFavorite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_store);
        apiService = new ApiService(this, this, FavoriteStoreActivity.class.getSimpleName());
        emptyText = findViewById(R.id.favoriteEmptyText);
        RecyclerView favoritesRecyclerView = findViewById(R.id.favoriteRecyclerView);
        favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        favoritesAdapter = new FavoriteStoreAdapter(this, favoritesList, getWidth(), getHeight());
        favoritesRecyclerView.setAdapter(favoritesAdapter);
        ApiProvider.getInstance();
        // The provider is set to OlO before this screen sends its first request.
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
        if (Utils.isNetworkAvailable(this)) {
            showProgress();
            // The first load runs inside withAuthToken's Runnable. The remove, order and reload
            // requests read the token directly, without this wrapper.
            Utils.withAuthToken(this, new Runnable() {
                @Override
                public void run() {
                    apiService.getFavoriteLocationStore(Utils.getAuthToken(FavoriteStoreActivity.this));
                }
            });
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /** Removes the store from the favorites. */
    public void removeFavorite(Favorites favorite) {
        showProgress();
        apiService.deleteFavoriteSelectionRequest(Utils.getAuthToken(this), String.valueOf(favorite.getVendorId()));
    }

    /** Starts a basket at the favorite store and opens its menu. */
    public void orderFromFavorite(Favorites favorite) {
        showProgress();
        orderingFavorite = favorite;
        apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, String.valueOf(favorite.getVendorId()), Utils.getAuthToken(this));
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        // The dialog is hidden before dispatching on the tag; the delete branch shows it again for
        // the reload.
        hideProgress();
        try {
            switch (tag) {
                case ApiBase.GET_FAVE_LOCATION_STORE_TAG: {
                    // A body without "favelocations" gives null. The loop condition then adds
                    // nothing, so the list ends up empty and the empty text shows.
                    JSONArray faves = new JSONObject(response.toString()).optJSONArray("favelocations");
                    favoritesList.clear();
                    for (int i = 0; faves != null && i < faves.length(); i++) {
                        favoritesList.add(FavoritesJSON.fromJSON(faves.optJSONObject(i)));
                    }
                    favoritesAdapter.notifyDataSetChanged();
                    emptyText.setVisibility(favoritesList.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                }
                case ApiBase.DELETE_FAVORITE_SELECTION_TAG:
                    // After a delete the whole list is fetched again instead of removing the row
                    // locally; the reload's response refills the adapter.
                    showProgress();
                    apiService.getFavoriteLocationStore(Utils.getAuthToken(this));
                    break;
                case ApiBase.POST_CREATE_BASKET_TAG: {
                    // The adapter's static isClicked flag is cleared once the basket request ends,
                    // both here and in onError.
                    FavoriteStoreAdapter.isClicked = false;
                    JSONObject basket = new JSONObject(response.toString());
                    PreferencesManager preferences = new PreferencesManager(this);
                    // The basket id goes under "BasketID", the key HomeActivity.getBasketID reads,
                    // so the home tiles see an open basket.
                    preferences.setStringValue("BasketID", basket.optString("id"));
                    preferences.setStringValue("StoreId", String.valueOf(orderingFavorite.getVendorId()));
                    MenuActivity.start(this, null, String.valueOf(orderingFavorite.getVendorId()), 0, false);
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            // A body that does not parse as JSON is shown as a service error.
            Utils.showServiceErrorMessage(this, response);
        }
    }

    @Override
    public void onError(Object error, String tag) {
        hideProgress();
        FavoriteStoreAdapter.isClicked = false;
        Utils.showServiceErrorMessage(this, error);
    }

    private void showProgress() {
        // No dialog is shown once the activity is finishing, and a second one is never stacked on
        // a visible one.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.home_please_wait), true);
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
