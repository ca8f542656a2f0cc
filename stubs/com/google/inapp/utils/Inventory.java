// Stand-in for the in-app billing helper's Inventory: nothing is ever bought here, so it owns nothing.
package com.google.inapp.utils;

public class Inventory {

    public boolean hasPurchase(String sku) {
        return false;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
