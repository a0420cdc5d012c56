/*
 * Callback that Event.fireEvent invokes with the sender and the event's arguments.
 */
package com.elsania.friday.exception.tool;

public interface EventHandler<TEventArgs> {
	
    public void handle(Object sender, TEventArgs args);
}
