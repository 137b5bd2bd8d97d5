/*
 * Calls HeitaoSdkManager's static bridge as the native game does, and checks what reaches the Soha
 * SDK singleton and what comes back to the engine. Each test starts signed out from a fresh launch
 * and moves the main looper's clock with idle, so delayed callbacks fire at known times. Codes
 * seen: 1 signed in, 2 failed sign-in, 3 signed out, 5 paid.
 */
package org.cocos2dx.TerransForce;

import static org.cocos2dx.TerransForce.TerransForceTest.idle;
import static org.cocos2dx.TerransForce.TerransForceTest.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.soha.sdk.SohaSDK;
import com.soha.sdk.login.model.SohaLoginResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

/** HeitaoSdkManager's static methods, called as the native game calls them, with the Soha SDK stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class HeitaoSdkManagerTest {
    /**
     * This instance outlives every launch, so its counters are compared before and after, never as
     * absolute values.
     */
    private final SohaSDK sdk = SohaSDK.getInstance();
    private TerransForce activity;

    /**
     * Clear the user and loginState before launching: launch starts its own sign-in within 300 ms,
     * which would otherwise sign the previous test's user back in.
     */
    @Before
    public void launchSignedOut() {
        sdk.setSignedInUser(null);
        sdk.setPaid(false);
        HeitaoSdkManager.loginState = false;
        activity = launch(new Intent()).get();
    }

    /** The result codes queued for the native game, as resultCallback logged them. */
    private static List<String> queuedResults() {
        // A log line "result SDKCallBack ....2" yields "2"; the size check fails any result that
        // was logged but not queued for the engine, or the reverse.
        List<String> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKManager")) {
            if (item.msg.startsWith("result SDKCallBack ....")) {
                codes.add(item.msg.substring("result SDKCallBack ....".length()));
            }
        }
        assertEquals(codes.size(), Cocos2dxGLSurfaceView.getInstance().getQueuedEvents().size());
        return codes;
    }

    @Test
    public void signInOnStartReportsTheUserOrAFailure() {
        // With no user, launch's own sign-in fails within 300 ms and queues exactly one 2.
        int logins = sdk.getLoginRequests();
        idle(300);
        assertEquals(logins + 1, sdk.getLoginRequests());
        assertFalse(HeitaoSdkManager.isLogined(true));
        assertEquals(Collections.singletonList("2"), queuedResults());

        // An explicit login with a user appends 1; the SDK's user id serves as both the user id
        // and the platform user id.
        sdk.setSignedInUser(new SohaLoginResult("user-7", "token-7"));
        HeitaoSdkManager.login();
        idle(300);
        assertEquals("user-7", HeitaoSdkManager.getuserid());
        assertEquals("user-7", HeitaoSdkManager.getplatformUserId());
        assertEquals("token-7", HeitaoSdkManager.gettoken());
        assertTrue(HeitaoSdkManager.isLogined(false));
        assertTrue(HeitaoSdkManager.startGame());
        assertEquals(Arrays.asList("2", "1"), queuedResults());
    }

    @Test
    public void logoutSignsOutAndAsksForSignInAgain() {
        // The user is set between launch and its delayed sign-in, so that automatic sign-in
        // already succeeds and queues 1.
        sdk.setSignedInUser(new SohaLoginResult("user-8", "token-8"));
        idle(300);
        assertTrue(HeitaoSdkManager.loginState);
        int logins = sdk.getLoginRequests();

        // Sign-out clears loginState at once and queues 3; a new sign-in request follows after
        // another 300 ms.
        HeitaoSdkManager.loginOut();
        idle(300);
        assertFalse(HeitaoSdkManager.loginState);
        assertEquals(Arrays.asList("1", "3"), queuedResults());
        idle(300);
        assertEquals(logins + 1, sdk.getLoginRequests());
    }

    @Test
    public void paymentReportsSuccessThreeSecondsLaterAndNothingWhenUnpaid() {
        // Launch's failed sign-in queues the only 2; the unpaid purchase adds nothing, even after
        // 3300 ms.
        idle(300);
        HeitaoSdkManager.pay(100, 1, 10, 0, "role", "name", "gems", "0");
        idle(3300);
        assertEquals(Collections.singletonList("2"), queuedResults());

        // A paid purchase queues 5 exactly 3300 ms after pay: there is nothing at 3299 ms, and the
        // code appears one millisecond later.
        sdk.setPaid(true);
        HeitaoSdkManager.pay(100, 1, 10, 0, "role", "name", "gems", "1");
        idle(300 + 2999);
        assertEquals(Collections.singletonList("2"), queuedResults());
        idle(1);
        assertEquals(Arrays.asList("2", "5"), queuedResults());
    }

    @Test
    public void playerReportsReachTheSdk() {
        // Only the account, level, role name and server id reach the SDK; the second and sixth
        // arguments do not.
        HeitaoSdkManager.enterGame("acc-1", "vip-3", "12", "Hero", "s9", "Server 9");
        assertArrayEquals(new String[]{"acc-1", "12", "Hero", "s9"}, sdk.getUserGame());
        HeitaoSdkManager.GameLevelChanged("acc-1", "vip-3", "13", "Hero", "s9");
        assertArrayEquals(new String[]{"acc-1", "13", "Hero", "s9"}, sdk.getUserGame());
        int tutorials = sdk.getTutorialsTracked();
        HeitaoSdkManager.playerGuideFinished();
        assertEquals(tutorials + 1, sdk.getTutorialsTracked());
    }

    @Test
    public void openUrlAndOpenQQStartViewIntents() {
        // openQQ builds the mqqwpa chat URI with the given number as uin.
        HeitaoSdkManager.openUrl("https://example.com/news");
        Intent url = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://example.com/news", url.getDataString());

        HeitaoSdkManager.openQQ("12345");
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", qq.getDataString());
    }

    @Test
    public void saveImageToGalleryWritesPngAndTellsTheMediaScanner() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The copy is named by the time in milliseconds, so its name minus ".png" cannot be
        // earlier than this moment.
        long before = System.currentTimeMillis();
        HeitaoSdkManager.saveImageToGallery(shot.getPath());

        File[] saved = new File(Environment.getExternalStorageDirectory(), "glshot").listFiles();
        assertEquals(1, saved.length);
        String name = saved[0].getName();
        assertTrue(name.endsWith(".png"));
        assertTrue(Long.parseLong(name.substring(0, name.length() - 4)) >= before);
        // The PNG file signature in the first eight bytes shows that the copy was written as PNG.
        byte[] signature = new byte[8];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(8, in.read(signature));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, signature);
        Bitmap copy = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(6, copy.getWidth());
        assertEquals(4, copy.getHeight());

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals("file://" + saved[0].getAbsolutePath(), scan.getDataString());

        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on Android: no bitmap from a missing file
        // A source that cannot be decoded saves nothing and sends no broadcast.
        HeitaoSdkManager.saveImageToGallery(new File(shot.getParentFile(), "missing.png").getPath());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "glshot").listFiles().length);
        assertEquals(broadcasts.size(), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
