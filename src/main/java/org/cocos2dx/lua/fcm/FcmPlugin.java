package org.cocos2dx.lua.fcm;

import android.app.Application;

// FCM推送插件: keeps the application it is started with; no SDK is wired behind it.
public class FcmPlugin {
    private static FcmPlugin sInstance;

    private Application mApplication;

    public static void init(Application app) {
        sInstance = new FcmPlugin();
        sInstance.mApplication = app;
    }
}
