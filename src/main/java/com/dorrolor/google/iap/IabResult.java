/*
 * Holds a billing response code with a message; only code 0 counts as success.
 */
package com.dorrolor.google.iap;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // E.g. code 1 with "Purchase" gives "IabResult: Purchase (response: 1)".
        mMessage = "IabResult: " + message + " (response: " + response + ")";
    }

    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString() { return mMessage; }
}
