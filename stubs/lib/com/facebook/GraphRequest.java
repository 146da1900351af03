// Stand-in for the Facebook SDK's GraphRequest; not the real SDK. The "me" reply is built from the
// account held by the AccessToken; without a token there is no reply body.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * The requested fields are ignored: the reply always has the four fields the token holds.
     */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Builds the reply locally and sends no network request, unlike the SDK.
     */
    public GraphResponse executeAndWait() {
        JSONObject me = null;
        if (mAccessToken != null) {
            try {
                me = new JSONObject();
                me.put("id", mAccessToken.getUserId());
                me.put("email", mAccessToken.getEmail());
                me.put("first_name", mAccessToken.getFirstName());
                me.put("last_name", mAccessToken.getLastName());
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        GraphResponse response = new GraphResponse(me == null ? null : me.toString());
        if (mCallback != null) {
            mCallback.onCompleted(me, response);
        }
        return response;
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
