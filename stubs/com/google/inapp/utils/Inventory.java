// Stand-in for the in-app billing helper's Inventory (Google Play billing is not available here).
package com.google.inapp.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
