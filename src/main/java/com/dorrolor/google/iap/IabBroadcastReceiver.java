/*
 * Turns any broadcast it receives, whatever its action or extras, into one call to the listener
 * given at construction; which actions it hears depends on where it is registered.
 */
package com.dorrolor.google.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener { void receivedBroadcast(); }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) { mListener = listener; }
    public void onReceive(Context context, Intent intent) { mListener.receivedBroadcast(); }
}
