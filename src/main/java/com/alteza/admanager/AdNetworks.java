/*
 * String keys that name ad networks; AdManager uses them as entries of its configured, disabled
 * and order lists, and passes disabled names to Appodeal. ALL_AD_NETWORKS is filled once in the
 * static initializer when the class loads.
 */
package com.alteza.admanager;

import java.util.ArrayList;
import java.util.List;

public class AdNetworks {


    public static final String APPODEAL = "appodeal";
    public static final String ZALVOTIX = "zalvotix";
    public static final String ADCASH = "adcash";
    public static final String OPTIMIZED_ADMOB = "optimized_admob";
    public static final String AMAZON_ADS = "amazon_ads";
    public static final String APPLOVIN = "applovin";
    public static final String CHARTBOOST = "chartboost";
    public static final String MOPUB = "mopub";
    public static final String UNITY_ADS = "unity_ads";
    public static final String MAILRU = "mailru";
    public static final String FACEBOOK = "facebook";
    public static final String ADCOLONY = "adcolony";
    public static final String VUNGLE = "vungle";
    public static final String LIVERAIL = "liverail";
    public static final String YANDEX = "yandex";
    public static final String STARTAPP = "startapp";
    public static final String INMOBI = "inmobi";
    public static final String AVOCARROT = "avocarrot";
    public static final String HOUSE_ADS = "house_ads";
    public static final String FLURRY = "flurry";
    public static final String PUBNATIVE = "pubnative";
    /**
     * The value "admob" is a separate key from OPTIMIZED_ADMOB's "optimized_admob"; neither equals
     * nor equalsIgnoreCase treats them as the same.
     */
    public static final String ADMOB_APPODEAL = "admob";

    /**
     * Holds 21 of the 22 keys; HOUSE_ADS is never added.
     */
    public static List<String> ALL_AD_NETWORKS = new ArrayList<>();

    static {
        ALL_AD_NETWORKS.add(AdNetworks.APPODEAL);

        ALL_AD_NETWORKS.add(AdNetworks.ZALVOTIX);
        ALL_AD_NETWORKS.add(AdNetworks.ADCASH);
        ALL_AD_NETWORKS.add(AdNetworks.OPTIMIZED_ADMOB);
        ALL_AD_NETWORKS.add(AdNetworks.AMAZON_ADS);
        ALL_AD_NETWORKS.add(AdNetworks.APPLOVIN);
        ALL_AD_NETWORKS.add(AdNetworks.CHARTBOOST);
        ALL_AD_NETWORKS.add(AdNetworks.MOPUB);
        ALL_AD_NETWORKS.add(AdNetworks.UNITY_ADS);
        ALL_AD_NETWORKS.add(AdNetworks.MAILRU);
        ALL_AD_NETWORKS.add(AdNetworks.FACEBOOK);
        ALL_AD_NETWORKS.add(AdNetworks.ADCOLONY);
        ALL_AD_NETWORKS.add(AdNetworks.VUNGLE);
        ALL_AD_NETWORKS.add(AdNetworks.LIVERAIL);
        ALL_AD_NETWORKS.add(AdNetworks.YANDEX);
        ALL_AD_NETWORKS.add(AdNetworks.STARTAPP);
        ALL_AD_NETWORKS.add(AdNetworks.INMOBI);
        ALL_AD_NETWORKS.add(AdNetworks.AVOCARROT);
        ALL_AD_NETWORKS.add(AdNetworks.FLURRY);
        ALL_AD_NETWORKS.add(AdNetworks.PUBNATIVE);
        ALL_AD_NETWORKS.add(AdNetworks.ADMOB_APPODEAL);
    }

}
