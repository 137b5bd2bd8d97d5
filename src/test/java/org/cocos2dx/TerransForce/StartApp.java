/*
 * Boots whatever activity the manifest names as launcher and prints a report: an indented tree of
 * the visible views with their sizes, y positions and texts, then the last permission request and
 * any dialog still showing. Other test classes reuse launchIntent, so the launcher is always found
 * the same way.
 */
package org.cocos2dx.TerransForce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of the README's start command, with Robolectric as Android: resolves the launcher intent from
 * the manifest, creates, starts and resumes that activity as Android does, and prints what its screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** The launcher intent, resolved from the manifest as Android resolves it. */
    static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void start() throws Exception {
        Intent launch = launchIntent();
        // The class is loaded by name from the intent; asSubclass throws if the manifest's
        // launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Two seconds of main-looper time let work posted with delays run before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("Permission request: "
                + (request == null ? "none" : request.requestCode + " " + Arrays.toString(request.requestedPermissions)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed; a dismissed one counts as none.
        boolean showing = dialog != null && dialog.isShowing();
        System.out.println("Dialog: " + (showing ? "" : "none"));
        if (showing) {
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden children
        // never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Sizes are in pixels; y is the view's top relative to its parent, translation included.
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + " at y " + (int) view.getY() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level down adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
