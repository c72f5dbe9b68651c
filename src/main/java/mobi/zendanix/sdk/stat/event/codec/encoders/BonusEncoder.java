/*
 * Serializes a bonus event as int type, long time, UTF item, int number, double price and int
 * source.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import java.io.IOException;

import mobi.zendanix.sdk.stat.event.BonusEvent;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;

public class BonusEncoder implements EventEncoder<BonusEvent> {
	@Override
	public byte[] encode(BonusEvent event) throws IOException {
		// With item "gem" the record is 4+8+(2+3)+4+8+4 = 33 bytes.
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		writer.writeUTF(event.getItem());
		writer.writeInt(event.getNumber());
		writer.writeDouble(event.getPrice());
		writer.writeInt(event.getSource());
		return writer.getData();
	}
}
