package org.cocos2dx.lua.appsflyer;

import org.cocos2dx.lib.Cocos2dxActivity;

// AppsFlyer打点插件: keeps the activity it is created with; no SDK is wired behind it.
public class AppsFlyerPlugin {
    private static AppsFlyerPlugin sInstance;

    private Cocos2dxActivity mActivity;

    public AppsFlyerPlugin(Cocos2dxActivity activity) {
        mActivity = activity;
        sInstance = this;
    }
}
