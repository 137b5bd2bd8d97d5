/*
 * Shows a system notification whose text comes from a TFNotificationMessage, either one passed in
 * the start intent or one taken from the shared queue mMessageList. Each start request replaces
 * the stored text and posts a notification with the fixed id R.string.app_name at once, so a newer
 * message replaces the shown one instead of stacking. PushThread provides a polling loop that
 * checks the head of the queue about every millisecond and shows it once its mark time has passed.
 */
package org.cocos2dx.TerransForce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.nghichgiangho.tkxd.R;

import java.util.ArrayList;
import java.util.List;

public class TFNotifitionService  extends Service {
	/**
	 * Static, so every instance of the service shares this queue. Only the first entry is checked,
	 * so later entries wait until that one is due.
	 */
	static List<TFNotificationMessage> mMessageList = new ArrayList();

	Context context = this;

	/**
	 * Text of the next notification. It is set by onStart or checkPushStatue and read by
	 * showNotification.
	 */
	String mmessage = "";
	
	public class PushThread implements  Runnable
	{

		public void run() {
			System.out.println("TFNotifitionService.PushThread.run()" + mMessageList.size());

			while (true) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (checkPushStatue())
					showNotification();
			}
		}
	}
	
    public TFNotifitionService(){
    	System.out.println("TFNotifitionService.TFNotifitionService()");
    }

    public TFNotifitionService(Context context){
    }

	public void onCreate() {
        System.out.println("onCreate()" + mMessageList.size());
        super.onCreate();
    }
    
    
    
    @Override  
    public void onStart(Intent intent, int startId) {  
    	// A null intent is skipped. A non-null intent must carry the message extra, or getMessage
    	// throws.
    	if (null != intent)
    	{
    		TFNotificationMessage mnotify =(TFNotificationMessage)intent.getSerializableExtra("org.cocos2dx.TerransForceEngineTest.TerransForce.message");
    		mmessage = mnotify.getMessage();
    		showNotification();
    	}
    }  
  
  
    @Override  
    public void onDestroy() {  
        super.onDestroy();  
    }  
  
    @Override  
    public IBinder onBind(Intent intent) {  
        return null;  
    } 

	/**
	 * Removes the head entry only when its mark is strictly earlier than now. For example, mark
	 * 1000 with now 1001 triggers a notification, while mark 1001 with now 1001 does not.
	 */
	public boolean checkPushStatue() {
		boolean push = false;
		long nowtime = System.currentTimeMillis();
		if (mMessageList.size() > 0)
		{
			if (mMessageList.size() > 0) {
				if (mMessageList.get(0).getMark() < nowtime) {
					push = true;
					mmessage = mMessageList.get(0).getMessage();
					mMessageList.remove(0);
				}
			}
		}
		return push;
	}

	public void showNotification() {
		// 定义Notification的各种属性
		Intent it = new Intent("android.intent.action.MAIN");
		it.setClassName(this, "org.cocos2dx.TerransForce.TerransForce");
		it.addCategory("android.intent.category.LAUNCHER");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pi = PendingIntent.getActivity(this, 0, it, 0);


		Notification.Builder builder = new Notification.Builder(this).setContentTitle("")					.setContentText(mmessage)				.setSmallIcon(R.drawable.icon)					.setAutoCancel(true)									.setOngoing(false)								.setWhen(System.currentTimeMillis())
				.setContentIntent(pi);
		Notification notification;
		// Notification.Builder.build() does not exist below API 16, so the older getNotification()
		// is used there.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			notification = builder.getNotification();
		}
		else{
			notification = builder.build();
		}

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is always the same, so each new notification replaces the previous one.
		manager.notify(R.string.app_name, notification);

	}
}
