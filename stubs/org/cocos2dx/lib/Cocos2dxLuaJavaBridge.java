/*
 * Stand-in for the cocos2d-x engine's Lua/Java bridge: the Lua VM is not here. Each call that
 * would reach a Lua function is logged under TAG, as "<function id> <text>" or
 * "release <function id>", so that what Lua was handed can be read from the log.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, luaFunctionId + " " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG, "release " + luaFunctionId);
    }
}
