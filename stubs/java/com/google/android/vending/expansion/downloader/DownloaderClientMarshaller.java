/*
 * Stand-in for Google Play's expansion-file downloader library (not served). The licence server always refuses
 * here: a download is always required, and a connected client is told STATE_FAILED_UNLICENSED.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Messenger;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        return DOWNLOAD_REQUIRED;
    }

    public static IStub CreateStub(final IDownloaderClient itf, Class<?> downloaderService) {
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                // Google's stub hands out a working Messenger for the service; this one gives
                // null.
                return null;
            }

            @Override
            public void connect(Context c) {
                itf.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
            }

            @Override
            public void disconnect(Context c) {
            }
        };
    }
}
