/* Stand-in for Play Billing Library 4's BillingClientStateListener: the Play Store is not here. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
