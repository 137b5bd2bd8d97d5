/*
 * Stand-in for the Soha SDK (a sign-in and billing service, not rebuilt here). It keeps what the game hands it.
 * login answers onCancel and pay answers onCancel (unpaid) unless a test's own call has set a signed-in user or
 * a paid answer; logout calls the LogoutCallback given to init.
 */
package com.soha.sdk;

import android.app.Activity;
import android.content.Intent;

import com.soha.sdk.login.model.SohaLoginResult;
import com.soha.sdk.payment.model.SohaPaymentResult;

public class SohaSDK {
    private static final SohaSDK sInstance = new SohaSDK();

    private String mLanguage;
    private LogoutCallback mLogoutCallback;
    private SohaLoginResult mSignedInUser;
    private boolean mPaid;
    private int mLoginRequests;
    private String[] mUserGame;
    private boolean mClickNoti;
    private Intent mTrackedNotification;
    private int mTutorialsTracked;

    public static SohaSDK getInstance() {
        return sInstance;
    }

    public void setLanguage(Activity activity, String language) {
        mLanguage = language;
    }

    public void init(Activity activity, LogoutCallback logoutCallback) {
        mLogoutCallback = logoutCallback;
    }

    public void login(Activity activity, LoginCallback callback) {
        mLoginRequests++;
        if (mSignedInUser != null) {
            callback.onSuccess(mSignedInUser);
        } else {
            callback.onCancel();
        }
    }

    public void logout(Activity activity) {
        mLogoutCallback.onLogout();
    }

    public void pay(Activity activity, PaymentCallback callback) {
        if (mPaid) {
            callback.onSuccess(new SohaPaymentResult());
        } else {
            callback.onCancel();
        }
    }

    public void mapUserGame(Activity activity, String acc, String level, String userName, String serverId) {
        mUserGame = new String[]{acc, level, userName, serverId};
    }

    public void setClickNoti(boolean clicked) {
        mClickNoti = clicked;
    }

    public void trackingNotification(Intent intent) {
        mTrackedNotification = intent;
    }

    public void trackingTutorial() {
        mTutorialsTracked++;
    }

    /** For tests only: the user that login signs in, or null for the default answer (cancel). */
    public void setSignedInUser(SohaLoginResult user) {
        mSignedInUser = user;
    }

    /** For tests only: whether pay answers paid. */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public LogoutCallback getLogoutCallback() {
        return mLogoutCallback;
    }

    public int getLoginRequests() {
        return mLoginRequests;
    }

    public String[] getUserGame() {
        return mUserGame;
    }

    public boolean getClickNoti() {
        return mClickNoti;
    }

    public Intent getTrackedNotification() {
        return mTrackedNotification;
    }

    public int getTutorialsTracked() {
        return mTutorialsTracked;
    }
}
