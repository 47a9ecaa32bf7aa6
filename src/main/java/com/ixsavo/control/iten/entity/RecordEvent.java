/*
 * An immutable message: the public final fields are set once in the constructor and read directly
 * by subscribers.
 */
package com.ixsavo.control.iten.entity;

/**
 * Posted on EventBus when a recording has been saved: file name, full path and play length text.
 */
public class RecordEvent {
    public final String name;
    public final String path;
    /**
     * Already formatted text, as RecordDialog builds it with TimeUtils.formatDuration, rather than
     * a number.
     */
    public final String duration;

    public RecordEvent(String name, String path, String duration) {
        this.name = name;
        this.path = path;
        this.duration = duration;
    }
}
