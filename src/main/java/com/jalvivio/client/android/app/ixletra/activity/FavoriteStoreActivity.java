package com.jalvivio.client.android.app.ixletra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.FavoriteStoreAdapter;
import com.jalvivio.client.android.app.ixletra.api.Favorites;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's favorite orders: each can be ordered again (a new basket from the favorite) or
 * deleted.
 */
public class FavoriteStoreActivity extends BaseActivity implements NetworkListener {

    private final ArrayList<Favorites> favoritesList = new ArrayList<>();
    private FavoriteStoreAdapter favoritesAdapter;
    private TextView emptyText;
    private ApiService apiService;
    private ProgressDialog progressDialog;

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
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
        if (Utils.isNetworkAvailable(this)) {
            showProgress();
            apiService.makeListFavoriteStoreRequest(Utils.getAuthToken(this));
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /** Deletes the favorite. */
    public void fetchFavoriteListId(Favorites favorite) {
        showProgress();
        apiService.deleteFavoriteSelectionRequest(Utils.getAuthToken(this), String.valueOf(favorite.getId()));
    }

    /** Makes a new basket from the favorite and opens it. */
    public void fetchFavoriteListIdForBasket(Favorites favorite) {
        showProgress();
        apiService.makeCreateBasketFromFavoriteRequest(Utils.getAuthToken(this), String.valueOf(favorite.getId()));
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        hideProgress();
        try {
            switch (tag) {
                case ApiBase.GET_FAVORITE_STORE_LIST_TAG: {
                    JSONArray faves = new JSONObject(response.toString()).optJSONArray("faves");
                    favoritesList.clear();
                    for (int i = 0; faves != null && i < faves.length(); i++) {
                        favoritesList.add(new Gson().fromJson(faves.optJSONObject(i).toString(), Favorites.class));
                    }
                    favoritesAdapter.notifyDataSetChanged();
                    emptyText.setVisibility(favoritesList.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                }
                case ApiBase.DELETE_FAVORITE_SELECTION_TAG:
                    showProgress();
                    apiService.makeListFavoriteStoreRequest(Utils.getAuthToken(this));
                    break;
                case ApiBase.BASKET_CREATE_FROM_FAVORITE_TAG: {
                    JSONObject basket = new JSONObject(response.toString());
                    new PreferencesManager(this).setStringValue("BasketID", basket.optString("id"));
                    BasketActivity.start(this, "");
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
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
