/*
 * Checks that TipsActivity is held in landscape, and that both the back key and a click lead to
 * SplashActivity after a 100 ms delay, with the tips screen finishing at that moment.
 */
package org.cocos2dx.TerransForce;

import static org.cocos2dx.TerransForce.TerransForceTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {
    @Test
    public void backOrClickOpensSplashAfterATenthOfASecond() {
        TipsActivity tips = Robolectric.setupActivity(TipsActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tips.getRequestedOrientation());
        tips.onBackPressed();
        // At 99 ms nothing has started and the activity is still open; the one remaining
        // millisecond starts the splash and finishes tips.
        idle(99);
        assertNull(shadowOf(tips).getNextStartedActivity());
        assertFalse(tips.isFinishing());
        idle(1);
        assertEquals(SplashActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tips.isFinishing());

        TipsActivity clicked = Robolectric.setupActivity(TipsActivity.class);
        // Any click counts: the decor view itself is passed as the clicked view.
        clicked.onClick(clicked.getWindow().getDecorView());
        idle(100);
        assertEquals(SplashActivity.class.getName(), shadowOf(clicked).getNextStartedActivity().getComponent().getClassName());
    }
}
