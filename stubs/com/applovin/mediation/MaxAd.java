/* Stand-in for the AppLovin MAX SDK's ad: the ad network is not here. */
package com.applovin.mediation;

public interface MaxAd {
}
