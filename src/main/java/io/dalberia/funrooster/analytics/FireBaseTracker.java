/*
 * Forwards app analytics events to Firebase. On construction it subscribes to FunRoosterAnalytics'
 * event stream and drops events while event tracking is off. It converts each remaining Event into
 * a FireBaseEvent and logs it through the application's shared FirebaseAnalytics object. Both
 * interest flags are set true in the constructor, and their setters are private, so tracking stays
 * on for the tracker's lifetime.
 */
package io.dalberia.funrooster.analytics;

import android.app.Activity;
import android.support.annotation.NonNull;

import io.dalberia.funrooster.FunRoosterApplication;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

public class FireBaseTracker {

    private final FunRoosterAnalytics funRoosterAnalytics;

    private boolean isInterestedInTrackingEvents;
    private boolean isInterestedInTrackingUserEvents;


    /**
     * The flags are set before subscribing because subscribeToEvents runs only if the event flag
     * is true at this point. The filter also rereads that flag for every event.
     */
    public FireBaseTracker() {
        this.funRoosterAnalytics = FunRoosterAnalytics.getFunRoosterAnalyticsInstance();
        setInterestedInTrackingEvents(true);
        setInterestedInTrackingUserEvents(true);
        if (isInterestedInEvents()) {
            subscribeToEvents();
        }
    }

    private boolean isInterestedInTrackingEvents() {
        return isInterestedInTrackingEvents;
    }

    private void setInterestedInTrackingEvents(boolean interestedInTrackingEvents) {
        isInterestedInTrackingEvents = interestedInTrackingEvents;
    }

    public boolean isInterestedInTrackingUserEvents() {
        return isInterestedInTrackingUserEvents;
    }

    private void setInterestedInTrackingUserEvents(boolean interestedInTrackingUserEvents) {
        isInterestedInTrackingUserEvents = interestedInTrackingUserEvents;
    }

    private boolean isInterestedInEvents() {
        return isInterestedInTrackingEvents;
    }

    private boolean isInterestedInUserProperties() {
        return isInterestedInTrackingUserEvents;
    }

    /**
     * The stream is a PublishSubject, so events tracked before this subscription exists are never
     * delivered to it.
     */
    private void subscribeToEvents() {
        funRoosterAnalytics
                .eventsStream()

                .filter(new Predicate<Event>() {
                    @Override
                    public boolean test(Event event) throws Exception {
                        return isInterestedInTrackingEvents();
                    }
                })
                .doOnNext(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                    }
                })
                .map(new Function<Event, FireBaseEvent>() {
                    @Override
                    public FireBaseEvent apply(Event event) throws Exception {
                        // FireBaseEvent.convert flattens the parameters into a Bundle; a null map
                        // gives a null Bundle.
                        return new FireBaseEvent(event.getName(),FireBaseEvent.convert(event.getParams()));
                    }
                })
                .subscribeWith(new DisposableObserver<FireBaseEvent>() {
                    @Override
                    public void onNext(@NonNull FireBaseEvent event) {
                        postEvent(event);
                    }

                    // Errors are swallowed. An exception in the map step, such as a failed cast
                    // inside convert, ends the subscription, and no later events are logged.
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    private void postEvent(@NonNull FireBaseEvent event) {
        FunRoosterApplication.getFireBaseAnalyticsObj().logEvent(event.getName(),event.getBundle());
    }


    private void setCurrentScreen(Activity activity, String screenName, String screenClassOverride){
        FunRoosterApplication.getFireBaseAnalyticsObj().setCurrentScreen(activity,screenName,screenClassOverride);
    }

    private void setUserProperty(String name, String value) {
        FunRoosterApplication.getFireBaseAnalyticsObj().setUserProperty(name,value);
    }

}
