package org.cocos2dx.lua.facebook;

import org.cocos2dx.lib.Cocos2dxActivity;

// Facebook插件: keeps the activity it is created with; no SDK is wired behind it.
public class FacebookPlugin {
    private static FacebookPlugin sInstance;

    private Cocos2dxActivity mActivity;

    public FacebookPlugin(Cocos2dxActivity activity) {
        mActivity = activity;
        sInstance = this;
    }
}
