/*
 * A landscape tips screen that leads to SplashActivity. A click or a back press sends message 0 to
 * MHandler, which starts SplashActivity 100 ms later and finishes this activity. The onClick
 * callback only takes effect on views registered with this activity as their listener.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

public class TipsActivity extends Activity implements View.OnClickListener{

    /**
     * Created with the activity on the main thread, so the delayed launch also runs there.
     */
    private MHandler handler = new MHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public void onClick(View view) {
        handler.sendEmptyMessage(0);
    }

    private void initView(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        // Overridden so back leads on to SplashActivity instead of simply closing this screen.
        handler.sendEmptyMessage(0);
    }


    public static class  MHandler extends Handler {
        private TipsActivity context;
        MHandler(TipsActivity activity){
            context = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // If two clicks land within 100 ms, the first run finishes the
                            // activity and the second returns here, so SplashActivity starts only
                            // once.
                            if (context.isFinishing()) {
                                return;
                            }
                            Intent intent = new Intent(context, SplashActivity.class);
                            context.startActivity(intent);
                            context.finish();
                        }
                    }, 100);
                    break;
                }
            }
        }
    }
}
