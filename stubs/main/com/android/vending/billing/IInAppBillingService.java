// Stand-in for Google Play billing's AIDL interface: in-app items, in-process.
package com.android.vending.billing;

import android.os.*;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported() throws RemoteException;
    Bundle getBuyIntent(String sku, String developerPayload) throws RemoteException;
    Bundle getPurchases() throws RemoteException;
    int consumePurchase(String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        /**
         * Just casts; generated AIDL stubs wrap a remote binder in a proxy.
         */
        public static IInAppBillingService asInterface(IBinder obj) { return (IInAppBillingService) obj; }
        public IBinder asBinder() { return this; }
    }
}
