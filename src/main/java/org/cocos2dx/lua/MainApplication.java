/*
 * Sets up the application process. onCreate stores the singleton and starts FCM and ThinkingData,
 * and initPlugins builds the push, Facebook, Google Play and AppsFlyer plugins once an activity
 * exists. getInstance returns null until onCreate has run. initPlugins passes that stored instance
 * to GooglePlayPlugin, so it must be called only after onCreate.
 */
package org.cocos2dx.lua;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.appsflyer.AppsFlyerPlugin;
import org.cocos2dx.lua.facebook.FacebookPlugin;
import org.cocos2dx.lua.fcm.FcmPlugin;
import org.cocos2dx.lua.googleplay.GooglePlayPlugin;
import org.cocos2dx.lua.localNotify.PushNotificationPlugin;
import org.cocos2dx.lua.thinkingdata.ThinkingDataPlugin;

public class MainApplication extends Application { //cocos2dx 框架本身的Application
    static private MainApplication instance;
    static private final boolean DEBUG_MODE = false;

    static public String FullSchemeUrl = "";
    static public int    LuaSchemeUrlId = 0 ;
    static public String GPPublicKey ="" ;

    public PushNotificationPlugin mPushNotificationPlugin = null;//推送组件
    public FacebookPlugin mFBPlugin = null;//FB插件
    public GooglePlayPlugin mGPPlugin = null;//GP插件
    public AppsFlyerPlugin mAppsFlyerPlugin = null;//AppsFlyer插件

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lorg/cocos2dx/lua/MainApplication;->onCreate()V");
        // Runs before super.onCreate(), so it comes ahead of the framework's own setup and the
        // plugin initialisation below.
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        instance = this;
        //FCM
        FcmPlugin.init(this);

        //ThinkingData
        ThinkingDataPlugin.init(this, DEBUG_MODE);
    }

    static public MainApplication getInstance() {
        return instance;
    }

    public void initPlugins(Cocos2dxActivity activity) { //初始化插件
        mPushNotificationPlugin = new PushNotificationPlugin(activity);//地方推送插件

        mFBPlugin = new FacebookPlugin(activity);//Facebook插件

        // Uses the static instance rather than this, so it receives null if called before onCreate
        // has set it.
        mGPPlugin = new GooglePlayPlugin(instance, activity);//Google登陆插件

        mAppsFlyerPlugin = new AppsFlyerPlugin(activity); //AppFlyer打点插件
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // onCreate loads any plugin classes.
        MultiDex.install(this);
    }

}
