// Stand-in for the in-app billing helper's Purchase (Google Play billing is not available here).
package com.google.inapp.utils;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
