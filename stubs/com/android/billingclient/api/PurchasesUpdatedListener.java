/* Stand-in for Play Billing Library 4's PurchasesUpdatedListener: the Play Store is not here. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
