// Stand-in for the Facebook SDK's GraphResponse; not the real SDK.
package com.facebook;

public class GraphResponse {

    private final String mRawResponse;

    GraphResponse(String rawResponse) {
        mRawResponse = rawResponse;
    }

    public String getRawResponse() {
        return mRawResponse;
    }
}
