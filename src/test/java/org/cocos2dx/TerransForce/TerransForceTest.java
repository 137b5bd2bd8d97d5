package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.soha.sdk.SohaSDK;

import java.util.Arrays;
import java.util.HashSet;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class TerransForceTest {

    /** Launches the app as Android does: the launcher intent from the manifest, created, started and resumed. */
    static TerransForce launch(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TerransForce.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(TerransForce.class, launch.putExtras(extras)).setup().get();
    }

    static View splashView(TerransForce activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void launchShowsEngineViewAndSplashAndAsksForStorage() {
        TerransForce activity = launch(new Intent());

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        assertSame(activity.getWindow().getDecorView(), splashView(activity).getParent());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9527, request.requestCode);
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        assertEquals("vi", SohaSDK.getInstance().getLanguage());
        assertNotNull(SohaSDK.getInstance().getLogoutCallback());
    }
}
