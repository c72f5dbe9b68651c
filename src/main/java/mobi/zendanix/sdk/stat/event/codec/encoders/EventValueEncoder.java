/*
 * Serializes a valued event in the same layout as CustomEventEncoder, with the duration added as a
 * final int.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import java.io.IOException;
import java.util.Map;

import mobi.zendanix.sdk.stat.event.EventValue;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;

public class EventValueEncoder implements EventEncoder<EventValue> {
	@Override
	public byte[] encode(EventValue event) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		writer.writeUTF(event.getEventId());
		// A null map and an empty map both write a count of 0.
		if (event.getAttributes() != null && event.getAttributes().size() > 0) {
			writer.writeInt(event.getAttributes().size());
			for (Map.Entry<String, String> entry : event.getAttributes().entrySet()) {
				writer.writeUTF(entry.getKey());
				writer.writeUTF(entry.getValue());
			}
		} else {
			writer.writeInt(0);
		}
		// Written even when there are no attributes, so the reader always finds 4 more bytes after
		// the pairs.
		writer.writeInt(event.getDuration());
		return writer.getData();
	}
}
