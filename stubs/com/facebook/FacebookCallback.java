// Stand-in for the Facebook SDK's FacebookCallback (facebook-core).
package com.facebook;

/** Outcome of a Facebook operation such as a login. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
