/*
 * Gives the default display's real pixel size as a new two-element array on each call.
 */
package org.phanta.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    /**
     * The whole screen's size in pixels, system bars included: {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // The pair follows the current rotation, so in landscape the first value is the larger
        // one.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
