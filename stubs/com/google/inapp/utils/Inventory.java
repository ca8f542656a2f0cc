// Stand-in for the in-app billing helper's Inventory: it owns only the purchases a test has recorded with IabHelper.recordPurchase.
package com.google.inapp.utils;

import java.util.List;

public class Inventory {
    private final List<String> skus;

    Inventory(List<String> skus) {
        this.skus = skus;
    }

    public boolean hasPurchase(String sku) {
        return skus.contains(sku);
    }

    public Purchase getPurchase(String sku) {
        return hasPurchase(sku) ? new Purchase(sku) : null;
    }
}
