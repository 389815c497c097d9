/*
 * Stand-in for the protopack framework, written from this project's calls: reads a little-endian
 * buffer; the attachment tells the protocol type ("0" YYP, "1" JSONP).
 */
package com.yy.ent.commons.protopack.base;

import com.yy.ent.commons.protopack.util.Uint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class Unpack {

	private final Object attachment;

	private ByteBuffer buffer;

	public Unpack(byte[] bytes, Object attachment) {
		this.attachment = attachment;
		reset(bytes);
	}

	public Object getAttachment() {
		return attachment;
	}

	/** The live buffer that the pops advance. */
	public ByteBuffer getOriBuffer() {
		return buffer;
	}

	/** Later pops read from these bytes. */
	public void reset(byte[] bytes) {
		buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}

	public short popShort() {
		return buffer.getShort();
	}

	public int popInt() {
		return buffer.getInt();
	}

	public Uint popUint() {
		return new Uint(buffer.getInt());
	}

	public byte[] popFetch(int size) {
		byte[] bytes = new byte[size];
		buffer.get(bytes);
		return bytes;
	}

	public String popVarstr() {
		return new String(popFetch(popShort() & 0xffff), StandardCharsets.UTF_8);
	}
}
