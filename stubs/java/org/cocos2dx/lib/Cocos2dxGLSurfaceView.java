/*
 * Stand-in for the cocos2d-x engine's GL view (an engine, not rebuilt here). No GL thread runs: queueEvent
 * keeps the events, in order, for the native game to run.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
    private final List<Runnable> mQueuedEvents = new ArrayList<>();

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mCocos2dxGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }

    @Override
    public void queueEvent(Runnable r) {
        mQueuedEvents.add(r);
    }

    public List<Runnable> getQueuedEvents() {
        return mQueuedEvents;
    }
}
