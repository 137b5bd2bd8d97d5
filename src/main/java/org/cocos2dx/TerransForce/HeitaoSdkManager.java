/*
 * Connects the game's native code to the Soha SDK. It starts the SDK, drives login, logout and
 * payment, and reports each outcome back to native code through callBack. Results flow from the
 * SDK listener objects into resultCallback, which queues the native call on the GL thread with the
 * function id stored earlier by init(String, int). Static fields hold the shared session state
 * (login flag, user id, token), which native code reads through the getters. init(Activity) must
 * run before any SDK call, because it sets mActivity and the main-thread handler; without that
 * handler, runOnMainThread drops its task.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.nghichgiangho.tkxd.R;
import com.soha.sdk.LoginCallback;
import com.soha.sdk.LogoutCallback;
import com.soha.sdk.PaymentCallback;
import com.soha.sdk.SohaSDK;
import com.soha.sdk.login.model.SohaLoginResult;
import com.soha.sdk.payment.model.SohaPaymentResult;
import com.soha.sdk.utils.SohaPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HeitaoSdkManager {
    /**
     * Set true only by a successful login. It is cleared on login error or cancel, on logout and
     * in exitGame. startGame and isLogined only return it.
     */
    public static boolean loginState = false;//登录状态
    public static String custom = "";
    public static String token = "";
    /**
     * Set equal to platformUserId on each successful login.
     */
    public static String userid = "";
    public static String platformId = "";
    public static String platformUserId = "";
    public static String Tag = "SDKManager";

    private static Activity mActivity;
    /**
     * Created in init(Activity) on the activity's main looper. runOnMainThread posts through it.
     */
    protected static Handler sMainThreadHandler;



    //登录成功
    private static int LOGIN_IN_SUCESS = 1;
    //登录失败
    private static int LOGIN_IN_FAIL = 2;
    //注销登录成功
    private static  int LOGIN_OUT_SUCESS = 3;
    //注销登录失败
    private static  int LOGIN_OUT_FAIL = 4;
    //支付成功
    private static int PAY_SUCESS = 5;
    //支付失败
    private static int PAY_FAIL = 6;
    //分享成功
    private static int LOGIN_SHARE_SUCESS = 7;
    //分享失败
    private static int LOGIN_SHARE_FAIL = 8;

    private static int EXIT_GAME = 100;
    private static int ACCELEROMETER_NOTICE = 9;//陀螺仪

    /**
     * Passed to the native callBack with every result. It stays 0 until init(String, int) stores
     * an id, and all results share that one id.
     */
    private static int fuctionID;
    /**
     * Reported to native code as the text "True" or "False" by isNotchScreen.
     */
    private static boolean isNotch = false;

    //glSurfaceView对象
    protected static GLSurfaceView sGLSurfaceView;

    private static LoginCallback mLoginListener = new LoginCallback() {

        @Override
        public void onSuccess(SohaLoginResult result) {
            // The user id and token are stored before loginState changes and before the result is
            // queued, so native code that reads the getters after the callback sees the new
            // values.
            platformUserId = result.getUserId();
            userid = platformUserId;
            token = result.getAccessToken();
            Log.i(Tag, "LOGIN_IN_SUCESS");
            loginState = true;
            resultCallback(LOGIN_IN_SUCESS, "LOGIN_IN_SUCESS");
        }

        @Override
        public void onError() {
            loginState = false;
            Log.i(Tag,"LOGIN_IN_FAIL");
            resultCallback(LOGIN_IN_FAIL,"LOGIN_IN_FAIL");
        }

        @Override
        public void onCancel() {
            loginState = false;
            Log.i(Tag,"LOGIN_IN_CANCEL");
            // A cancelled login is reported with the failure code, like an error. Only the
            // description text tells them apart.
            resultCallback(LOGIN_IN_FAIL,"LOGIN_IN_CANCEL");
        }
    };

    private static LogoutCallback mLogoutListener = new LogoutCallback() {

        @Override
        public void onLogout() {
            // Asks for a new login right after logout. login() only posts its work 300 ms later,
            // so loginState is already false when the login screen opens.
            login();
            loginState = false;
            resultCallback(LOGIN_OUT_SUCESS,"注销成功");
        }
    };

    /**
     * Only a successful payment is forwarded to native code; onCancel and onError do nothing.
     */
    private static PaymentCallback mOnPayListener = new PaymentCallback() {

        @Override
        public void onSuccess(SohaPaymentResult paymentResult) {
            Runnable mRunnable = new Runnable()
            {
                @Override
                public void run ()
                {
                    resultCallback(PAY_SUCESS,"PAY_SUCESS");
                }


            };
            // new Handler() binds to the looper of the thread that calls onSuccess, so this
            // callback must arrive on a looper thread such as the main thread. The success code
            // reaches resultCallback 3000 ms later.
            new Handler().postDelayed(mRunnable, 3000); //使用handler的postDelayed延时回调支付结果
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError() {
        }
    };

    /**
     * Must be called before login, pay, logout or the exit dialog, because those use mActivity and
     * runOnMainThread. The SDK language is set before the SDK init call, which also registers the
     * logout listener.
     */
    public static void init(Activity activity) {
        mActivity = activity;
        sMainThreadHandler = new Handler(mActivity.getMainLooper());
        System.out.println("-----初始化soha SDK----");
        SohaSDK.getInstance().setLanguage(mActivity, "vi");

        SohaSDK.getInstance().init(mActivity, mLogoutListener);
        System.out.println("----初始化soha SDK end----");
    }

    public static void setIsNotch(boolean enable) {
        isNotch = enable;
    }

    /**
     * Implemented in native code. Java code calls it only from the GL thread, through
     * resultCallback.
     */
    private static native void callBack(int fuctionid,int result,String desc);
    private static native void updatecallBack();
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    public static void onDestroy(TerransForce rootActivity) {
    }
    public static void onPause(TerransForce rootActivity) {
    }
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
    public static void onResume(TerransForce rootActivity, Intent intent) {
    }
    public static void onStart(TerransForce rootActivity) {
        // Each call starts a login request, and its result arrives later through mLoginListener.
        login();
    }
    public static void onStop(TerransForce rootActivity) {
    }
    public static void onUseGiftCode(String giftCode) {
    }
    public static void setDebugEnable(boolean enable) {
    }
    public static void setLogEnable(boolean enable) {
    }

    /**
     * Can be called from any thread. The native callBack is queued on the GL thread of the
     * Cocos2dxGLSurfaceView singleton and uses the shared fuctionID.
     */
    public static void resultCallback(final int nResult,final String desc){//SDK回调
        Log.d(Tag,"result SDKCallBack ...."+nResult);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Log.d(Tag,"SDKCallBack....fuctionID:  "+nResult);
                callBack(fuctionID,nResult,desc);
            }
        });
    }
    public static void enterGame(String acc, String vip_level, String level, String userName, String server_id, String server_name){
        // Registers the player's account, level, name and server id with the SDK. GameLevelChanged
        // makes the same call.
        SohaSDK.getInstance().mapUserGame(mActivity, acc, level, userName, server_id);

    }
    private static void exitGame(){
        //游戏退出时调用此方法
        loginOut();
        loginState = false;
        // Both finish() and System.exit(0) run on the calling thread, and nothing in this method
        // runs after System.exit.
        mActivity.finish();
        System.exit(0);
    }
    public static boolean startGame(){
        Log.d(Tag,"start startGame...");
        return loginState;
    }
    /**
     * Asynchronous: the SDK login screen opens on the main thread about 300 ms later, and the
     * outcome comes back through mLoginListener.
     */
    public static void login(){
        Log.d(Tag,"login...");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SohaSDK.getInstance().login(mActivity,mLoginListener);
            }
        });

    }
    /**
     * Posts a fixed notification with id 2 on a channel named after the package. Tapping it
     * relaunches the app with action_notification_game_push set to true, the extra that
     * setClickNoti reads.
     */
    private static void showNotification() {
        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
        intent.putExtra("action_notification_game_push", true);
        intent.putExtra("open_notifi",true);

        PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, intent, 0);

        String channelId = mActivity.getPackageName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity,channelId)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("textTitle")
                .setContentText("textContent")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(2, builder.build());
    }

    public static void roleNameChanged(String name ) {
        Log.d(Tag, "role Name Changed...");
    }
    /**
     * The outcome arrives through the mLogoutListener registered in init(Activity), which reports
     * the logout and starts a new login.
     */
    public static void loginOut(){
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.i(Tag,"logout");
                SohaSDK.getInstance().logout(mActivity);
            }
        });

    }
    /**
     * Builds a dialog, so the work is posted to the main thread rather than run on the caller's
     * thread.
     */
    public static void loginExit(){
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showExitGameDialog();
            }
        });

    }
    private static void showExitGameDialog() {
        // SDK popups are cleared before the dialog is shown.
        SohaPopup.getInstance().clearAllPopup();
        new AlertDialog.Builder(mActivity)
                .setTitle("Kết thúc")
                .setMessage("Thoát game?")
                .setPositiveButton("Thoát", new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                        // Confirming finishes the activity and then kills the process. Declining
                        // only logs, and the dialog closes.
                        mActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                }).setNegativeButton("Không", new DialogInterface.OnClickListener() {//添加返回按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//响应事件
                        Log.i("alertdialog", " 请保存数据！");
                    }

                }).show();//在按键响应事件中显示此对话框
    }
    public static void setClickNoti(Intent intent) {
        // Intents without this extra, such as a normal launch, count as false.
        boolean isClickNoti = intent.getBooleanExtra("action_notification_game_push", false);

        Log.d(Tag,"setClickNoti: " + isClickNoti);

        SohaSDK.getInstance().setClickNoti(isClickNoti);
    }
    public static void trackingNotification(Intent intent) {
        Log.d(Tag,"trackingNotification");
        SohaSDK.getInstance().trackingNotification(intent);
    }

    public static void GameLevelChanged(String acc, String vip_level, String level, String userName, String server_id){
        SohaSDK.getInstance().mapUserGame(mActivity, acc, level, userName, server_id);
    }

    /**
     * The value "1" selects the branch logged as a monthly payment; both branches open the same
     * SDK payment screen with mOnPayListener. A null cpExtendInfo throws inside the posted
     * Runnable on the main thread, not in the caller.
     */
    public static void pay(int amount ,int serverId ,int level ,int coinBalance ,String roleid ,String roleName ,String productName ,String cpExtendInfo) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(Tag,"cpExtendInfo-----------" + cpExtendInfo);
                    if (cpExtendInfo.equals("1")) {
                        Log.i(Tag,"PAY_____MONTH");
                        SohaSDK.getInstance().pay(mActivity, mOnPayListener);
                    } else {
                        Log.i(Tag,"PAY_____NORMAL");
                        SohaSDK.getInstance().pay(mActivity, mOnPayListener);
                    }
                }
            });
    }
    public static void playerGuideFinished(){
        Log.d(Tag,"完成新手引导");
        SohaSDK.getInstance().trackingTutorial();
    }
    public static String getSDKVersion(){
        return "";
    }
    public static String getChannelSDKVersion(){
        return "";
    }

    /**
     * If no view was set with setGLSurfaceView, the task runs at once on the caller's thread
     * instead of being queued.
     */
    public static void runOnGLThread(Runnable runnable) {
        if ( HeitaoSdkManager.sGLSurfaceView != null ) {
            HeitaoSdkManager.sGLSurfaceView.queueEvent(runnable);
        }
        else {
            Log.i("TencentAPIHelper", "runOnGLThread sGLSurfaceView is null");
            runnable.run();
        }
    }

    /**
     * Every task is delayed by 300 ms. Before init(Activity), the task is dropped without a log.
     */
    public static void runOnMainThread(Runnable runnable){
        if ( sMainThreadHandler == null ) {
            return;
        }
        sMainThreadHandler.postDelayed(runnable, 300);
    }

    /**
     * Posts without delay on a new Handler, and needs mActivity to be set.
     */
    private static void doRunnableOnMainLooper(Runnable runnable){
        Handler handler = new Handler(mActivity.getMainLooper());
        handler.post(runnable);
    }
    public static void pushShare(String title, String text, String url, String pic, String site){
    }
    /**
     * The argument is ignored; the result is the same flag that startGame returns.
     */
    public static boolean isLogined(boolean b) {//判断用户是否已经登录
        Log.d(Tag, "isLogined...");
        return loginState;
    }


    public static void openQQ(String uin){
            // The activity is taken from the Cocos2dx GL view, not from mActivity. startActivity
            // throws ActivityNotFoundException if no installed app handles the URI.
            Activity activity = (Activity) Cocos2dxGLSurfaceView.getInstance().getContext();
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;
            System.out.println("-----openQQ---- url="+url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);


    }

    public static void openUrl(String url){
        // Works the same way as openUrl's sibling above: any URL string is parsed and handed to
        // whatever app handles ACTION_VIEW for it.
        Activity activity = (Activity) Cocos2dxGLSurfaceView.getInstance().getContext();
        System.out.println("-----openUrl---- url="+url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Decodes the image at path, writes it as a PNG named after the current time in milliseconds
     * (12345 gives 12345.png) into a glshot folder on external storage, then broadcasts a
     * media-scan request so the new file appears in the gallery. It returns silently if decoding
     * or writing fails.
     */
    public static void saveImageToGallery(String path){
        // /storage/emulated/0/glshot/***.png
        File appDir = new File(Environment.getExternalStorageDirectory(), "glshot");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
		Bitmap bm = BitmapFactory.decodeFile(path);
        if (bm == null) {
            // A path that cannot be decoded ends the method before any file is created.
            return;
        }
        String fileName = System.currentTimeMillis() +".png";
        File file = new File(appDir, fileName);
        try(FileOutputStream fos = new FileOutputStream(file)){
            // PNG is lossless, so the quality value has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }catch(FileNotFoundException e){
            e.printStackTrace();
            return;
        }catch(IOException e){
            e.printStackTrace();
            return;
        }

        // 通知媒体库扫描新保存的图片
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                Uri.parse("file://" + file.getAbsolutePath()));
        // Needs mActivity, so init(Activity) must have run.
        mActivity.sendBroadcast(intent);
    }




    //获取该项
    public static String getplatformId() {
        // Returns the constant "1"; the platformId field is not read here.
        return "1";
    }
    public static String getuserid() {
        return userid;
    }
    public static String getplatformUserId() {
        return platformUserId;
    }
    public static String gettoken() {
        return token;
    }
    public static String getcustom(){
        return custom;
    }


    /**
     * Stores the id that resultCallback passes to the native callBack for all later results. The
     * returned string only echoes both arguments.
     */
    public static String init(String desc ,int fuctionId) {
        System.out.println("callBackFunctionId = "+fuctionId );
        fuctionID = fuctionId;
        return "desc = "+desc +"   fuctionid = "+fuctionId;
    }
    /**
     * Only logs and echoes the id; fuctionID stays unchanged.
     */
    public static String setTestFuctionID(int fuctionId){
        System.out.println("callBackFunctionId2 = "+fuctionId );

        return "fuctionid2 = "+fuctionId;
    }
    /**
     * Returns text rather than a boolean: "True" after setIsNotch(true), otherwise "False".
     */
    public static String isNotchScreen(){
        if (isNotch) {
            return "True";
        }

        return "False";
    }


    /**
     * Until this is called, runOnGLThread runs tasks directly on the caller's thread.
     */
    public static void setGLSurfaceView(GLSurfaceView glSurfaceView) {
        sGLSurfaceView = glSurfaceView;
    }

}
