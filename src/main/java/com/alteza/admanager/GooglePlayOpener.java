/*
 * Opens a link by trying the market URL first and, if no installed app can handle it, the web URL.
 * Each attempt builds an ACTION_VIEW intent and starts it only when queryIntentActivities finds at
 * least one handler.
 */
package com.alteza.admanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class GooglePlayOpener {
    
    /**
     * The browser attempt's result is dropped, so when neither URL resolves, nothing opens and the
     * caller gets no signal.
     */
    public static void openMarketOrWeb(Context context, String urlMarket, String urlBrouser) {
        if (!tryToOpenMarket(context, urlMarket)) {
            tryToOpenBrouser(context, urlBrouser);
        }
    }

    private static boolean tryToOpenMarket(Context context, String urlMarket) {
        Uri uri = Uri.parse(urlMarket);
        if (uri != null) {
            Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);

            PackageManager manager = context.getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(googlePlayIntent, 0);
            // Checking for a handler first means startActivity runs only when some activity can
            // take the intent.
            if (infos.size() > 0) {
                context.startActivity(googlePlayIntent);
                return true;
            }
        }

        return false;
    }

    private static boolean tryToOpenBrouser(Context context, String urlBrouser) {
        Uri uri = Uri.parse(urlBrouser);
        if (uri != null) {
            Intent brouserIntent = new Intent(Intent.ACTION_VIEW, uri);
            PackageManager manager = context.getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(brouserIntent, 0);
            if (infos.size() > 0) {
                context.startActivity(brouserIntent);
                return true;
            }
        }

        return false;
    }

}
