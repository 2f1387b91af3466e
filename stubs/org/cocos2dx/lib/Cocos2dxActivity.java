/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: the engine, its GL view and its Lua
 * VM are not here. It is a plain Activity; runOnGLThread posts to the main looper in place of
 * the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
