// Stand-in for the Facebook SDK's AccessToken (facebook-core): the token of the profile the
// LoginButton stand-in logged in, kept for the process.
package com.facebook;

/** A Facebook access token and the user it belongs to. */
public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The logged-in token, or null when nobody is logged in to Facebook. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Logs in (a token) or out (null). */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + " userId:" + userId + "}";
    }
}
