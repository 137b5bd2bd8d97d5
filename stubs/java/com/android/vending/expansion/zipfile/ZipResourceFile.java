/* Stand-in for Google Play's expansion-file zip library (not served): an expansion file opened as a zip. */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * This stub has no getInputStream, unlike Google's class.
 */
public class ZipResourceFile {
    private final ZipFile mZipFile;

    public ZipResourceFile(String zipFileName) throws IOException {
        mZipFile = new ZipFile(zipFileName);
    }
}
