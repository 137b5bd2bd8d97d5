/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper (an engine, not rebuilt here): it keeps the expansion-file
 * state that the native game reads, and counts the requests to open the expansion file again.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    private static String sGoogleObbState = "";
    private static int sGoogleObbFileResets = 0;

    public static void setGooGleObbState(String state) {
        sGoogleObbState = state;
    }

    public static String getGooGleObbState() {
        return sGoogleObbState;
    }

    public static void resetGoogleObbFile() {
        sGoogleObbFileResets++;
    }

    public static int getGoogleObbFileResets() {
        return sGoogleObbFileResets;
    }
}
