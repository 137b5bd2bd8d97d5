package org.cocos2dx.ObbDownlaod;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The app's expansion-file download service.
 */
public class ObbDownloaderService extends DownloaderService {
}
