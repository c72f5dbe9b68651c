/*
 * Serializes a sign-in event as int type, long time, then UTF provider and UTF id, in that order.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import java.io.IOException;

import mobi.zendanix.sdk.stat.event.SignInEvent;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;

public class SignInEncoder implements EventEncoder<SignInEvent> {
	@Override
	public byte[] encode(SignInEvent event) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		writer.writeUTF(event.getProvider());
		// A null id is written as an empty string, the 2 bytes 00 00.
		writer.writeUTF(event.getId());
		return writer.getData();
	}
}
