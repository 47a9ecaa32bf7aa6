/*
 * Event with no fields or methods, so only its class carries meaning.
 */
package com.ixsavo.control.iten.entity.event;

public class UserEvent {
}
