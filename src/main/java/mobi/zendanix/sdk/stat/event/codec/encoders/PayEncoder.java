/*
 * Serializes a pay event as int type, long time, double money, UTF item, int number, double price
 * and int source.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import java.io.IOException;

import mobi.zendanix.sdk.stat.event.PayEvent;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;

public class PayEncoder implements EventEncoder<PayEvent> {

	@Override
	public byte[] encode(PayEvent event) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		// Money comes before the item here, while BonusEncoder starts its fields with the item, so
		// readers of the two records must not share parsing code.
		writer.writeDouble(event.getMoney());
		writer.writeUTF(event.getItem());
		writer.writeInt(event.getNumber());
		writer.writeDouble(event.getPrice());
		writer.writeInt(event.getSource());
		return writer.getData();
	}
}
