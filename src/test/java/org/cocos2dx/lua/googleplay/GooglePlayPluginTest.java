/*
 * Runs GooglePlayPlugin against the BillingClient of this build. That client answers on the main
 * looper, connects OK and returns only the purchase a test sets with setStorePurchase. Purchases
 * are signed here with an RSA pair whose public half goes to GPInit, so signature checks pass, or
 * fail under another key. The expected Lua messages start with the numbers passed to GPAddLuaFunc:
 * 2 carries the purchase JSON, 3 the order id and 1 the status or error.
 */
package org.cocos2dx.lua.googleplay;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;

import org.cocos2dx.lua.Launcher;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPluginTest {
    private final KeyPair keys = newKeyPair();

    @Before
    public void startWithNewStore() throws Exception {
        // BillingDataSource keeps one instance for the process; each test is a new process here.
        Field instance = BillingDataSource.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The store purchase is static, so one left by an earlier test would otherwise be found.
        BillingClient.setStorePurchase(null);
        Launcher.start();
        ShadowLog.clear();
        GooglePlayPlugin.GPAddLuaFunc(1, 2, 3);
    }

    private void init() {
        HashMap<String, Object> products = new HashMap<>();
        products.put("COINS", 1);
        // The public key goes in as Base64 of its X.509 encoding; idle then runs the setup and SKU
        // details callbacks, which purchases need first.
        GooglePlayPlugin.GPInit(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()), products);
        Launcher.idle();
    }

    private static KeyPair newKeyPair() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Purchase signed(String sku, String orderId, PrivateKey key) throws Exception {
        // The signature covers these exact JSON bytes, and the token token-<orderId> is what a
        // consume must match.
        String json = new JSONObject().put("orderId", orderId).put("productId", sku).put("purchaseToken", "token-" + orderId).toString();
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(json.getBytes());
        return new Purchase(json, Base64.getEncoder().encodeToString(signature.sign()));
    }

    @Test
    public void signedPurchaseReachesLuaAndIsConsumed() throws Exception {
        init();
        Purchase purchase = signed("coins", "GPA.1", keys.getPrivate());
        BillingClient.setStorePurchase(purchase);

        GooglePlayPlugin.GPPurchase("coins", 5);
        Launcher.idle();
        // 1 0 is status OK; the empty query afterwards shows the purchase was consumed without any
        // GPConsume call.
        assertEquals(asList("2 " + purchase.getOriginalJson(), "3 GPA.1", "1 0"), Launcher.lua());

        ShadowLog.clear();
        GooglePlayPlugin.GPQuery();
        Launcher.idle();
        assertEquals(Collections.emptyList(), Launcher.lua());
    }

    @Test
    public void forgedUnknownOrCancelledPurchasesAreReportedFailed() throws Exception {
        init();
        BillingClient.setStorePurchase(signed("coins", "GPA.2", newKeyPair().getPrivate()));
        GooglePlayPlugin.GPPurchase("coins", 5);
        Launcher.idle();
        BillingClient.setStorePurchase(null);
        GooglePlayPlugin.GPPurchase("coins", 5);
        GooglePlayPlugin.GPPurchase("gems", 6);
        Launcher.idle();

        // Order: the forged purchase fails its signature (6); gems has no SKU details and fails at
        // once (4), ahead of the coins cancel (1) that waits on the looper.
        assertEquals(asList("1 " + BillingClient.BillingResponseCode.ERROR, "1 " + BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                "1 " + BillingClient.BillingResponseCode.USER_CANCELED), Launcher.lua());
    }

    @Test
    public void purchaseIsRefusedWhileBillingIsNotSetUp() throws Exception {
        GooglePlayPlugin.GPPurchase("coins", 5);
        Launcher.idle();

        // init() is never called here, and the plugin answers with this text under handler 1.
        assertEquals(asList("1 Billing service unavailable,please check your device or account."), Launcher.lua());
    }

    @Test
    public void queryReportsAHeldPurchaseThatConsumeConsumes() throws Exception {
        init();
        Purchase purchase = signed("vip", "GPA.3", keys.getPrivate());
        BillingClient.setStorePurchase(purchase);

        GooglePlayPlugin.GPQuery();
        Launcher.idle();
        assertEquals(asList("2 " + purchase.getOriginalJson(), "3 GPA.3", "1 0"), Launcher.lua());

        ShadowLog.clear();
        GooglePlayPlugin.GPConsume("vip");
        Launcher.idle();
        GooglePlayPlugin.GPQuery();
        Launcher.idle();
        assertEquals(Collections.emptyList(), Launcher.lua());
    }
}
