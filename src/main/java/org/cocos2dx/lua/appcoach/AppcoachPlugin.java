/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package org.cocos2dx.lua.appcoach;

public class AppcoachPlugin
{
}
