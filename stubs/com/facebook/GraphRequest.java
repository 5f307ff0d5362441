// Stand-in for the Facebook SDK's GraphRequest (facebook-core): the "me" request answers the profile
// named by the system properties "funrooster.facebook.name" and "funrooster.facebook.picture" for
// the token's user id, without any network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** A Graph API request for the logged-in user's profile. */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The requested fields; the answer always holds id, name and picture.data.url. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers {id, name, picture: {data: {url}}} on the main looper. */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            String id = accessToken.getUserId();
            me.put("id", id);
            me.put("name", System.getProperty("funrooster.facebook.name", "Facebook User " + id));
            me.put("picture", new JSONObject().put("data", new JSONObject()
                    .put("url", System.getProperty("funrooster.facebook.picture", "https://graph.facebook.com/" + id + "/picture"))));
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
