/*
 * Stand-in for the protopack framework, written from this project's calls: a growable
 * little-endian byte buffer.
 */
package com.yy.ent.commons.protopack.base;

import com.yy.ent.commons.protopack.util.Uint;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Pack {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private int attachment;

	public int size() {
		return out.size();
	}

	public byte[] toBytes() {
		return out.toByteArray();
	}

	public void clear() {
		out.reset();
	}

	public void setAttachment(int attachment) {
		this.attachment = attachment;
	}

	public void putBytes(byte[] bytes) {
		out.write(bytes, 0, bytes.length);
	}

	public void putShort(short value) {
		out.write(value);
		out.write(value >> 8);
	}

	public void putInt(int value) {
		putShort((short) value);
		putShort((short) (value >> 16));
	}

	public void putUint(Uint value) {
		putInt(value.intValue());
	}

	/** A uint16 byte count, then the UTF-8 bytes. */
	public void putVarstr(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		putShort((short) bytes.length);
		putBytes(bytes);
	}

	public void putMarshallable(Marshallable value) {
		value.marshal(this);
	}
}
