/*
 * Handles the notification's delete broadcast: moves to the next, longer delay step, then
 * schedules the next game event counting from now.
 */
package com.alteza.gameevents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DismissNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("Here", "Dismiss");
        GameEventScheduler.increaseCurrentScheduleDelay(context);
        GameEventScheduler.scheduleFromNow(context);
    }
}
