// Stand-in for Play Games: connect signs a local player in.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private boolean mConnected;

    /**
     * Connects at once, while Play Games connects asynchronously.
     */
    public void connect() { mConnected = true; }
    public boolean isConnected() { return mConnected; }

    public static class Builder {
        public Builder(Context context) {}
        public Builder addApi(Object api) { return this; }
        public GoogleApiClient build() { return new GoogleApiClient(); }
    }
}
