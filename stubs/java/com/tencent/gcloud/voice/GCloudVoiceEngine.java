/* Stand-in for Tencent's GCloud voice engine (a voice service, not rebuilt here): init keeps the activity. */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine sInstance = new GCloudVoiceEngine();
    private Activity mActivity;

    public static GCloudVoiceEngine getInstance() {
        return sInstance;
    }

    public int init(Context context, Activity activity) {
        mActivity = activity;
        return 0;
    }
}
