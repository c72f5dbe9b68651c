package mobi.zendanix.sdk.stat.event.codec;

import java.io.IOException;

/**
 * Writes one event as bytes: its type and time first, then its own fields.
 */
public interface EventEncoder<T> {
	byte[] encode(T event) throws IOException;
}
