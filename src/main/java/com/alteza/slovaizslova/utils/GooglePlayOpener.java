/*
 * Opens a link with an installed app, trying the market link first and the web link only when no
 * activity can handle the market one. Both helpers parse the link and build an ACTION_VIEW intent
 * for it. They then ask the package manager which activities resolve that intent, and start one
 * only if the list is non-empty, returning whether they did.
 */
package com.alteza.slovaizslova.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class GooglePlayOpener {
	
	public static void openMarketOrWeb(Context context, String marketLink, String webLink) {
		// The browser attempt's result is dropped, so if neither link resolves nothing opens and
		// no error is raised.
		if (!tryToOpenMarket(context, marketLink)) {
			tryToOpenBrouser(context, webLink);
		}
	}

	private static boolean tryToOpenMarket(Context context, String marketLink) {
        Uri uriUrl = Uri.parse(marketLink);
        if (uriUrl != null) {
            Intent launchMarket = new Intent(Intent.ACTION_VIEW, uriUrl);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(launchMarket, 0);
            // Checking for resolvers first keeps startActivity from throwing
            // ActivityNotFoundException when no app handles the intent.
            boolean isIntentSafe = activities.size() > 0;
            if(isIntentSafe){
            	context.startActivity(launchMarket);
            	return true;
            }
        }
		return false;
	}

	private static boolean tryToOpenBrouser(Context context, String webLink) {
        Uri uriUrl = Uri.parse(webLink);
        if (uriUrl != null) {
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(launchBrowser, 0);
            boolean isIntentSafe = activities.size() > 0;
            if(isIntentSafe){
            	context.startActivity(launchBrowser);
            	return true;
            }
        }
		return false;
	}
	
}
