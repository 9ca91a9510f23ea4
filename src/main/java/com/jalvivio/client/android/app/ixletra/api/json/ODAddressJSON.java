/*
 * Reads an Open Dining account and its saved addresses into an ODAccounts model. When another
 * provider is current, it returns an empty ODAccounts with none of these fields set.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.ODAccounts;
import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODAddressJSON {

    public static ODAccounts fromJSON(JSONObject jsonObject) {
        ODAccounts odAccounts = new ODAccounts();
        if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
            // optString gives an empty string for a missing key, so absent account and address
            // fields arrive as empty text rather than null.
            odAccounts.setId(jsonObject.optString("id"));
            odAccounts.setEmail(jsonObject.optString("email"));
            odAccounts.setName(jsonObject.optString("name"));
            odAccounts.setFirstName(jsonObject.optString("first_name"));
            odAccounts.setLastName(jsonObject.optString("last_name"));
            List<ODAddress> odAddresses = new ArrayList<ODAddress>();
            // A missing "addresses" array gives null here and is read as no addresses.
            JSONArray jsonArray = jsonObject.optJSONArray("addresses");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                ODAddress odAddress = new ODAddress();
                JSONObject addressObject = jsonArray.optJSONObject(i);
                odAddress.setId(addressObject.optString("id"));
                odAddress.setAddress(addressObject.optString("address"));
                odAddress.setAddress_line_2(addressObject.optString("address_line_2"));
                odAddress.setSpecial_instructions(addressObject.optString("special_instructions"));
                odAddress.setZip(addressObject.optString("zip"));
                odAddress.setCompany(addressObject.optString("company"));
                // Addresses keep the order of the JSON array, and the list is set on the account
                // even when it is empty.
                odAddresses.add(odAddress);
            }
            odAccounts.setAddressList(odAddresses);
        }
        return odAccounts;
    }
}
