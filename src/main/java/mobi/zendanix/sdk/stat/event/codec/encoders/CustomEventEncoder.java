/*
 * Serializes a custom event as int type, long time, UTF event id, then an int count followed by
 * that many UTF key and value pairs.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import java.io.IOException;
import java.util.Map;

import mobi.zendanix.sdk.stat.event.CustomEvent;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;

public class CustomEventEncoder implements EventEncoder<CustomEvent> {
	@Override
	public byte[] encode(CustomEvent event) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		writer.writeUTF(event.getEventId());
		// A null map and an empty map both write a count of 0, so a reader sees no difference.
		if (event.getAttributes() != null && event.getAttributes().size() > 0) {
			writer.writeInt(event.getAttributes().size());
			// Pairs follow the map's iteration order, and a null key or value is written as an
			// empty string.
			for (Map.Entry<String, String> entry : event.getAttributes().entrySet()) {
				writer.writeUTF(entry.getKey());
				writer.writeUTF(entry.getValue());
			}
		} else {
			writer.writeInt(0);
		}
		return writer.getData();
	}

}
