/*
 * Argument type for events, with a shared Empty instance for events that carry no data.
 */
package com.elsania.friday.exception.tool;

public class EventArgs {
	
	public  static final EventArgs Empty = new EventArgs();
}
