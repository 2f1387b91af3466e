/* Stand-in for Play Billing Library 4's SkuDetailsResponseListener: the Play Store is not here. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
