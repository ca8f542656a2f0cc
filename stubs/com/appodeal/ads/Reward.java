// Stand-in for Appodeal's rewarded-video reward.
package com.appodeal.ads;

public interface Reward {
    double getAmount();

    String getCurrency();
}
