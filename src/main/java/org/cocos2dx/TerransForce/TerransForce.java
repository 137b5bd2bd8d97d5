/*
 * The game's entry activity, built on the Cocos2d-x activity. Before the engine starts, it loads
 * the native libraries, preferring a copied update library in debuggable builds. It then starts
 * voice, crash reporting, HeitaoSdkManager and CCPushHelper, adds letterbox banners on narrow
 * screens and lays a splash view over everything. The splash stays until the storage permissions
 * are seen as granted, either in checkPhonePermission or in onRequestPermissionsResult; then
 * message 0 goes to MHandler, which removes the splash 1.5 s later. Static fields let static entry
 * points reach the running instance, and the activity also takes expansion-file downloader
 * callbacks and passes their state to Cocos2dxHelper.
 */
package org.cocos2dx.TerransForce;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.getkeepsafe.relinker.ReLinker;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.nghichgiangho.tkxd.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.ObbDownlaod.ObbDownloaderService;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;
import org.phanta.util.ScreenUtil;

public class TerransForce extends Cocos2dxActivity implements IDownloaderClient {

    private static final String TAG = "[phanta]" + TerransForce.class.getSimpleName();
    /**
     * Assigned only in onCreate, and only when this activity is the task root. pushMessage
     * dereferences it, so onCreate must have got that far before any notification is scheduled.
     */
    public static TerransForce mNotificationObj;
    /**
     * Set in onCreateView to the GL view's context. disableDeviceSleep does nothing while this or
     * mView is still null.
     */
    protected static Activity mContext;
    private static View mView;

    // Notification
    public static final int convert = 1000;
    /**
     * Bundle key under which scheduleNotification stores the serialized message for
     * TFBroadcastReceiver.
     */
    public static final String SER_KEY = "org.cocos2dx.TerransForceEngineTest.TerransForce.message";


    /**
     * Proxy to the downloader service, created in onServiceConnected.
     */
    private IDownloaderService mRemoteService = null;
    /**
     * Stays null unless checkGoogleObbIsReady finds that a download is needed. onResume and onStop
     * connect and disconnect it only when it is non-null.
     */
    private IStub mDownloaderClientStub = null;
    private int mState = 0;
    /**
     * Inflated by showSplashView and removed by MHandler once the permissions are granted.
     */
    private View mSplashView = null;

    /**
     * Matched in onRequestPermissionsResult so that only this activity's own request is handled.
     */
    private final int PERMISSION_REQUEST_CODE = 9527;
    private final String VALUE_DIALOG_TITLE= "Nhắc nhở";
    private final String VALUE_DIALOG_BUTTON = "Đóng game";


    /**
     * Maps each required permission to the message shown when it is denied. The map's size is the
     * number of grants checkPhonePermission waits for.
     */
    HashMap<String, String> requirePermissions =  new HashMap<String, String>(){
        {
            put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Cần quyền viết cache, không mở sẽ không thể vào game!");
            put(Manifest.permission.READ_EXTERNAL_STORAGE, "Cần quyền đọc cache, không mở sẽ không thể vào game");
        }
    };


    /**
     * Wraps the loader and logs only the exception message. The inner method already catches
     * Exception itself, so this mostly guards the call site.
     */
    public static void LoadLibs(Context context){
        try {
            LoadTerransforeceLib(context);
        } catch (Exception e) {

            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Picks a path on external storage, copies libTerransForceUpdate.so from there into the app's
     * private "libs" directory, then loads the copy if one exists; otherwise it loads the packaged
     * TerransForce library through ReLinker.
     */
    public static void LoadTerransforeceLib(Context context){
        try {
            String packageName = context.getApplicationInfo().packageName;
            String sdcard_path = getSDPath();
            String terransforce_path;
            // getSDPath returns "" when storage is not mounted and a path ending in "/" otherwise,
            // so a length above 1 selects the mounted-storage layout.
            if (sdcard_path.length() > 1) {
                terransforce_path= sdcard_path+"playmore/"+packageName+"/TFDebug/";
            } else {
                terransforce_path = Environment.getExternalStorageDirectory().getPath()+"/"+packageName+"/";
            }
            File terransForceUpdateLib = new File(terransforce_path+"libTerransForceUpdate.so");
            File tempLibPathFile = context.getDir("libs", Context.MODE_PRIVATE);
            File tempLibFile = new File(tempLibPathFile, "libTerransForceUpdate.so");
            // The copy runs only when the source file exists and the app is debuggable. A copy
            // left from an earlier run stays in the private directory and is still loaded at the
            // check below.
            if(terransForceUpdateLib.exists() && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
                FileInputStream fis = new FileInputStream(terransForceUpdateLib);
                FileOutputStream fos = new FileOutputStream(tempLibFile);
                Log.v(TAG,"FileOutputStream:"+fos.toString()+",soName:"+"libTerransForceUpdate.so");
                // Reads the whole library into memory in 1 KB chunks before writing it out in a
                // single call.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                }

                byte[] data = baos.toByteArray();
                fos.write(data);
                baos.close();
                fos.close();
                fis.close();
            }
            // Bugly and GCloudVoice are loaded first in both branches, so they are in place before
            // the main library loads.
            if(tempLibFile.exists()){
                ReLinker.loadLibrary(context, "Bugly");
                ReLinker.loadLibrary(context, "GCloudVoice");
                System.load(tempLibFile.getAbsolutePath());
            }else{
                ReLinker.loadLibrary(context, "Bugly");
                ReLinker.loadLibrary(context, "GCloudVoice");
                ReLinker.loadLibrary(context, "TerransForce");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }
    /**
     * Returns the external storage root with a trailing slash, or "" when no card is mounted.
     */
    private static String getSDPath(){
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if(sdCardExist)
        {
            return Environment.getExternalStorageDirectory().toString() + "/";//获取根目录
        }
        return "";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so the native code is loaded before any of the base
        // activity's setup.
        LoadLibs(this);//load native libs first
        super.onCreate(savedInstanceState);
        // A second launch into an existing task returns here, after super.onCreate, without SDK
        // setup, splash or mNotificationObj. onDestroy checks isTaskRoot in the same way before
        // tearing the SDK down.
        if (!isTaskRoot()) {
            Log.w(TAG, "[Workaround] Ignore the activity started from icon!");
            return;
        }
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);

        // The decor view is kept statically so disableDeviceSleep can toggle keep-screen-on later.
        // It starts as off.
        mView = this.getWindow().getDecorView();
        mView.setKeepScreenOn(false);
        TFWebView.setActivity(this);

        mNotificationObj = this;

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        HeitaoSdkManager.init(this);
        CCPushHelper.init(this);
        HeitaoSdkManager.setIsNotch(isNotch());
        HeitaoSdkManager.setClickNoti(getIntent());

        // Adds top and bottom banners only when the screen is narrower than the design ratio. The
        // arguments are not read; the screen size is measured inside.
        correctWinSizeWidth(0, 0);

        // Called last so the splash is added above the GL view and the banners. It also starts the
        // permission check that eventually removes the splash.
        showSplashView();
    }

    /**
     * Returns true only when the lowercased brand matches and the vendor notch-size class, reached
     * by reflection, reports a notch. Any lookup or invoke failure yields false.
     */
    private boolean isNotch(){
        String MANUFACTURER_HUAWEI = "huawei";

        String manufacturer = Build.BRAND;
        if (MANUFACTURER_HUAWEI.equals(manufacturer.toLowerCase())) {
            try{
                // hasNotchInScreen, looked up by reflection in the Huawei SDK
                Class HwNotchSizeUtil = getClass().getClassLoader().
                        loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // hasNotchInScreen is invoked as a static method, so the receiver argument is
                // ignored.
                return (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } catch (Throwable e) {
            }
        }

        return false;

    }

    private void showSplashView(){
        // Added to the root of the content view rather than set as the content, so it covers the
        // GL surface instead of replacing it.
        mSplashView = View.inflate(this, R.layout.activity_entry, null);
        FrameLayout root = (FrameLayout) findViewById(android.R.id.content).getRootView();
        root.addView(mSplashView);
        checkPhonePermission(this);

    }

    /**
     * Flips the source vertically, then stretches it to fill width by height. For example, a
     * 100x50 source with 200x100 requested gives an upside-down copy scaled 2x on each axis.
     */
    private Bitmap convert(Bitmap source, int width, int height) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);   //镜像垂直翻转
        Bitmap flipped = Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);


        canvas.drawBitmap(flipped, new Rect(0, 0, flipped.getWidth(), flipped.getHeight()), new Rect(0, 0, width, height), null);

        return result;
    }


    /**
     * Maps the device brand, compared without case, to one of four fixed names, and to "UNDEFINED"
     * for any other brand.
     */
    public static String getDeviceInfo(){
        String phoneBrand = Build.BRAND.toUpperCase();
        if (phoneBrand.equalsIgnoreCase("HUAWEI")) {
            return "HUAWEI";
        }
        else if(phoneBrand.equalsIgnoreCase("XIAOMI")){
            return "XIAOMI";
        }
        else if(phoneBrand.equalsIgnoreCase("VIVO")){
            return "VIVO";
        }
        else if(phoneBrand.equalsIgnoreCase("OPPO")){
            return "OPPO";
        }
        else{
            return "UNDEFINED";
        }
    }

    private void correctWinSizeWidth(float nScrWidth, float nScrHeight){

        int nScreenW = ScreenUtil.getScreenSize(this)[0];
        int nScreenH = ScreenUtil.getScreenSize(this)[1];
        // only screens narrower than the 960x640 design ratio get banners
        if(!(Math.ceil(nScreenW * 640.0f / nScreenH) < 960.0f)){
            return;
        }

        // The game area's height at full screen width. For 1024x768 that is 1024/960*640 = 682.67
        // px, leaving a band of (768-682.67)/2 = 42.67 px above and below.
        float fGameWidth = nScreenW / 960.0f * 640.0f;
        Log.d(TAG, "screen width: " + (float)nScreenW + "  height: " + (float)nScreenH);
        Log.d(TAG, "game width: " + fGameWidth);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Only outWidth and outHeight are used afterwards. They are needed to scale the banner.
        BitmapFactory.decodeResource(getResources(), R.drawable.bg1, options);
        float nResource1H = (nScreenH - fGameWidth) * 0.5f;
        // Takes the larger scale, so the image both spans the full width and is at least as tall
        // as the band. A 1000x100 image on 1024x768 gives max(0.427, 1.024) = 1.024, i.e. 1024x103
        // px.
        float fScaleRes1 = Math.max(nResource1H/options.outHeight, (float)nScreenW/options.outWidth);
        Log.d(TAG, "banner bannerH: " + nResource1H);
        Log.d(TAG, "banner scale: " + fScaleRes1);
        int nImgWidth = (int)Math.ceil(options.outWidth * fScaleRes1);
        int nImgHeight = (int)Math.ceil(options.outHeight * fScaleRes1);

        Log.d(TAG, "nImgWidth: " + nImgWidth + "  nImgHeight: " + nImgHeight);
        ImageView imageViewTop = new ImageView(mNotificationObj);
        imageViewTop.setImageResource(R.drawable.bg1);
        imageViewTop.setScaleType(ImageView.ScaleType.FIT_XY);
        // The top image is shifted up by its own height so its bottom edge meets the game area;
        // any excess height falls off the top of the screen.
        imageViewTop.setY(nResource1H - nImgHeight);
        LinearLayout.LayoutParams layoutParamsTop = new LinearLayout.LayoutParams(nImgWidth, nImgHeight);
        addContentView(imageViewTop, layoutParamsTop);
        ImageView imageViewBottom = new ImageView(mNotificationObj);
        imageViewBottom.setImageResource(R.drawable.bg1);
        imageViewBottom.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bottom image starts right where the game area ends, one band plus the game height
        // from the top.
        imageViewBottom.setY(nResource1H + fGameWidth);
        LinearLayout.LayoutParams layoutParamsBottom = new LinearLayout.LayoutParams(nImgWidth, nImgHeight);
        addContentView(imageViewBottom, layoutParamsBottom);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        try {
            // The surface format is made translucent when the fourth GL context attribute is
            // positive. Config errors are only printed, and the view is still returned.
            if (mGLContextAttrs[3] > 0) {
                glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            }

            glSurfaceView.setEGLConfigChooser(new Cocos2dxEGLConfigChooser(mGLContextAttrs));
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Stores the view's context statically for disableDeviceSleep, then hands the activity and
        // the view to PluginWrapper.
        mContext = (Activity)glSurfaceView.getContext();
        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(glSurfaceView);
        return glSurfaceView;
    }


    /**
     * Static so it can be called without an instance. The view change is posted to the UI thread,
     * since Android views may only be touched there.
     */
    public static void disableDeviceSleep(final boolean notSleep){
        if (mView == null || mContext == null){
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setKeepScreenOn(notSleep);
            }
        });
    }

    public void scheduleNotification(TFNotificationMessage nm){
        AlarmManager am=(AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, TFBroadcastReceiver.class);
        Bundle mbundle = new Bundle();
        mbundle.putSerializable(SER_KEY, nm);
        i.putExtras(mbundle);
        // The request code is the message text's hash, so scheduling the same text again replaces
        // the earlier alarm's extras through FLAG_UPDATE_CURRENT.
        PendingIntent pi = PendingIntent.getBroadcast(this, nm.getMessage().hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerAtMillis = System.currentTimeMillis();
        // The mark is a delay in seconds. A mark of 3600 fires one hour from now.
        triggerAtMillis += nm.getMark()*1000L;
        if(nm.getRepeatTimes() > 1) {
            Log.v("MyService", "alarmManager repeat");
            // With more than one repeat, the mark is also the interval. AlarmManager repeats until
            // the alarm is cancelled; the count itself is not passed on. RTC alarms do not wake a
            // sleeping device.
            am.setRepeating(AlarmManager.RTC, triggerAtMillis, nm.getMark()*1000L, pi);// 重复闹钟
        }
        else {
            Log.v("MyService", "alarmManager ");
            am.set(AlarmManager.RTC, triggerAtMillis, pi);
        }
    }

    /**
     * Builds a message from the arguments, using repeat as both id and repeat count, and schedules
     * it on the live instance.
     */
    public static void pushMessage(String noti, int time, int repeat){
        System.out.println("TFNotification.passFromJni()" + time);
        TFNotificationMessage nm = new TFNotificationMessage();
        nm.setMessage(noti);
        nm.setMark(time);
        nm.setId(repeat);
        nm.setRepeatTimes(repeat);
        mNotificationObj.scheduleNotification(nm);
    }


    public static void removeNotification(){
        System.out.println("TFNotification.removeNotification()");
    }

    @Override
    protected void onPause() {
        super.onPause();

        HeitaoSdkManager.onPause(this);

    }

    @Override
    protected void onResume() {
        try {
            // The stub is connected before super.onResume, so downloader callbacks resume together
            // with the activity.
            if (null != mDownloaderClientStub) {
                mDownloaderClientStub.connect(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        HeitaoSdkManager.onResume(this, getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        HeitaoSdkManager.onStart(this);
    }

    @Override
    protected void onStop() {
        try {
            if (null != mDownloaderClientStub) {
                // Disconnects the downloader stub while the activity is not visible; onResume
                // connects it again.
                mDownloaderClientStub.disconnect(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();

        HeitaoSdkManager.onStop(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that ran the full onCreate setup tears the SDK down.
        if (isTaskRoot()) {
            HeitaoSdkManager.onDestroy(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HeitaoSdkManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HeitaoSdkManager.setClickNoti(intent);
        HeitaoSdkManager.trackingNotification(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed and passed to HeitaoSdkManager.loginExit, so it never
            // finishes the activity directly.
            case KeyEvent.KEYCODE_BACK:
                HeitaoSdkManager.loginExit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void showObbMissingDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // The only button dismisses the dialog and finishes the activity, so there is no way to
        // continue past it.
        alertDialog.setMessage("File tài nguyên bị hỏng, hãy xóa ứng dụng và tải lại");
        alertDialog.setTitle("Nhắc nhở");
        alertDialog.setPositiveButton("Đóng game", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TerransForce.this.finish();
            }
        });
        alertDialog.create().show();
    }

    // about checking obb exists
    private void checkGoogleObbIsReady() {
        // Does nothing when the main expansion file for this version is already present. Otherwise
        // it asks the downloader service to start and builds the notification intent it needs.
        if (!isGoogleObbExists()) {
            try {
                Intent launchIntent = TerransForce.this.getIntent();
                Intent intentToLaunchMainActivityFromNotification = new Intent(
                        TerransForce.this, TerransForce.this.getClass());
                // NEW_TASK with CLEAR_TOP makes a tap on the download notification return to the
                // existing activity instead of stacking another one. The action and categories are
                // copied from the launch intent.
                intentToLaunchMainActivityFromNotification.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToLaunchMainActivityFromNotification.setAction(launchIntent.getAction());

                if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {
                        intentToLaunchMainActivityFromNotification.addCategory(category);
                    }
                }

                // Build PendingIntent used to open this activity from
                // Notification
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        TerransForce.this, 0,
                        intentToLaunchMainActivityFromNotification,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Request to start the download
                int startResult = DownloaderClientMarshaller
                        .startDownloadServiceIfRequired(TerransForce.this,
                                pendingIntent, ObbDownloaderService.class);
                // A client stub is created only when a download actually starts; onResume connects
                // it.
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                    mDownloaderClientStub = DownloaderClientMarshaller
                            .CreateStub(TerransForce.this, ObbDownloaderService.class);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Cannot find own package!");
                e.printStackTrace();
            }
        }
    }

    private boolean isGoogleObbExists() {
        try {
            ApplicationInfo appInfo = getApplicationInfo();
            // Looks for the main expansion file matching the installed versionCode, with patch
            // version 0. A non-null zip means it is present, and any lookup or I/O error counts as
            // absent.
            ZipResourceFile zResFile = APKExpansionSupport.getAPKExpansionZipFile(this,
                    getPackageManager().getPackageInfo(appInfo.packageName, 0).versionCode, 0);
            if (null != zResFile) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException ee) {
            ee.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    @Override
    public void onServiceConnected(Messenger m) {
        try {
            // The downloader is allowed to use cellular data, receives this client's messenger for
            // callbacks and is told to carry on.
            mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
            mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
            mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
            mRemoteService.requestContinueDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDownloadStateChanged(int newState) {
        try {
            // mState keeps the last reported state but is not read in this class.
            setObbDownloadState(newState);
            String result = getString(Helpers.getDownloaderStringResourceIDFromState(newState));
            Log.e(TAG, "<Google Obb State>  " + result);
            switch (newState) {
                // Completion is reported to Cocos2dxHelper as "0" and resets its expansion file.
                // The failure states collapse to "-1", and every other state leaves the reported
                // value unchanged.
                case IDownloaderClient.STATE_COMPLETED:
                    Cocos2dxHelper.setGooGleObbState("0");
                    Cocos2dxHelper.resetGoogleObbFile();
                    break;
                case IDownloaderClient.STATE_FAILED_UNLICENSED:
                case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                case IDownloaderClient.STATE_FAILED_CANCELED:
                case IDownloaderClient.STATE_FAILED:
                    Cocos2dxHelper.setGooGleObbState("-1");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setObbDownloadState(int newState) {
        if (mState != newState) {
            mState = newState;
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        try {

            // The progress is sent as "done,total,remaining,speed". The first three are truncated
            // to int and the speed uses %f, e.g. "5242880,10485760,30000,1.500000".
            Cocos2dxHelper.setGooGleObbState( String.format("%d,%d,%d,%f", (int)progress.mOverallProgress,
                                                                        (int)progress.mOverallTotal,
                                                                        (int)progress.mTimeRemaining,
                                                                        progress.mCurrentSpeed));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Height of the bottom system bar, or 0 if it is not displayed
    public static int getNavigationBarHeight(Context context) {
        // Also returns 0 when the platform has no navigation_bar_height dimension.
        if (!hasNavBar(context))
            return 0;

        int result = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0){
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @TargetApi(14)
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else // fallback
        {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads qemu.hw.mainkeys through the hidden SystemProperties class. It returns null below
     * KitKat or on any reflection failure, and null matches neither override value.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    // Removes the splash view once the required permissions are granted
    public static class  MHandler extends Handler{
        /**
         * The activity whose splash view this handler removes.
         */
        private TerransForce context;
        MHandler(TerransForce activity){
            context = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                {
                    // A further 1500 ms delay keeps the splash on screen briefly after the
                    // permissions are granted. The inner Handler posts to the same looper as this
                    // one.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ((FrameLayout) context.mSplashView.getParent()).removeView(context.mSplashView);
                        }
                    }, 1500);


                    break;
                }
             }
        }
    }

    /**
     * Created with the activity, so on the main thread, and bound to the main looper. Messages
     * sent from the worker thread are therefore handled on the UI thread.
     */
    private MHandler handler = new MHandler(this);

    /**
     * Counts the permissions already granted. A denied permission that warrants a rationale opens
     * the dialog that closes the game. A denied permission without a rationale, as on first
     * launch, is queued for one batched request. If everything is granted, the splash is removed
     * here; otherwise removal waits for onRequestPermissionsResult.
     */
    public void checkPhonePermission(Context context){
        int size = requirePermissions.size();
        int granted = 0;
        List<String> missPermissions = new ArrayList<>();
        for(Map.Entry<String, String> entry: requirePermissions.entrySet()){
            String permission = entry.getKey();
            String info = entry.getValue();
            int permissionCheck = ActivityCompat.checkSelfPermission(context, permission);
            if(permissionCheck!= PackageManager.PERMISSION_GRANTED){
                boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permission);
                if(shouldProvideRationale){
                    showMissingPermissionDialog(context, info);
                }else {
                    missPermissions.add(permission);
                }
            }else{
                granted++;
            }
        }

        // Reached only when every required permission is already granted.
        if(granted >= size){
            new Thread(new Runnable() {
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }

        if(missPermissions.size() > 0){
            String[] per = (missPermissions.toArray(new String[missPermissions.size()]));
            ActivityCompat.requestPermissions((Activity)context,
                    per,
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The threshold is the smaller of the returned count and the required count. If one
        // permission was requested and granted, 1 >= 1 and the splash is removed. An empty result
        // gives 0 >= 0 and removes it as well.
        int minRequire = Math.min(permissions.length, requirePermissions.size());
        if(requestCode == PERMISSION_REQUEST_CODE){
            int index = 0;
            int grantedNumber = 0;
            while (index < permissions.length){
                // Permissions that are not in the map are ignored. Each required permission that
                // is denied opens a dialog that finishes the game.
                if(requirePermissions.containsKey(permissions[index])){
                    if(grantResults[index] != PackageManager.PERMISSION_GRANTED){
                        showMissingPermissionDialog(this, requirePermissions.get(permissions[index]));
                    }else{
                       grantedNumber++;
                    }
                }
                index++;
            }

            if(grantedNumber >= minRequire){
               handler.sendEmptyMessage(0);
            }
        }
    }


    /**
     * Display dialog box
     * @param context
     * @param message
     */
    private void showMissingPermissionDialog(Context context, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message);
        alertDialog.setTitle(VALUE_DIALOG_TITLE);
        // The only button dismisses the dialog and finishes the activity, so a denied permission
        // always ends the session.
        alertDialog.setPositiveButton(VALUE_DIALOG_BUTTON, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TerransForce.this.finish();
            }
        });
        alertDialog.create().show();
    }
}
