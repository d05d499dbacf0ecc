/*
 * Maps owned SKUs to their purchases, filled by IabHelper's query; getPurchase gives null for an
 * SKU not held.
 */
package com.dorrolor.google.iap;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
}
