/*
 * Serializes a start-level event as int type, long time and UTF level name, the same layout as the
 * finish and fail records.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import java.io.IOException;

import mobi.zendanix.sdk.stat.event.StartLevel;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;

public class StartLevelEncoder implements EventEncoder<StartLevel> {
	@Override
	public byte[] encode(StartLevel event) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		writer.writeUTF(event.getLevelName());
		return writer.getData();
	}

}
