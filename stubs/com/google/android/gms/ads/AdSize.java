// Stand-in for AdMob's AdSize (a parameter type of the banner adapter).
package com.google.android.gms.ads;

public class AdSize {
}
