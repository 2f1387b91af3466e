/* Stand-in for Play Billing Library 4's PurchasesResponseListener: the Play Store is not here. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
