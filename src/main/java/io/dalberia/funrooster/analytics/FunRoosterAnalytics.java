/*
 * Lazily created singleton that works as an in-process event bus. trackEvent and
 * updateUserProperty push items into two PublishSubjects. Package-private stream accessors let
 * subscribers such as FireBaseTracker receive only the items emitted after they subscribe.
 */
package io.dalberia.funrooster.analytics;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class FunRoosterAnalytics {

    private static FunRoosterAnalytics funRoosterAnalytics;

    private PublishSubject<Event> eventPubSub = PublishSubject.create();

    private PublishSubject<UserProperty> propertyPubSub = PublishSubject.create();

    private FunRoosterAnalytics() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static FunRoosterAnalytics getFunRoosterAnalyticsInstance(){
        if(funRoosterAnalytics == null){
            funRoosterAnalytics = new FunRoosterAnalytics();
        }
        return funRoosterAnalytics;
    }

    @NonNull Observable<Event> eventsStream() {
        return this.eventPubSub;
    }

    @NonNull
    Observable<UserProperty> propertiesStream() {
        return this.propertyPubSub;
    }

    /**
     * Delivers the event synchronously, on the caller's thread, to current subscribers; with none
     * subscribed, it is dropped.
     */
    public void trackEvent(@NonNull Event event) {
        this.eventPubSub.onNext(event);
    }

    public void updateUserProperty(@NonNull UserProperty property) {
        this.propertyPubSub.onNext(property);
    }

}
