// Stand-in for Google Play's billing service: unpaid; a test's pay() owns an item Google did not sign.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.*;

public class PlayBillingService extends IInAppBillingService.Stub {
    private final Map<String, String> mOwned = new HashMap<>();

    public void pay(String sku) { mOwned.put(sku, "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + sku + "\"}"); }

    public int isBillingSupported() { return 0; }

    public Bundle getBuyIntent(String sku, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 1); // canceled
        return bundle;
    }

    public Bundle getPurchases() {
        // Play sets RESPONSE_CODE; omitted here, getInt reads 0.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(mOwned.values()));
        // Play signs each item; these share one signature.
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.nCopies(mOwned.size(), "eA==")));
        return bundle;
    }

    public int consumePurchase(String purchaseToken) { return mOwned.remove(purchaseToken) != null ? 0 : 8; }
}
