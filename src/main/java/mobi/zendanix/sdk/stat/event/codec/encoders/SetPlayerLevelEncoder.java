/*
 * Serializes a player-level event as int type, long time and int level.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import java.io.IOException;

import mobi.zendanix.sdk.stat.event.PlayerLevel;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;

public class SetPlayerLevelEncoder implements EventEncoder<PlayerLevel> {
	@Override
	public byte[] encode(PlayerLevel event) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		// Every field has a fixed size, so the record is always 4+8+4 = 16 bytes.
		writer.writeInt(event.getLevel());
		return writer.getData();
	}

}
