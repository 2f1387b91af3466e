package org.cocos2dx.lua.thinkingdata;

import android.app.Application;

// ThinkingData打点插件: keeps the application and the debug mode it is started with; no SDK is
// wired behind it.
public class ThinkingDataPlugin {
    private static ThinkingDataPlugin sInstance;

    private Application mApplication;
    private boolean mDebugMode;

    public static void init(Application app, boolean debugMode) {
        sInstance = new ThinkingDataPlugin();
        sInstance.mApplication = app;
        sInstance.mDebugMode = debugMode;
    }
}
