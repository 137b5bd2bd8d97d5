/*
 * Receives a broadcast that carries a serialized TFNotificationMessage and passes it on by
 * starting TFNotifitionService with the message under the extra key that service reads. The
 * message text is logged first, so a broadcast without that extra throws a NullPointerException
 * before the service starts.
 */
package org.cocos2dx.TerransForce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class TFBroadcastReceiver extends BroadcastReceiver{

	public static final String SER_KEY = "org.cocos2dx.TerransForce.TerransForce.message";

	@Override
	public void onReceive(Context context, Intent intent) {
	    Intent mIntent = new Intent();  
	    mIntent.setClass(context, TFNotifitionService.class); 
		TFNotificationMessage mmessage =  (TFNotificationMessage)intent.getSerializableExtra("org.cocos2dx.TerransForceEngineTest.TerransForce.message");
		Log.v("MyService",  mmessage.getMessage());
	    
		Bundle mBundle = new Bundle(); 
		// 使用与TFNotifitionService读取时相同的key
		mBundle.putSerializable("org.cocos2dx.TerransForceEngineTest.TerransForce.message", mmessage);
		
		mIntent.putExtras(mBundle);  
		// The service shows the notification from onStart as soon as it receives this intent.
		context.startService(mIntent); 
	}

}
