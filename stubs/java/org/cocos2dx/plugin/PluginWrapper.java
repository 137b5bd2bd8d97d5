/*
 * Stand-in for the cocos2d-x plug-in framework's PluginWrapper (part of the engine, not rebuilt here): it keeps
 * the context and GL view that the plug-ins would use.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class PluginWrapper {
    private static Context sContext;
    private static GLSurfaceView sGLSurfaceView;

    /**
     * Unlike the engine's, init makes no main-thread handler here.
     */
    public static void init(Context context) {
        sContext = context;
    }

    public static void setGLSurfaceView(GLSurfaceView value) {
        sGLSurfaceView = value;
    }
}
