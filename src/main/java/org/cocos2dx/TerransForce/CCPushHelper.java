/*
 * Posts, cancels and clears local notifications through the system NotificationManager, using the
 * activity stored by init(Cocos2dxActivity); every other public method is empty or returns a fixed
 * value. A notification is identified by the hash of its message text, so passing the same message
 * to cancelLocalTimer removes what setLocalTimer posted. Each notification method returns 0 on
 * success and -1 when any exception is thrown, for example when init(Cocos2dxActivity) was never
 * called and the activity is still null.
 */
package org.cocos2dx.TerransForce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.nghichgiangho.tkxd.R;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class CCPushHelper {
    protected static Context gContext;
    /**
     * Set only by the single-argument init. Every notification method dereferences it, so that
     * init must run first.
     */
    protected static Cocos2dxActivity mCocos2dxActivity;

    public CCPushHelper() {

    }

    public static void init(Cocos2dxActivity context) {
        mCocos2dxActivity = context;
    }

    /**
     * Ignores its arguments and leaves mCocos2dxActivity unset, as do the other two init overloads
     * below.
     */
    public static void init(Cocos2dxActivity context, boolean bFireFlyPush) { }

    public static void init(Cocos2dxActivity activity, String appId, String appKey) {}

    public static void init(Cocos2dxActivity activity, String appId, String appKey, boolean enable) {}

    public static void delTags(String vTags) {

    }

    public static void setTags(String vTags) {

    }


    public static void setAccount(String vAccount) {

    }

    public static void delAccount() {

    }

    public static String getSDKVersion() {
        return "";
    }

    /**
     * data is parsed as a millisecond timestamp and used only as the time shown on the
     * notification. The notification is posted at once, not scheduled. A non-numeric data makes
     * parseLong throw, which the catch turns into -1.
     */
    public static int setLocalTimer(String data, String message) { //data:时间戳毫秒
        int result = 0;
        try {
            NotificationManager notificationManager = (NotificationManager) mCocos2dxActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent mainIntent = new Intent(mCocos2dxActivity, Cocos2dxActivity.class);
            // Tapping the notification starts Cocos2dxActivity itself.
            PendingIntent mContentIntent = PendingIntent.getActivity(mCocos2dxActivity, 0, mainIntent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mCocos2dxActivity);
            builder.setContentTitle(message);
            builder.setContentText(message);
            builder.setSmallIcon(R.drawable.icon);//小的图标
            builder.setDefaults(Notification.DEFAULT_ALL);//设置使用默认的声音、默认震动、默认闪光
            builder.setContentIntent(mContentIntent);
            builder.setAutoCancel(true);
            builder.setWhen(Long.parseLong(data));
            // The id is message.hashCode(), so posting the same text again replaces the earlier
            // notification instead of adding a second one. cancelLocalTimer depends on this id.
            notificationManager.notify(message.hashCode(), builder.build());
        } catch (Exception e) {
            Log.d("CCPush", e.getMessage());
            result = -1;
        }
        return result;
    }

    public static int cancelLocalTimer(String data, String message) {
        int result = 0;
        try {
            NotificationManager mNm = (NotificationManager) mCocos2dxActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            // data is ignored; only the message text selects which notification is removed.
            mNm.cancel(message.hashCode());
        } catch (Exception e) {
            Log.d("CCPush", e.getMessage());
            result = -1;
        }
        return result;
    }

    public static int cancelAllLocalTimer() {
        int result = 0;
        try {
            NotificationManager mNm = (NotificationManager) mCocos2dxActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app has posted, including those posted by other
            // classes.
            mNm.cancelAll();
        } catch (Exception e) {
            Log.d("CCPush", e.getMessage());
            result = -1;
        }
        return result;
    }

    public static void setDebugMode(boolean bEnable) {

    }

    public static void setPushSwitchState(boolean isOpen) {

    }

    public static void executeAnalytics(String vKey) {

    }

    public static void executeAnalytics(String vKey, HashMap<String, Object> maps) {
    }

    public static void setDebugModeForAnalytics(boolean bEnable) {

    }

    public static JSONObject getParams(Intent intent) {
        return null;
    }

    public static int setSilentTime(int startHour, int startMinute, int endHour, int endMinute) {
        return -1;
    }

    public static int delSilentTime() {
        return -1;
    }

    public static int sendImMessage(String from, String to, String type, String content) {
        return -1;
    }

    /**
     * Holds an event id and its parameter map. The map is stored as passed, not copied.
     */
    static class AnalyticsBean {
        private String eventId;
        private HashMap<String, Object> params;

        public AnalyticsBean(String eventId, HashMap<String, Object> stringObjectHashMap) {
            this.eventId = eventId;
            this.params = stringObjectHashMap;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public HashMap<String, Object> getParams() {
            return params;
        }

        public void setParams(HashMap<String, Object> params) {
            this.params = params;
        }
    }
}
