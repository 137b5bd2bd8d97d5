/* Stand-in for Google Play's expansion-file downloader library (not served): a proxy that asks nothing of Play. */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public class DownloaderServiceMarshaller {
    public static IDownloaderService CreateProxy(Messenger msg) {
        // These calls are dropped; the library's proxy sends each to msg.
        return new IDownloaderService() {
            @Override
            public void setDownloadFlags(int flags) {
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
            }

            @Override
            public void requestContinueDownload() {
            }
        };
    }
}
