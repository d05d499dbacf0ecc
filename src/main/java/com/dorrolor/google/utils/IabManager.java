package com.dorrolor.google.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorrolor.config.GameConfig;
import com.dorrolor.google.iap.IabBroadcastReceiver;
import com.dorrolor.google.iap.IabHelper;
import com.dorrolor.google.iap.IabResult;
import com.dorrolor.google.iap.Inventory;
import com.dorrolor.google.iap.Purchase;
import com.dorrolor.jni.JniMethod;
import com.dorrolor.utils.StringEncryptUtil;

import timber.log.Timber;

/* singleton */
public class IabManager implements IabBroadcastReceiver.IabBroadcastListener {
    private static IabManager instance = null;
    private IabManager() {}

    public static IabManager getInstance(){
        if(instance==null){
            instance = new IabManager();
        }
        return instance;
    }

    // ********* Constants **********
    // unique request codes (arbitrary, but must be positive)
    private static final int RC_REQUEST = 10001;

    // product ids
    private static final String SKU_NOADS = "";
    private static final String SKU_COIN_GROUP = "coin_item_";

    // ******** Members **********
    boolean mIsOwnNoAds = false;

    // The helper object
    IabHelper mHelper;

    // Broadcast receiver notified when purchases are updated
    IabBroadcastReceiver mBroadcastReceiver;

    private Context mContext;

    /**
     * Initialize IabHelper instance with the decoded public key
     */
    public void initIabHelper(Context context) {
        mContext = context;
        // The public key is assembled from several encoded parts
        String base64EncodedPublicKey = StringEncryptUtil.swapStrCase("")
                + StringEncryptUtil.reverseStr("")
                + StringEncryptUtil.swapStrCase("")
                + StringEncryptUtil.strXor("", 7)
                + StringEncryptUtil.strXor("", 2)
                + ""
                + StringEncryptUtil.charArrayToStr(new char[]{})
                + StringEncryptUtil.decrementEachletter("");
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(mContext, base64EncodedPublicKey);

        // disable debug logging
        mHelper.enableDebugLogging(false);
    }

    /**
     * Start the helper setup and query the owned items
     */
    public void setupAndQuery() {
        if(mHelper==null) return;
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Timber.d("Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem
                    Timber.e("Problem setting up in-app billing: " + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if(mHelper==null) return;

                // Important: Dynamically register for broadcast messages about updated purchases.
                mBroadcastReceiver = new IabBroadcastReceiver(IabManager.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                mContext.registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Timber.d("Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Timber.e("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    /**
     * Listener that's called when we finish querying the items and subscriptions we own
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Timber.d("Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Timber.e("Failed to query inventory: " + result);
                return;
            }
            Timber.d("Query inventory was successful.");

            /**
             * Check if user owns NoAds
             */
            Purchase noadsPurchase = inventory.getPurchase(SKU_NOADS);
            mIsOwnNoAds = (noadsPurchase != null && verifyDeveloperPayload(noadsPurchase));
            JniMethod.setNoadsPurchased(mIsOwnNoAds);
            Timber.d("User has " + (mIsOwnNoAds ? "Purchased NoAds" : "NOT Purchased NoAds"));

            // If the user still owns an unconsumed coin item, consume it.
            for(int ii=0; ii<GameConfig.COIN_INC.length; ++ii){
                String tmpSkuCoin = SKU_COIN_GROUP + ii;
                Purchase purchase = inventory.getPurchase(tmpSkuCoin);
                if(purchase != null && verifyDeveloperPayload(purchase)) {
                    Timber.d("We have %s. Consuming it.", tmpSkuCoin);
                    try {
                        mHelper.consumeAsync(inventory.getPurchase(tmpSkuCoin), mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Timber.e("Error consuming %s. Another async operation in progress.", tmpSkuCoin);
                    }
                    return; // Only consume one item at a time
                }
            }

            Timber.d("Initial inventory query finished; enabling main UI.");
        }
    };

    public void buyCoinItem(int itemIndex){
        Timber.d("Buy coin button clicked: Launching purchase flow for coin_item_%d.", itemIndex);
        try {
            mHelper.launchPurchaseFlow((Activity)mContext, SKU_COIN_GROUP+itemIndex, RC_REQUEST,
                    mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            Timber.e("Error launching purchase flow. Another async operation in progress.");
        }
    }
    public void buyNoAds(){
        Timber.d("NoAds button clicked; launching purchase flow for noads.");
        try {
            mHelper.launchPurchaseFlow((Activity)mContext, SKU_NOADS, RC_REQUEST,
                    mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            Timber.e("Error launching purchase flow. Another async operation in progress.");
        }
    }

    /** Callback for when a purchase is finished */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Timber.d("Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Timber.e("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                Timber.e("Error purchasing. Authenticity verification failed.");
                return;
            }

            Timber.d("Purchase successful.");

            if (purchase.getSku().equals(SKU_NOADS)) {
                // bought noads; it is kept, not consumed.
                Timber.d("Purchase is NoAds. Congratulating user.");
                mIsOwnNoAds = true;
                JniMethod.setNoadsPurchased(true);
            }
            else {
                // bought a coin item. So consume it.
                Timber.d("Purchase is coin_item. Starting gas consumption.");
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Timber.e("Error consuming gas. Another async operation in progress.");
                    return;
                }
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Timber.d("Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Only coin items are consumed; the last character of the sku is the item index.
            String sku = purchase.getSku();
            int itemIndex;
            try{
                itemIndex = Integer.parseInt(sku.substring(sku.length()-1));
            }
            catch (NumberFormatException error){
                Timber.e("Sku itemIndex is not numeric ");
                return;
            }

            if (result.isSuccess()) {
                // successfully consumed, so grant the coins of the item
                Timber.d("Consumption successful. Provisioning.");
                JniMethod.winReward(GameConfig.COIN_INC[itemIndex]);
                JniMethod.showRewardPopup(GameConfig.COIN_INC[itemIndex]);
            }
            else {
                Timber.e("Error while consuming: " + result);
            }
            Timber.d("End consumption flow.");
        }
    };

    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        // The payload is not checked; every purchase is accepted.
        return true;
    }

    // We're being destroyed. It's important to dispose of the helper here!
    public void destroy() {
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }

        Timber.d("Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Timber.d("Received broadcast notification. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Timber.e("Error querying inventory. Another async operation in progress.");
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper == null) {
            return false;
        }

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the in-app billing helper
            return false;
        } else {
            return true;
        }
    }
}
