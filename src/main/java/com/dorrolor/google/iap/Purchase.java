/*
 * Wraps one purchase's JSON, parsed once in the constructor, which throws JSONException on bad
 * input; the getters read productId, developerPayload and purchaseToken, falling back to
 * optString's empty default when a key is absent.
 */
package com.dorrolor.google.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject mJson;

    public Purchase(String jsonPurchaseInfo) throws JSONException { mJson = new JSONObject(jsonPurchaseInfo); }
    public String getSku() { return mJson.optString("productId"); }
    public String getDeveloperPayload() { return mJson.optString("developerPayload"); }
    public String getToken() { return mJson.optString("purchaseToken"); }
    public String toString() { return "PurchaseInfo:" + mJson; }
}
