package com.ixsavo.control.iten.event;

/**
 * Posted on EventBus when an edited video has been exported; only its type carries meaning.
 */
public class ExportEvent {
}
