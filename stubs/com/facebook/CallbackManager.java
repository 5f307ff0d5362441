// Stand-in for the Facebook SDK's CallbackManager (facebook-core). The LoginButton stand-in logs in
// without another activity, so there are no activity results to route.
package com.facebook;

import android.content.Intent;

/** Routes activity results to the SDK's callbacks. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
