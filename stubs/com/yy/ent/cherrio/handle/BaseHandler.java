/*
 * Stand-in for the cherrio framework, written from this project's calls: a handler holds the
 * current request and sends packets back on the connection that it came on.
 */
package com.yy.ent.cherrio.handle;

import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Packet;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class BaseHandler {

	private Packet request;

	private OutputStream output;

	public Packet getRequest() {
		return request;
	}

	public void setRequest(Packet request) {
		this.request = request;
	}

	public void setOutput(OutputStream output) {
		this.output = output;
	}

	/** Writes one frame: int32 length of the whole frame, its own 4 bytes included, then the packet. */
	public void send(Packet packet) {
		Pack body = new Pack();
		packet.marshal(body);
		Pack frame = new Pack();
		frame.putInt(body.size() + 4);
		frame.putBytes(body.toBytes());
		try {
			output.write(frame.toBytes());
			output.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
