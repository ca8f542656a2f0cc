/*
 * Runs when the scheduled alarm fires: it stamps the last game open time with now and posts the
 * triple-tips notification.
 */
package com.alteza.gameevents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GameEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GameEventScheduler.updateLastGameOpenTime(context);
        NotificationsManager.show3xTipsNotification(context);
    }
}
