/*
 * Serializes a use-item event as int type, long time, UTF item, int number and double price.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import java.io.IOException;

import mobi.zendanix.sdk.stat.event.UseItemEvent;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;

public class UseItemEncoder implements EventEncoder<UseItemEvent> {
	@Override
	public byte[] encode(UseItemEvent event) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		writer.writeUTF(event.getItem());
		writer.writeInt(event.getNumber());
		// With item "gem" the record is 4+8+(2+3)+4+8 = 29 bytes.
		writer.writeDouble(event.getPrice());
		return writer.getData();
	}
}
