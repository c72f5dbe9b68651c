/*
 * Serializes the startup event. Device info is gathered from the stored Context at encode time,
 * saved into the event as JSON, and then written after the type and time.
 */
package mobi.zendanix.sdk.stat.event.codec.encoders;

import android.content.Context;

import java.io.IOException;

import mobi.zendanix.sdk.stat.event.InitEvent;
import mobi.zendanix.sdk.stat.event.codec.DataWriter;
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;
import mobi.zendanix.sdk.stat.util.DeviceUtils;

public class InitEncoder implements EventEncoder<InitEvent> {
	private Context context;

	public InitEncoder(Context context) {
		this.context = context;
	}

	@Override
	public byte[] encode(InitEvent event) throws IOException {
		// This changes the event itself, so its device field is set only after encoding and is
		// refreshed each time it is encoded.
		event.setDevice(DeviceUtils.collectDeviceInfo(context).toJson());
		DataWriter writer = new DataWriter();
		writer.writeInt(event.getType());
		writer.writeLong(event.getTime());
		// The JSON must stay under 65535 UTF-8 bytes, or writeUTF throws.
		writer.writeUTF(event.getDevice());
		return writer.getData();
	}

}
