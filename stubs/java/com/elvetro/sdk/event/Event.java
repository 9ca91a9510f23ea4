package com.elvetro.sdk.event;

import com.elvetro.sdk.CSErrorCode;

/**
 * Stand-in for the tracking SDK's event, which no registry serves: what happened (path, type,
 * status) and its payload; a failure carries its CSErrorCode as the payload.
 */
public class Event<T> {
    public final Path path;
    public final Type type;
    public final Status status;
    /**
     * The payload (a site, a list, a set) or the error code; null when there is none.
     */
    public final Object object;

    public Event(Path path, Type type, Status status) {
        this(path, type, status, (T) null);
    }

    public Event(Path path, Type type, Status status, CSErrorCode errorCode) {
        this.path = path;
        this.type = type;
        this.status = status;
        this.object = errorCode;
    }

    public Event(Path path, Type type, Status status, T object) {
        this.path = path;
        this.type = type;
        this.status = status;
        this.object = object;
    }
}
