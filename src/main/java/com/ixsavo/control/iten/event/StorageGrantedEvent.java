package com.ixsavo.control.iten.event;

/**
 * Posted on EventBus once storage permission has been granted; only its type carries meaning.
 */
public class StorageGrantedEvent {
}
