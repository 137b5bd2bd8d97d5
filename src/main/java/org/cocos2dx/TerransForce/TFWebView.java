/*
 * Stores a single activity in a static field; each setActivity call replaces the one kept before.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;

/**
 * Keeps the activity that web pages opened for the game are shown in.
 */
public class TFWebView {
    private static Activity mActivity;

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }
}
