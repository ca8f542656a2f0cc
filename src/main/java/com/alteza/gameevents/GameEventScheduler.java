/*
 * Sets one wake-up alarm that later broadcasts to GameEventReceiver, a number of days after a
 * start time and moved to a random allowed afternoon hour. The day count comes from a step index
 * stored under s25, and the last open time is stored under s24. The step grows each time a
 * notification is dismissed and resets through resetCurrentScheduleDelay, so the wait runs 2, 3,
 * 5, 7 and then 10 days. Every schedule call builds the same PendingIntent, so a new alarm
 * replaces the pending one.
 */
package com.alteza.gameevents;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alteza.slovaizslova.utils.HelperUtils;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class GameEventScheduler {

    // Часы, в которые разрешено показывать уведомления
    private final static List<Integer> ALLOWED_HOURS = Arrays.asList(15, 16, 17);

    // Кол-во дней задержки общения с игроком в зависимости от количества его относительной
    // неактивности
    private static int[] delays = new int[]{2, 3, 5, 7, 10};


    private static final int MS_IN_DAY = 1000 * 60 * 60 * 24;
    private static final int MS_IN_HOUR = 1000 * 60 * 60;
    private static final int MS_IN_MINUTE = 1000 * 60;

    // От текущего времени
    public static void scheduleFromNow(Context context) {
        schedule(context, HelperUtils.getCurrentTime());
    }

    // Всегда от последнего открытия игры
    public static void scheduleFromLastGameOpen(Context context) {
        long lastGameOpenTime = readLastGameOpenTime(context);
        schedule(context, lastGameOpenTime);
    }

    // Начало отсчета берем указанное время
    private static void schedule(Context context, long startTime) {
        // The step index is clamped by getCurrentScheduleDelay, so a stored step of 7 still reads
        // delays[4], which is 10 days.
        int scheduledDelay = delays[getCurrentScheduleDelay(context)];
        // The int product fits: the largest step, 10 days, is 864,000,000 ms, below the int limit.
        long gapDelayMS = MS_IN_DAY * scheduledDelay;
        long notifyTime = startTime + gapDelayMS;
        // Переносим время уведомления на случайный разрешенный час, 5 минут

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(notifyTime);
        int minutes = calendar.get(Calendar.MINUTE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        int randomAllowedHour = ALLOWED_HOURS.get(HelperUtils.randInt(0, ALLOWED_HOURS.size() - 1));

        // Example: a start at 14:37 with step 0 gives 14:37 two days later. Removing 37 minutes
        // and 14 hours lands on that day's midnight, and if hour 16 is picked the alarm is at
        // 16:05. Seconds and milliseconds of the start are kept, and hours and minutes are read in
        // the default time zone.
        notifyTime = notifyTime - minutes * MS_IN_MINUTE - hours * MS_IN_HOUR
                + randomAllowedHour * MS_IN_HOUR + 5 * MS_IN_MINUTE;

        Intent intent = new Intent(context, GameEventReceiver.class);
        // Request code 0 and an unchanged intent give the same PendingIntent each time, so set()
        // replaces any alarm still pending for it.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, notifyTime, pIntent);
    }


    //-----------------------------
    // LAST GAME OPEN TIME
    //-----------------------------
    // Время последнего открытия игроком игры
    private static long readLastGameOpenTime(Context context) {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
        // Before any value is stored, now is returned, so scheduleFromLastGameOpen then counts
        // from the present.
        return prefs.getLong("s24", HelperUtils.getCurrentTime());
    }

    public static void updateLastGameOpenTime(Context context) {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("s24", HelperUtils.getCurrentTime());
        editor.commit();
    }

    //-----------------------------
    // SCHEDULE CURRENT DELAY
    //-----------------------------
    private static int getCurrentScheduleDelay(Context context) {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
        int scheduledDelay = prefs.getInt("s25", 0);
        if (scheduledDelay >= delays.length) {
            scheduledDelay = delays.length - 1;
        }
        return scheduledDelay;
    }

    public static void increaseCurrentScheduleDelay(Context context) {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
        int scheduledDelay = prefs.getInt("s25", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored step grows without limit; reads clamp it to the last delay.
        editor.putInt("s25", scheduledDelay + 1);
        editor.commit();
    }

    // Сбрасываем задержку
    public static void resetCurrentScheduleDelay(Context context) {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("s25", 0);
        editor.commit();
    }
}
