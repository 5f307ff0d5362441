// Stand-in for the Appsee session-recording SDK (com.appsee): records nothing.
package com.appsee;

/** Session recording. */
public final class Appsee {
    private Appsee() {
    }

    public static void start() {
    }
}
