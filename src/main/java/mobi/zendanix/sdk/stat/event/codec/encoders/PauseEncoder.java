/*
 * Serializes a pause event as int type, long time and UTF activity name.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import java.io.IOException;

import mobi.zendanix.sdk.stat.event.ActivityPauseEvent;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;

public class PauseEncoder implements EventEncoder<ActivityPauseEvent> {
	@Override
	public byte[] encode(ActivityPauseEvent event) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		// For "MainActivity" the record is 4+8+(2+12) = 26 bytes, and a null name writes only its
		// 2-byte zero length.
		writer.writeUTF(event.getActivityName());
		return writer.getData();
	}
}
