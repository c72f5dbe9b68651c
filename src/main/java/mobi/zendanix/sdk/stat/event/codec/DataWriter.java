/*
 * A DataOutput that collects big-endian primitive writes into an in-memory buffer for the
 * encoders. Every method passes on to a DataOutputStream over that buffer, and getData returns
 * what has been written so far. Two methods differ from plain DataOutputStream: write(int) and
 * writeUTF.
 */
package mobi.zendanix.sdk.stat.event.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataWriter implements DataOutput {
	/**
	 * Starts at 512 bytes and grows as needed, so no record size limit comes from here.
	 */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
	/**
	 * Every write goes through this stream into buffer, and that is why getData sees it.
	 */
	private DataOutputStream dataStream = new DataOutputStream(buffer);

	/**
	 * Returns a new array holding everything written so far; later writes add to the buffer and do
	 * not change arrays already returned.
	 */
	public byte[] getData() {
		return buffer.toByteArray();
	}

	// Writes the value as a full 4-byte int, not a single byte.
	@Override
	public void write(int oneByte) throws IOException {
		dataStream.writeInt(oneByte);
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		dataStream.write(buffer);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		dataStream.write(buffer, offset, count);
	}

	@Override
	public void writeBoolean(boolean value) throws IOException {
		dataStream.writeBoolean(value);
	}

	@Override
	public void writeByte(int value) throws IOException {
		dataStream.writeByte(value);
	}

	@Override
	public void writeBytes(String value) throws IOException {
		// Each char keeps only its low 8 bits.
		dataStream.writeBytes(value);
	}

	@Override
	public void writeChar(int value) throws IOException {
		dataStream.writeChar(value);
	}

	@Override
	public void writeChars(String value) throws IOException {
		// Each char takes 2 bytes, so "ab" becomes 4 bytes with no length prefix.
		dataStream.writeChars(value);
	}

	@Override
	public void writeDouble(double value) throws IOException {
		dataStream.writeDouble(value);
	}

	@Override
	public void writeFloat(float value) throws IOException {
		dataStream.writeFloat(value);
	}

	@Override
	public void writeInt(int value) throws IOException {
		dataStream.writeInt(value);
	}

	@Override
	public void writeLong(long value) throws IOException {
		dataStream.writeLong(value);
	}

	@Override
	public void writeShort(int value) throws IOException {
		dataStream.writeShort(value);
	}

	@Override
	public void writeUTF(String value) throws IOException {
		// A null becomes an empty string, so a reader cannot tell null from "". Both are written
		// as the 2-byte length 0 with no data bytes.
		if (value == null)
			value = "";
		// Writes a 2-byte length and then modified UTF-8, so "ab" gives 00 02 61 62. Encoded text
		// over 65535 bytes throws UTFDataFormatException.
		dataStream.writeUTF(value);
	}

}
