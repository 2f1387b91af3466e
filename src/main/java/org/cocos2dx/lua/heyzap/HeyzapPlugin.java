/*
 * Empty class with no members, so it declares nothing callable.
 */
package org.cocos2dx.lua.heyzap;

public class HeyzapPlugin {

}
