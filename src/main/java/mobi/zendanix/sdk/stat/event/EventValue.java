/*
 * Custom event of type STAT_EVENT_VALUE that adds an integer duration to the id and attributes.
 */
package mobi.zendanix.sdk.stat.event;

import java.util.HashMap;

public class EventValue extends CustomEvent {
	private int duration;

	public EventValue(String eventId, HashMap<String, String> attributes, int duration) {
		super(STAT_EVENT_VALUE, eventId, attributes);
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}
}
