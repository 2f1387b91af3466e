/* Stand-in for the AppLovin SDK's configuration: the ad network is not here, so it holds nothing. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
