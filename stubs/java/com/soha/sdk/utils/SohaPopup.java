/* Stand-in for the Soha SDK's popup manager (a sign-in service, not rebuilt here): it counts the clear requests. */
package com.soha.sdk.utils;

public class SohaPopup {
    private static final SohaPopup sInstance = new SohaPopup();
    private int mClears;

    public static SohaPopup getInstance() {
        return sInstance;
    }

    public void clearAllPopup() {
        mClears++;
    }

    public int getClears() {
        return mClears;
    }
}
