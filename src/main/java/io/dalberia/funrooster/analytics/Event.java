/*
 * Analytics event made of a name plus an optional parameter map. Its constructor is
 * package-private, so only analytics classes create it, and FunRoosterAnalytics.trackEvent carries
 * it to subscribers.
 */
package io.dalberia.funrooster.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

public class Event {

    @NonNull
    public final String name;

    /**
     * May be null; FireBaseEvent.convert then returns a null Bundle.
     */
    @Nullable
    private final HashMap<String, Object> params;

    Event(@NonNull String name, @Nullable HashMap<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    @NonNull public String getName() {
        return name;
    }

    @Nullable
    public HashMap<String, Object> getParams() {
        return params;
    }
}
