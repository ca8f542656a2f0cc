/*
 * Disconnects the shared client held by ResourcesManager whenever this broadcast arrives, unless
 * MainActivity.gameOnTop is set or no client exists.
 */
package com.alteza.slovaizslova.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alteza.slovaizslova.activity.MainActivity;

public class DisconnectAlarm extends BroadcastReceiver {

	public DisconnectAlarm() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!MainActivity.gameOnTop && ResourcesManager.client != null) {
			ResourcesManager.client.disconnect();
		}
	}

}
