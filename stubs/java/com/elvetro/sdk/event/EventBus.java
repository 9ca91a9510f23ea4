package com.elvetro.sdk.event;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Stand-in for the tracking SDK's event bus, which no registry serves: sessions post events with
 * sendNext, and the app subscribes to one path and type.
 */
public class EventBus {

    private final Subject<Event, Event> subject = new SerializedSubject<>(PublishSubject.<Event>create());

    public void sendNext(Event event) {
        subject.onNext(event);
    }

    /**
     * The events posted from now on with this path and type.
     */
    public Observable<Event> getObservable(Path path, Type type) {
        return subject.filter(new Func1<Event, Boolean>() {
            @Override
            public Boolean call(Event event) {
                return event.path == path && event.type == type;
            }
        });
    }
}
