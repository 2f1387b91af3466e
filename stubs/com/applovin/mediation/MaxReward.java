/* Stand-in for the AppLovin MAX SDK's reward: the ad network is not here. */
package com.applovin.mediation;

public interface MaxReward {
}
