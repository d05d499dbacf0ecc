/*
 * Talks to the Play Store billing service through a bound binder. startSetup binds and reports
 * isBillingSupported; queryInventoryAsync, launchPurchaseFlow and consumeAsync each pass one
 * service call to deliver, which runs it on the main looper and turns its return value or
 * exception into an IabResult for the listener. flagStartAsync and deliver share mAsyncInProgress,
 * so starting a second call before the first result arrives throws IabAsyncInProgressException. A
 * purchase stays open after launchPurchaseFlow until handleActivityResult closes it, and every
 * purchase read back must pass verified's RSA check against the key given at construction.
 */
package com.dorrolor.google.iap;

import android.app.*;
import android.content.*;
import android.os.*;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.*;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import timber.log.Timber;

/* one operation at a time; results on the main thread */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;

    private final Context mContext;
    private final String mSignatureBase64;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * mAsyncInProgress is set by flagStartAsync and cleared only by deliver on a non-null result;
     * mDisposed stops listener calls after disposeWhenFinished.
     */
    private boolean mDebugLog, mDisposed, mAsyncInProgress;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Set only once the buy screen has started, so handleActivityResult can match its request
     * code; a throw before then leaves both unset.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) { mDebugLog = enable; }

    /**
     * The other operations use mService, so call them only after this listener has reported.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                deliver(listener::onIabSetupFinished, () -> new IabResult(mService.isBillingSupported(), "Setup"));
            }

            public void onServiceDisconnected(ComponentName name) {}
        };
        mContext.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync();
        Inventory inventory = new Inventory();
        deliver(r -> listener.onQueryInventoryFinished(r, inventory), () -> {
            Bundle owned = mService.getPurchases();
            IabResult result = new IabResult(owned.getInt("RESPONSE_CODE"), "Inventory");
            List<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // isSuccess is tested first, so a failed response's lists are never read; data entry i
            // pairs with signature entry i, and an empty list gives the service's result with an
            // empty inventory.
            for (int i = 0; result.isSuccess() && i < dataList.size(); ++i) {
                Purchase purchase = verified(dataList.get(i), signatures.get(i));
                // One bad signature fails the whole query with -1003; purchases verified before it
                // stay in the inventory the listener receives.
                if (purchase == null) return new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
                // Keyed by SKU, so a later purchase with the same SKU replaces an earlier one.
                inventory.mPurchaseMap.put(purchase.getSku(), purchase);
            }
            return result;
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
            String extraData) throws IabAsyncInProgressException {
        flagStartAsync();
        // This listener gets a null Purchase here and hears back only on failure or exception;
        // success returns null so the operation stays open for handleActivityResult.
        deliver(r -> listener.onIabPurchaseFinished(r, null), () -> {
            Bundle buyIntent = mService.getBuyIntent(sku, extraData);
            IabResult result = new IabResult(buyIntent.getInt("RESPONSE_CODE"), "Buying " + sku);
            if (result.isFailure()) return result;
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            return null;
        });
    }

    /**
     * Returns false for any result that is not the pending purchase, so the caller can pass it on;
     * clearing the listener before delivering means a match is delivered once.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        if (listener == null || requestCode != mRequestCode) return false;
        mPurchaseListener = null;
        // Any non-OK activity result counts as response 1, canceled; on RESULT_OK a missing
        // RESPONSE_CODE extra counts as 0, success.
        int response = resultCode == Activity.RESULT_OK ? data.getIntExtra("RESPONSE_CODE", 0) : 1; // canceled
        Purchase purchase = response == BILLING_RESPONSE_RESULT_OK
                ? verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")) : null;
        // Traced: RESULT_OK with response 0 and a bad signature gives -1003 and a null purchase; a
        // cancel gives "Purchase (response: 1)" and null.
        deliver(r -> listener.onIabPurchaseFinished(r, purchase), () -> response == BILLING_RESPONSE_RESULT_OK && purchase == null
                ? new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed") : new IabResult(response, "Purchase"));
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync();
        deliver(r -> listener.onConsumeFinished(purchase, r),
                () -> new IabResult(mService.consumePurchase(purchase.getToken()), "Consuming"));
    }

    public void disposeWhenFinished() {
        // Set before unbinding so no task posted earlier still calls its listener.
        mDisposed = true;
        mContext.unbindService(mServiceConn);
    }

    // the purchase, if signed with the key
    private Purchase verified(String purchaseData, String signature) {
        // Any failure, such as bad Base64, null data or JSON that Purchase cannot parse, is caught
        // and yields null, the same as a signature mismatch.
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(purchaseData.getBytes());
            if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) return new Purchase(purchaseData);
        } catch (Exception e) {
            if (mDebugLog) Timber.d("Not verified: %s", e);
        }
        return null;
    }

    private void flagStartAsync() throws IabAsyncInProgressException {
        if (mAsyncInProgress) throw new IabAsyncInProgressException();
        mAsyncInProgress = true;
    }

    // a result (none while buying) ends the operation
    private void deliver(Consumer<IabResult> listener, Callable<IabResult> call) {
        mHandler.post(() -> {
            IabResult result;
            try {
                result = call.call();
            } catch (Exception e) {
                // E.g. a RemoteException or a still-null mService becomes -1002 with the exception
                // text, and still ends the operation.
                result = new IabResult(-1002, e.toString()); // bad response
            }
            if (result == null) return;
            mAsyncInProgress = false;
            if (!mDisposed) listener.accept(result);
        });
    }

    public static class IabAsyncInProgressException extends Exception {}
    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
}
