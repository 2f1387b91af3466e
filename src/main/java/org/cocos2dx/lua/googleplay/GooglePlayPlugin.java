/*
 * Bridges Lua script calls to Google Play billing. The static entry points forward to the single
 * instance that the constructor records, and that instance owns the BillingDataSource built by
 * GPInit. Lua registers callback handles through GPAddLuaFunc, and purchase results come back
 * through GPPurchaseStatus, which delivers them to those handles on the GL thread. The constructor
 * must run before any static call. GPInit and SetBillingInitStatus(true) must both come before
 * purchases, or query, consume and purchase silently do nothing or report failure.
 */
package org.cocos2dx.lua.googleplay;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

// 负责接收lua的接口调用
public class GooglePlayPlugin {
    
    private static final String TAG = "GP:GooglePlayPlugin";
    private static GooglePlayPlugin sInstance;

    private Cocos2dxActivity mActivity;
    private Application mApplication;
    private boolean isGooglePlayInitSuccess;
    /**
     * Lua function handles, where -1 means no handle is registered; gpPurchaseStatus skips any
     * handle still at -1.
     */
    private int luaGPPurchaseSuccessId = -1;
    private int luaGPPurchaseStatusId = -1;
    private int luaGPPurchaseDataId = -1;
	private int luaGPPurchaseOrderId = -1;
    private boolean isBillingInitSuccess = false;
    BillingDataSource billingDataSource;

    public GooglePlayPlugin(Application app, Cocos2dxActivity activity) 
    {
        mActivity = activity;
        mApplication = app;
        sInstance = this;
    }

    // functions called with clua
    public static void SetBillingInitStatus(Boolean success)
    {
        // Gates gpPurchase: until this is set to true, every purchase attempt sends the
        // unavailable message to the status callback instead of launching a flow.
        sInstance.isBillingInitSuccess = success;
    }
    public static void GPAddLuaFunc(int luaGPPurchaseStatusId,int luaGPPurchaseDataId,int luaGPPurchaseOrderId)
    {
        sInstance.luaGPPurchaseStatusId = luaGPPurchaseStatusId;
        sInstance.luaGPPurchaseDataId = luaGPPurchaseDataId;
        sInstance.luaGPPurchaseOrderId = luaGPPurchaseOrderId;
    }

    public static void GPInit(String key,HashMap<String, Object> data)
    {
        sInstance.gpInit(key,data);
    }

    public static void GPPurchase(String productId, int scriptID)
    {
        sInstance.luaGPPurchaseSuccessId = scriptID;
        sInstance.gpPurchase(productId);
    }

    public static void GPQuery()
    {
        sInstance.gpQuery();
    }

    public static void GPConsume(String productId)
    {
        sInstance.gpConsume(productId);
    }
	
	public static void GPPurchaseStatus(Boolean result, String code,String data,String order)
    {
        sInstance.gpPurchaseStatus(result,code,data,order);
    }

    // functions called by java
    private void gpInit(String key,HashMap<String, Object> data)
    {
        Security.setPublicKey(key);
        // Only the map keys are used, lowercased, as product ids, and the values are ignored; an
        // empty map yields an empty array.
        String mSKUs[] = new String[data.size()];
        int i = 0;
        Iterator iter = data.keySet().iterator();
        while (iter.hasNext())
        {
            String key1 = (String) iter.next();
            mSKUs[i] = key1.toLowerCase();
            i++;
        }
        // The same id array is passed as both the second and the fourth argument, and null as the
        // third; calling GPInit again replaces this field with whatever getInstance returns.
        billingDataSource = BillingDataSource.getInstance(mApplication, mSKUs, null, mSKUs);
    }

    private void gpPurchase(String productId)
    {
        if (!isBillingInitSuccess)
        {
            Log.d(TAG, "init failed, you can not purchase.");
            // Sent on the status handle, so Lua sees this failure text through the same callback
            // that carries normal status codes.
            callLuaFunction(luaGPPurchaseStatusId, "Billing service unavailable,please check your device or account.", false);
            return;
        }
        if (billingDataSource != null)
        {
            billingDataSource.launchBillingFlow(mActivity,productId);
        }
    }
    
    private void gpQuery()
    {
        if (billingDataSource != null)
        {
            billingDataSource.queryPurchases();
        }
    }
    
    private void gpConsume(String purchaseToken)
    {
        if (billingDataSource != null)
        { 
            billingDataSource.consumeInappPurchase(purchaseToken);
        }
    }
	
	private void gpPurchaseStatus(Boolean result, String code,String data,String order)
    {
        if (result)
        {
            // Data and order strings go out only on success, while the status code goes out in
            // every case and last, so Lua receives data and order before the status.
            if (-1 != luaGPPurchaseDataId)
            {
                callLuaFunction(luaGPPurchaseDataId, data, false);
            }
			if (-1 != luaGPPurchaseOrderId)
            {
                callLuaFunction(luaGPPurchaseOrderId, order, false);
            }
        }
		if (-1 != luaGPPurchaseStatusId)
        {
            callLuaFunction(luaGPPurchaseStatusId, code, false);
        }	

    }
    private void callLuaFunction(final int funcId, final String value,final Boolean release)
    {
        // Posted to the GL thread because the Cocos2d-x Lua state runs there; every call in this
        // class passes release=false, so registered handles stay usable for later purchases.
        sInstance.mActivity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, value);     
				if (release){
					Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
				}	
            }
        });
    }

    
}
