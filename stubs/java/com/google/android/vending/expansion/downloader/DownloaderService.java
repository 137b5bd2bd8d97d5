/*
 * Stand-in for Google Play's expansion-file downloader library (not served): the download service, which here
 * downloads nothing, since Google Play and its licence server cannot be reached.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binding gives null here; the library's service returns its messenger's binder.
 */
public class DownloaderService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
