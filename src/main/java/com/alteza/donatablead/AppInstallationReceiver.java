/*
 * Records in a static flag whether the latest broadcast received was a package-added action; any
 * other action clears it.
 */
package com.alteza.donatablead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppInstallationReceiver extends BroadcastReceiver {

	private static boolean installed = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
	}

}
