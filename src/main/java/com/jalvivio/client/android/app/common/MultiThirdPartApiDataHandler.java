/*
 * Process-wide store, reached through the static instance, for third-party SSO clients and the
 * call state of each. When the instance is built it loads the SSO model list through AppUtil and
 * derives a per-client-id map and a de-duplicated list from it. Call state lives in a map from
 * MultiThirdPartyKey to MultiThirdPartyValues. The key type does not override equals or hashCode,
 * so lookups by credentials or urls scan the entries instead of calling get.
 */
package com.jalvivio.client.android.app.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class will handle Multi Third Party Api Pair {clientId, clientSecretId} and store status and data associated with it.
 */
public class MultiThirdPartApiDataHandler {
    public HashMap<MultiThirdPartyKey, MultiThirdPartyValues> valuesByKey = new HashMap<MultiThirdPartyKey, MultiThirdPartyValues>();
    /**
     * Holds one model per client id, and a later model with the same id replaces an earlier one.
     */
    public HashMap<String, MultiThirdPartySSOModel> ssoModelsByClientId = new HashMap<String, MultiThirdPartySSOModel>();
    /**
     * putMultiThirdPartyApi(clientId, url, webView) keys this map by url and stores the client id
     * in the entry.
     */
    public HashMap<String, MultiPartyWebview> webviewsByUrl = new HashMap<String, MultiPartyWebview>();
    /**
     * Holds the values of ssoModelsByClientId in HashMap iteration order, which need not match the
     * order of ssoModels.
     */
    public ArrayList<MultiThirdPartySSOModel> uniqueSsoModels = new ArrayList<MultiThirdPartySSOModel>();
    public static final MultiThirdPartApiDataHandler instance = new MultiThirdPartApiDataHandler();
    /**
     * Instance field initialisers run before the constructor body, so this list is loaded by the
     * time the constructor reads it; the constructor allows for a null list.
     */
    public ArrayList<MultiThirdPartySSOModel> ssoModels = AppUtil.getTriedPartyServicesList(BaseAndroidApp.getAppContext());


    public MultiThirdPartApiDataHandler() {
        // Example: models for clients A, B, A give a map and a unique list of two entries, with
        // the second A model kept.
        if (ssoModels != null && !ssoModels.isEmpty()) {
            for (MultiThirdPartySSOModel item : ssoModels) {
                ssoModelsByClientId.put(item.getClientId(), item);
            }
        }


        if (!ssoModelsByClientId.isEmpty()) {
            for (HashMap.Entry<String, MultiThirdPartySSOModel> entry : ssoModelsByClientId.entrySet()) {
                MultiThirdPartySSOModel ssoModel = entry.getValue();
                uniqueSsoModels.add(ssoModel);
            }
        }
    }

    public static MultiThirdPartApiDataHandler GetInstance() {
        return instance;
    }

    /**
     * Returns the live list in its original order, duplicates included.
     */
    public List<MultiThirdPartySSOModel> getMultiThirdPartySSOModels() {
        return ssoModels;
    }

    public ArrayList<MultiThirdPartySSOModel> getMultiThirdPartySSOModelsRemoveDeplicateAndNull() {
        return uniqueSsoModels;
    }

    /**
     * Stores the url on the given key so that findMultiThirdPartyKeyByWebUrl and
     * findMultiThirdPartyValues(String) can match it later.
     */
    public void updateMultiThirdPartyKey(MultiThirdPartyKey key, String url) {
        if (key == null)
            key = new MultiThirdPartyKey();

        key.setUrl(url);

    }

    /**
     * The value can be read back through get only with this same key instance, because keys match
     * by identity.
     */
    public void putMultiThirdPartyApi(MultiThirdPartyKey key, MultiThirdPartApiStatus status, Bundle bundle) {
        valuesByKey.put(key, createMultiThirdPartyValues(status, bundle));
    }

    /**
     * A new key object is made on each call, so calling twice with the same credentials leaves two
     * entries, and the credential search returns whichever one it meets first.
     */
    public void putMultiThirdPartyApi(String clientId, String clientSecretId, String requestAuthGrantUrl, MultiThirdPartApiStatus status) {

        MultiThirdPartyKey thirdPartyKey = new MultiThirdPartyKey();
        thirdPartyKey.setClientID(clientId);
        thirdPartyKey.setClientSecret(clientSecretId);
        thirdPartyKey.setRequestAuthGrantUrl(requestAuthGrantUrl);

        valuesByKey.put(thirdPartyKey, createMultiThirdPartyValues(status, null));

    }

    public void putMultiThirdPartyApi(String clientId, String url, WebView webView) {
        // Replaces any earlier WebView registered under the same url.
        webviewsByUrl.put(url, createMultiPartyWebview(clientId, webView));
    }

    /**
     * Removes only the WebView stored under the matching key.
     */
    public void removeMultiThirdPartyKeyByURLWebview(String url) {

        Iterator iterator = webviewsByUrl.entrySet().iterator();

        while (iterator.hasNext()) {
            HashMap.Entry<String, MultiPartyWebview> pair = (HashMap.Entry<String, MultiPartyWebview>)iterator.next();
            if (url.equals(pair.getKey())) {
                iterator.remove();
                // keys are unique, so there is nothing further to remove
                break;
            }

        }

    }

    /**
     * Returns the entry whose key equals the url, or null when no entry matches.
     */
    public MultiPartyWebview findMultiThirdPartyKeyByURLWebview(String url) {

        Iterator iterator = webviewsByUrl.entrySet().iterator();

        while (iterator.hasNext()) {
            HashMap.Entry<String, MultiPartyWebview> pair = (HashMap.Entry<String, MultiPartyWebview>)iterator.next();
            if (url.equals(pair.getKey())) {
                return pair.getValue();
            }

        }

        return null;

    }

    /**
     * Matches only when both the client id and the secret are non-empty and equal to the
     * arguments; the first match in iteration order wins, and null is returned when nothing
     * matches.
     */
    public MultiThirdPartyValues findMultiThirdPartyValues(String partyId, String secretId) {
        MultiThirdPartyKey foundKey = null;

        Iterator iterator = valuesByKey.entrySet().iterator();

        while (iterator.hasNext()) {
            HashMap.Entry<MultiThirdPartyKey, MultiThirdPartyValues> pair = (HashMap.Entry<MultiThirdPartyKey, MultiThirdPartyValues>)iterator.next();
            String clientId = pair.getKey().getClientID();
            String clientSecret = pair.getKey().getClientSecret();
            if (!TextUtils.isEmpty(clientId) && clientId.equals(partyId) && !TextUtils.isEmpty(clientSecret) && clientSecret.equals(secretId)) {
                foundKey = pair.getKey();
                break;
            }
        }

        if (foundKey != null)
            return valuesByKey.get(foundKey);

        return null;
    }

    /**
     * Finds the key through its url field, so only keys that were given a url through
     * updateMultiThirdPartyKey can be found.
     */
    public MultiThirdPartyValues findMultiThirdPartyValues(String url) {
        MultiThirdPartyKey foundKey = findMultiThirdPartyKeyByWebUrl(url);

        if (foundKey != null)
            return valuesByKey.get(foundKey);

        return null;
    }

    public MultiThirdPartyValues findMultiThirdPartyValuesByPosition(int position) {

        // Positions index ssoModels, not uniqueSsoModels; -1 and positions past the end give null.
        if (position == -1 || position >= ssoModels.size()) {
            return null;
        }

        MultiThirdPartySSOModel ssoModel = ssoModels.get(position);

        if (ssoModel != null) {
            // Example: if position 0 holds a model with client id A and secret S, this returns the
            // values stored under a key with A and S, or null if none was put.
            MultiThirdPartyValues values = findMultiThirdPartyValues(ssoModel.getClientId(), ssoModel.getClientSecret());

            return values;
        }

        return null;
    }

    public MultiThirdPartySSOModel findMultiThirdPartySSOModelByPosition(int position) {
        if (position == -1 || position >= ssoModels.size()) {
            return null;
        }

        return ssoModels.get(position);
    }


    /**
     * Returns the first key whose request auth grant url is non-empty and equals the argument, or
     * null.
     */
    public MultiThirdPartyKey findMultiThirdPartyKeyByRequestAuthGrantUrl(String connectToken) {
        MultiThirdPartyKey matchingKey = null;

        Iterator iterator = valuesByKey.entrySet().iterator();

        while (iterator.hasNext()) {
            HashMap.Entry<MultiThirdPartyKey, MultiThirdPartyValues> pair = (HashMap.Entry<MultiThirdPartyKey, MultiThirdPartyValues>)iterator.next();
            String requestAuthGrantUrl = pair.getKey().getRequestAuthGrantUrl();
            if (!TextUtils.isEmpty(requestAuthGrantUrl) && requestAuthGrantUrl.equals(connectToken)) {
                matchingKey = pair.getKey();
                break;
            }

        }

        return matchingKey;
    }


    /**
     * Does the same scan on the url field that updateMultiThirdPartyKey sets.
     */
    public MultiThirdPartyKey findMultiThirdPartyKeyByWebUrl(String webUrl) {
        MultiThirdPartyKey keyRef = null;

        Iterator iterator = valuesByKey.entrySet().iterator();

        while (iterator.hasNext()) {
            HashMap.Entry<MultiThirdPartyKey, MultiThirdPartyValues> pair = (HashMap.Entry<MultiThirdPartyKey, MultiThirdPartyValues>)iterator.next();
            String url = pair.getKey().getUrl();
            if (!TextUtils.isEmpty(url) && url.equals(webUrl)) {
                keyRef = pair.getKey();
                break;
            }
        }

        return keyRef;

    }


    public HashMap<MultiThirdPartyKey, MultiThirdPartyValues> getMultiThirdPartyKeyMultiThirdPartyValuesHashMap() {
        return valuesByKey;
    }

    public MultiThirdPartyValues createMultiThirdPartyValues(MultiThirdPartApiStatus status, Bundle bundle) {
        MultiThirdPartyValues values = new MultiThirdPartyValues();
        values.setMultiThirdPartApiStatus(status);
        values.setBundle(bundle);

        return values;
    }

    public MultiPartyWebview createMultiPartyWebview(String clientId, WebView webView) {
        MultiPartyWebview multiPartyWebview = new MultiPartyWebview();
        multiPartyWebview.setClientId(clientId);
        multiPartyWebview.setWebView(webView);

        return multiPartyWebview;
    }


    /**
     * Empties both SSO lists, the client id map and the call-state map, but webviewsByUrl keeps
     * its entries. The list cleared first is the same object that getMultiThirdPartySSOModels
     * returns.
     */
    public void clear() {

        ssoModels.clear();
        valuesByKey.clear();
        uniqueSsoModels.clear();
        ssoModelsByClientId.clear();

    }


}
