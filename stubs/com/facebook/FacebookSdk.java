// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core): there is no SDK
// to set up, so initialising does nothing.
package com.facebook;

import android.content.Context;

/** SDK set-up. */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
