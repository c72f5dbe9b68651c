/*
 * Named statistics event with string attributes. The public constructor fixes the type to
 * STAT_EVENT, while the protected one lets subclasses such as EventValue pass their own type.
 */
package mobi.zendanix.sdk.stat.event;

import java.util.HashMap;

public class CustomEvent extends StatEvent {
	private String eventId;
	private HashMap<String, String> attributes;

	public CustomEvent(String eventId, HashMap<String, String> attributes) {
		this(STAT_EVENT, eventId, attributes);
	}

	protected CustomEvent(int type, String eventId, HashMap<String, String> attributes) {
		super(type);
		this.eventId = eventId;
		this.attributes = attributes;
	}

	public String getEventId() {
		return eventId;
	}

	public HashMap<String, String> getAttributes() {
		return attributes;
	}
}
