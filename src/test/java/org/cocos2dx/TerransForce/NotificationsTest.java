/*
 * Checks the two notification paths the native game uses. TerransForce.pushMessage schedules an
 * alarm whose firing starts TFNotifitionService, which posts a notification that opens the game.
 * CCPushHelper's local timers post and cancel notifications at once, keyed by the hash of their
 * text.
 */
package org.cocos2dx.TerransForce;

import static org.cocos2dx.TerransForce.TerransForceTest.idle;
import static org.cocos2dx.TerransForce.TerransForceTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @Test
    public void pushMessageSchedulesAnAlarmWhoseNotificationOpensTheGame() {
        launch(new Intent());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        long before = System.currentTimeMillis();
        // pushMessage(text, 60, 1) asks for a one-off RTC alarm 60 × 1000 = 60000 ms from now,
        // with no repeat interval; a second message adds a second alarm.
        TerransForce.pushMessage("text", 60, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger time is read inside the call, so it lies between before and now, each plus
        // 60000 ms.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
        assertEquals(0, alarm.getIntervalMs());
        TerransForce.pushMessage("later", 120, 1);
        assertEquals(2, alarms.getScheduledAlarms().size());

        alarms.fireAlarm(alarm);
        idle(0);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TFNotifitionService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and started by hand
        // with the recorded intent.
        Robolectric.buildService(TFNotifitionService.class, start).create().startCommand(0, 1);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("text", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent must name TerransForce and resolve against the
        // manifest, or tapping it would open nothing.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(TerransForce.class.getName(), opens.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(opens, 0));

        TerransForce.pushMessage("again", 60, 3);
        // With three repeats the 60 s delay also becomes the repeat interval: 60 × 1000 = 60000
        // ms.
        assertEquals(60000, alarms.getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void localTimersPostAndCancelNotificationsByText() {
        launch(new Intent());
        String when = String.valueOf(System.currentTimeMillis() + 60000);
        // setLocalTimer returns 0 and posts its notification at once, using the text's hashCode as
        // the id.
        assertEquals(0, CCPushHelper.setLocalTimer(when, "a"));
        assertEquals(0, CCPushHelper.setLocalTimer(when, "b"));
        assertNotNull(notifications.getNotification("a".hashCode()));
        assertNotNull(notifications.getNotification("b".hashCode()));

        // The first argument is ignored; cancelling by text removes only a's notification.
        assertEquals(0, CCPushHelper.cancelLocalTimer("ignored", "a"));
        assertEquals(1, notifications.size());
        assertNotNull(notifications.getNotification("b".hashCode()));
        assertEquals(0, CCPushHelper.cancelAllLocalTimer());
        assertEquals(0, notifications.size());

        // A time that is not a number returns -1 and posts nothing.
        assertEquals(-1, CCPushHelper.setLocalTimer("tomorrow", "c"));
        assertEquals(0, notifications.size());
    }
}
