/*
 * Serializes a sign-out event with only the shared header: int type and long time.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import java.io.IOException;

import mobi.zendanix.sdk.stat.event.ProfileSignOff;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;

public class SignOutEncoder implements EventEncoder<ProfileSignOff> {

	@Override
	public byte[] encode(ProfileSignOff event) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		// The record is always 4+8 = 12 bytes, because no other fields are written.
		return writer.getData();
	}

}
