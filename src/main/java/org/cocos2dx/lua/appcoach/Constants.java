/*
 * Declares an empty public class with no constants or other members.
 */
package org.cocos2dx.lua.appcoach;

public class Constants {
}
