package com.alteza.slovaizslova.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Random;

public class HelperUtils {

    private static final Random random = new Random();

    /**
     * A random number from min to max, both included.
     */
    public static int randInt(int min, int max) {
        return random.nextInt(max - min + 1) + min;
    }

    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
