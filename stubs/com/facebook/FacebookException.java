// Stand-in for the Facebook SDK's FacebookException (facebook-core).
package com.facebook;

/** An SDK error. */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
