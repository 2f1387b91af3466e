/*
 * Launcher activity: after the Cocos2d-x setup in super.onCreate, it has the application start its
 * plugins, then creates a MaxPlugin.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.Max.MaxPlugin;

// 启动的Activity: 初始化插件
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().initPlugins(this);
        new MaxPlugin(this);
    }
}
