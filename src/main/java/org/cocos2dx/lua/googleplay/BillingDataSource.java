/*
 * Wraps one Play Billing client for one-time in-app products and relays each purchase outcome to
 * GooglePlayPlugin's static callbacks. Construction starts the connection. After a successful
 * setup, the SKU details for the configured products are fetched into skuDetails, which
 * launchBillingFlow needs before any purchase can start. Purchases from a flow or from
 * queryPurchases both go through processPurchases, which checks the signature, stores the purchase
 * per SKU, reports it and consumes auto-consume SKUs. A successful consume removes those entries
 * again.
 */
package org.cocos2dx.lua.googleplay;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Talks to Google Play Billing and reports every purchase to GooglePlayPlugin
public class BillingDataSource implements PurchasesUpdatedListener, BillingClientStateListener {

    private static final String TAG = "GP:BillingDataSource";
    private static BillingDataSource sInstance;

    private final BillingClient billingClient;
    private final String[] inappSkus;
    /**
     * SKUs whose purchases are consumed as soon as they are verified; others stay held until
     * consumeInappPurchase is called.
     */
    private final List<String> autoConsumeSkus;
    /**
     * Filled only after a successful setup, keyed by SKU; launchBillingFlow refuses any SKU
     * missing here.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /**
     * Verified purchases not yet consumed, keyed by SKU; a purchase covering two SKUs sits under
     * both keys and leaves both on consume.
     */
    private final Map<String, Purchase> purchases = new HashMap<>();

    private BillingDataSource(Application app, String[] inappSkus, String[] autoConsumeSkus) {
        this.inappSkus = inappSkus;
        this.autoConsumeSkus = Arrays.asList(autoConsumeSkus);
        // This object is both the purchase listener and the connection listener, so flow results
        // land in onPurchasesUpdated and setup in onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    /**
     * Only the first call builds the instance; its arguments fix the client and SKU lists for the
     * process, and later arguments are ignored.
     */
    public static BillingDataSource getInstance(Application app, String[] inappSkus, String[] subsSkus, String[] autoConsumeSkus) {
        if (sInstance == null) {
            sInstance = new BillingDataSource(app, inappSkus, autoConsumeSkus);
        }
        return sInstance;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(TAG, "onBillingSetupFinished:" + billingResult.getResponseCode());
        boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        // The plugin hears the setup result, OK or not, before any SKU lookup, so a failed setup
        // leaves skuDetails empty.
        GooglePlayPlugin.SetBillingInitStatus(ok);
        if (!ok) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(inappSkus))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (list != null) {
                    for (SkuDetails details : list) {
                        skuDetails.put(details.getSku(), details);
                    }
                }
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
        GooglePlayPlugin.SetBillingInitStatus(false);
    }

    public void launchBillingFlow(Activity activity, String sku) {
        SkuDetails details = skuDetails.get(sku);
        // Covers an unknown SKU and a call made before the details query has answered; either way
        // Lua gets ITEM_UNAVAILABLE at once and no flow starts.
        if (details == null) {
            Log.e(TAG, "no SkuDetails for " + sku);
            reportFailure(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        // Only a refused launch is reported here; the purchase or its cancellation arrives later
        // through onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            reportFailure(result.getResponseCode());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG, "onPurchasesUpdated:" + billingResult.getResponseCode());
        // Anything else, including a cancel or an OK answer with a null list, is reported as a
        // failure with its code, e.g. USER_CANCELED gives status false and code 1.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            processPurchases(billingResult, list);
        } else {
            reportFailure(billingResult.getResponseCode());
        }
    }

    // The purchases the account holds, reported as new ones are
    public void queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Log.d(TAG, "onQueryPurchasesResponse:" + billingResult.getResponseCode());
                // A failed query reports nothing; on success each held purchase is reported like a
                // new one, so an unconsumed purchase shows up again on every query.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    processPurchases(billingResult, list);
                }
            }
        });
    }

    public void consumeInappPurchase(String sku) {
        Purchase purchase = purchases.get(sku);
        if (purchase == null) {
            Log.e(TAG, "no purchase of " + sku + " to consume");
            return;
        }
        consume(purchase);
    }

    private void processPurchases(BillingResult billingResult, List<Purchase> list) {
        for (Purchase purchase : list) {
            // A purchase failing the signature check is reported as ERROR and is neither stored
            // nor consumed; the loop goes on with the rest.
            if (!Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                Log.e(TAG, "purchase signature is not valid: " + purchase.getOrderId());
                reportFailure(BillingClient.BillingResponseCode.ERROR);
                continue;
            }
            // One listed SKU is enough to consume the whole purchase: SKUs [a, b] with only b
            // listed are still consumed.
            boolean autoConsume = false;
            for (String sku : purchase.getSkus()) {
                purchases.put(sku, purchase);
                autoConsume |= autoConsumeSkus.contains(sku);
            }
            // Success is reported before the consume starts, so Lua hears of the purchase even if
            // the consume later fails.
            GooglePlayPlugin.GPPurchaseStatus(true, String.valueOf(billingResult.getResponseCode()),
                    purchase.getOriginalJson(), purchase.getOrderId());
            if (autoConsume) {
                consume(purchase);
            }
        }
    }

    private void consume(final Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.d(TAG, "onConsumeResponse:" + billingResult.getResponseCode());
                // Only a successful consume drops the entries; on failure they remain, so
                // consumeInappPurchase can try again.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (String sku : purchase.getSkus()) {
                        purchases.remove(sku);
                    }
                }
            }
        });
    }

    private void reportFailure(int responseCode) {
        GooglePlayPlugin.GPPurchaseStatus(false, String.valueOf(responseCode), null, null);
    }
}
