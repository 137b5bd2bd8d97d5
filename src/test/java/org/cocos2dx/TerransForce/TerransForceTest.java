/*
 * Covers the game activity from launch to exit: the engine view and splash on start, the storage
 * permission flow and its dialogs, the banners around the game on tall screens, the back-key exit
 * dialog, notification clicks, device queries, expansion-file reports to the engine and native
 * library loading. launch and idle are shared with the other test classes. Every test starts from
 * the manifest's launcher intent, and the main looper runs only as far as idle moves it, so
 * delayed steps are checked at exact times.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.soha.sdk.SohaSDK;
import com.soha.sdk.utils.SohaPopup;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class TerransForceTest {
    /**
     * The request is compared as a set, so the order of these two does not matter.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Launches the app as Android does: the launcher intent from the manifest, created, started and resumed. */
    static ActivityController<TerransForce> launch(Intent extras) {
        Intent launch = StartApp.launchIntent();
        // Fails at once if the manifest names another launcher, so the tests always drive the
        // activity the app starts with.
        assertEquals(TerransForce.class.getName(), launch.getComponent().getClassName());
        // putExtras copies only the given intent's extras onto the launcher intent; its action and
        // data are dropped.
        return Robolectric.buildActivity(TerransForce.class, launch.putExtras(extras)).setup();
    }

    static void idle(long millis) {
        // Posted work runs only when the clock is moved here; idle(0) runs just what is already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static View splashView(TerransForce activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The splash is added to the decor view after the content, so it is the last child and is
        // drawn on top.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void launchShowsEngineViewAndSplashAndAsksForStorage() {
        TerransForce activity = launch(new Intent()).get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine view sits inside a container that is the first child of content.
        assertSame(Cocos2dxGLSurfaceView.getInstance(), ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        assertSame(activity.getWindow().getDecorView(), splashView(activity).getParent());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without the storage grant, launch requests both permissions under code 9527.
        assertEquals(9527, request.requestCode);
        assertEquals(new HashSet<>(Arrays.asList(STORAGE)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        // Launch also sets the SDK's language to "vi" and registers its logout callback.
        assertEquals("vi", SohaSDK.getInstance().getLanguage());
        assertNotNull(SohaSDK.getInstance().getLogoutCallback());
    }

    @Test
    public void splashLeavesOneAndAHalfSecondsAfterStorageIsGranted() throws InterruptedException {
        // The permissions are granted before launch, so no request is made and the splash timer
        // starts from the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        TerransForce activity = launch(new Intent()).get();
        View splash = splashView(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // the grant is reported from a thread of its own
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // The loop above waits up to 200 × 10 ms = 2 s of real time for that thread to post; from
        // then on the splash stays for 1499 ms and is gone at 1500 ms.
        idle(1499);
        assertSame(activity.getWindow().getDecorView(), splash.getParent());
        idle(1);
        assertNull(splash.getParent());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        activity = launch(new Intent()).get();
        splash = splashView(activity);
        // A later grant through onRequestPermissionsResult also removes the splash 1500 ms later
        // and keeps the game running.
        activity.onRequestPermissionsResult(9527, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(1500);
        assertNull(splash.getParent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusalShowsDialogThatEndsTheGame() {
        // after "do not ask again" Android wants nothing explained, yet the game cannot go on
        launch(new Intent()).get().onRequestPermissionsResult(9527, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Both are denied and no rationale is due, so the dialog appears at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        TerransForce activity = launch(new Intent()).get();
        View splash = splashView(activity);
        // With a rationale due for the write permission, one denial of the two is enough to keep
        // the splash past 1500 ms.
        activity.onRequestPermissionsResult(9527, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle(1500);
        assertSame(activity.getWindow().getDecorView(), splash.getParent());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Nhắc nhở", shadowOf(dialog).getTitle().toString());
        // Confirming the reminder dialog closes it and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    private static List<ImageView> banners(TerransForce activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<ImageView> banners = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) {
                banners.add((ImageView) content.getChildAt(i));
            }
        }
        return banners;
    }

    @Test
    @Config(qualifiers = "w768dp-h1024dp-mdpi")
    public void bannersFillAScreenNarrowerThanTheGame() {
        List<ImageView> banners = banners(launch(new Intent()).get());
        assertEquals(2, banners.size());
        // The game is 960x640. Fitted to the 768-pixel width at mdpi, it is 768 / 960 × 640 = 512
        // pixels high, leaving (1024 − 512) / 2 = 256 pixels above and below. The top banner must
        // end at 256 and the bottom one begin at 256 + 512 = 768.
        float gameHeight = 768 / 960f * 640f;
        float gameTop = (1024 - gameHeight) / 2;
        ImageView top = banners.get(0);
        ImageView bottom = banners.get(1);
        assertEquals(gameTop, top.getY() + top.getLayoutParams().height, 0.5f);
        assertEquals(gameTop + gameHeight, bottom.getY(), 0.5f);
        // The top banner spans at least the full screen width.
        assertTrue(top.getLayoutParams().width >= 768);

        // A 1920x1080 screen is wider than the game's 3:2, so no banners are added.
        RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-mdpi");
        assertEquals(0, banners(launch(new Intent()).get()).size());
    }

    @Test
    public void backKeyAsksBeforeEndingTheGame() {
        TerransForce activity = launch(new Intent()).get();
        int clears = SohaPopup.getInstance().getClears();
        // The dialog does not appear on the key press itself but 300 ms later, together with one
        // clear of the SDK's popups.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowDialog.getLatestDialog());
        idle(300);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(clears + 1, SohaPopup.getInstance().getClears());
        assertEquals("Kết thúc", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Thoát game?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Cancel closes the dialog and leaves the game running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(300);
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming finishes the activity and kills the app's own process.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void notificationClickReachesTheSdk() {
        launch(new Intent());
        assertFalse(SohaSDK.getInstance().getClickNoti());

        // The action_notification_game_push extra reaches the SDK as the click flag. A new intent
        // updates the flag and is handed to the SDK's tracking as the same object.
        ActivityController<TerransForce> controller = launch(new Intent().putExtra("action_notification_game_push", true));
        assertTrue(SohaSDK.getInstance().getClickNoti());
        Intent again = new Intent().putExtra("action_notification_game_push", false);
        controller.newIntent(again);
        assertFalse(SohaSDK.getInstance().getClickNoti());
        assertSame(again, SohaSDK.getInstance().getTrackedNotification());
    }

    @Test
    public void deviceQueriesAnswerTheNativeGame() {
        TerransForce activity = launch(new Intent()).get();
        // No notch is found here, and the answer is the string "False".
        assertEquals("False", HeitaoSdkManager.isNotchScreen());
        TerransForce.disableDeviceSleep(true);
        // idle(0) first runs any main-thread work the call posted.
        idle(0);
        assertTrue(activity.getWindow().getDecorView().getKeepScreenOn());

        for (String brand : new String[]{"HUAWEI", "XIAOMI", "VIVO", "OPPO"}) {
            // Brands match whatever their case and are answered in capitals; any other brand gives
            // "UNDEFINED".
            ShadowBuild.setBrand(brand.toLowerCase());
            assertEquals(brand, TerransForce.getDeviceInfo());
        }
        ShadowBuild.setBrand("samsung");
        assertEquals("UNDEFINED", TerransForce.getDeviceInfo());
    }

    @Test
    public void expansionFileReportsReachTheEngine() {
        TerransForce activity = launch(new Intent()).get();
        int resets = Cocos2dxHelper.getGoogleObbFileResets();
        // Completion reports "0" and counts one reset of the engine's expansion-file state; a
        // plain failure or an unlicensed one reports "-1".
        activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertEquals("0", Cocos2dxHelper.getGooGleObbState());
        assertEquals(resets + 1, Cocos2dxHelper.getGoogleObbFileResets());
        activity.onDownloadStateChanged(IDownloaderClient.STATE_FAILED);
        assertEquals("-1", Cocos2dxHelper.getGooGleObbState());
        activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        activity.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
        assertEquals("-1", Cocos2dxHelper.getGooGleObbState());

        // Progress is reported as progress,total,time remaining,speed, with six decimals for
        // speed. From the constructor's order (total 1000, progress 250, remaining 30, speed 1.5)
        // this gives "250,1000,30,1.500000".
        activity.onDownloadProgress(new DownloadProgressInfo(1000, 250, 30, 1.5f));
        assertEquals("250,1000,30,1.500000", Cocos2dxHelper.getGooGleObbState());
    }

    @Test
    public void loadLibsCopiesTheUpdateLibraryAndLogsTheFailedLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File update = new File(Environment.getExternalStorageDirectory(),
                "playmore/" + app.getPackageName() + "/TFDebug/libTerransForceUpdate.so");
        assertTrue(update.getParentFile().mkdirs());
        // 3000 bytes cycle through all 256 byte values, so a byte-for-byte comparison catches a
        // truncated or shifted copy.
        byte[] library = new byte[3000];
        for (int i = 0; i < library.length; i++) {
            library[i] = (byte) i;
        }
        Files.write(update.toPath(), library);
        File copy = new File(app.getDir("libs", Context.MODE_PRIVATE), "libTerransForceUpdate.so");

        // any app that may write shared storage can put a library there: only a debuggable build takes it
        TerransForce.LoadLibs(app);
        assertFalse(copy.exists());
        // Once the build is flagged debuggable, the file is copied into the app's private libs
        // directory; loading it then fails and is logged as an error.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        TerransForce.LoadLibs(app);
        assertArrayEquals(library, Files.readAllBytes(copy.toPath()));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[phanta]TerransForce")) {
            logged |= item.type == Log.ERROR;
        }
        assertTrue(logged);
    }
}
