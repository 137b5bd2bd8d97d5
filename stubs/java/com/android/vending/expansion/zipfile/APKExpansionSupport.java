/*
 * Stand-in for Google Play's expansion-file zip library (not served): finds the main expansion file where
 * Google Play puts it, external storage's Android/obb/<package>/main.<version>.<package>.obb.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
    /**
     * This stub ignores patchVersion; Google's library also opens the patch expansion file.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        String packageName = ctx.getPackageName();
        File main = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/" + packageName + "/main." + mainVersion + "." + packageName + ".obb");
        return main.isFile() ? new ZipResourceFile(main.getPath()) : null;
    }
}
