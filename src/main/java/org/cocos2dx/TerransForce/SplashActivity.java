/*
 * Declares an Activity subclass with no behavior of its own.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;

public class SplashActivity extends Activity {
}
