/*
 * Walks the bonus reminder from first start to tap. Starting the game schedules one alarm aimed at
 * the event receiver, and firing it posts the bonus notification. Each dismissal reschedules the
 * reminder further out. Starting the game from the tap's intent sets a triple tips bonus and
 * brings the reminder back to two days. Two helpers fire a pending intent's saved broadcast and
 * check that exactly one alarm is set, on the right day and at the right time.
 */
package com.alteza.gameevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alteza.slovaizslova.ProgramA;
import com.alteza.slovaizslova.activity.MainActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class GameEventsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void theAlarmPostsTheBonusNotificationWhoseDismissalBacksOffAndWhoseTapGrantsTheBonus() {
        ProgramA.start();
        assertReminderInDays(2);

        deliver(alarms.peekNextScheduledAlarm().operation);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Новый бонус!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("3х подсказок за угаданные слова!",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Each dismissal leaves a single alarm, since the check demands exactly one, and the gap
        // grows from 2 days to 3 and then 5.
        deliver(notification.deleteIntent);
        assertReminderInDays(3);
        deliver(notification.deleteIntent);
        assertReminderInDays(5);

        // The tap's intent is read from the shadow and used to start the game afresh, as a device
        // would start it from the notification.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        ProgramA game = ProgramA.start(tapped);
        assertEquals(3, GameBonusesManager.tipsBonusX);
        // After this start the stored "s25" value is 0, where the default -1 would show that
        // nothing was written.
        assertEquals(0, game.prefs().getInt("s25", -1));
        assertReminderInDays(2);
    }

    private void deliver(PendingIntent pendingIntent) {
        app.sendBroadcast(shadowOf(pendingIntent).getSavedIntent());
        // Sending only queues the broadcast, and idling the main looper runs the receiver, so the
        // checks after deliver see what it did.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One reminder is set, at five past 15, 16 or 17 o'clock this many days from now. */
    private void assertReminderInDays(int days) {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(GameEventReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, days);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only the calendar day is compared with now plus the given days, because the hour may be
        // 15, 16 or 17.
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 15 && at.get(Calendar.HOUR_OF_DAY) <= 17);
        assertEquals(5, at.get(Calendar.MINUTE));
    }
}
