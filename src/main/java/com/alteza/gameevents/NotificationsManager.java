/*
 * Builds and posts the triple-tips notification with default sound and vibration. Tapping it opens
 * MainActivity with an extra marking the launch as coming from the game event. Swiping it away
 * fires DismissNotificationReceiver, which reschedules with a longer delay.
 */
package com.alteza.gameevents;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.constants.CommonConstants;

public class NotificationsManager {

    /**
     * Fixed id, so a new notification replaces any earlier one still shown.
     */
    private static final int MSG_ID = 34829125;

    public static void show3xTipsNotification(Context context) {
        Log.e("", "show3xTipsNotification");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon_words_slova_notif2).
                setContentTitle("Новый бонус!").setContentText("3х подсказок за угаданные слова!").setAutoCancel(true);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra(CommonConstants.NAVIGATE_FROM_GAME_EVENT, true);
        // NEW_TASK is required to start an activity from a non-activity context; SINGLE_TOP reuses
        // the activity if it is already on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        //Pending intent to hitup when notification dismissed
        Intent deleteIntent = new Intent(context,DismissNotificationReceiver.class);
        // Request code 0 does not clash with the alarm's PendingIntent, because this intent
        // targets a different receiver component.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setDeleteIntent(pendingIntent);

        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(MSG_ID, notification);
    }

}
