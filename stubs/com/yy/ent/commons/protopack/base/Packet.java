/*
 * Stand-in for the protopack framework, written from this project's calls: a header and a list of
 * contents, with its own encoded pack.
 */
package com.yy.ent.commons.protopack.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Packet implements Marshallable {

	protected Pack pack = new Pack();

	private Header header;

	private final List<Marshallable> contents = new ArrayList<Marshallable>();

	public Packet() {
	}

	public Packet(Header header, Marshallable[] contents) {
		this.header = header;
		this.contents.addAll(Arrays.asList(contents));
	}

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void putContent(Marshallable content) {
		contents.add(content);
	}

	/** Encodes header and contents into this packet's own pack. */
	public void marshal() {
		marshal(pack);
	}

	public Pack getPack() {
		return pack;
	}

	/** Empties the encoded pack; the contents stay. */
	public void clearContent() {
		pack.clear();
	}

	public void marshalContent(Pack pack) {
		for (Marshallable content : contents) {
			content.marshal(pack);
		}
	}

	@Override
	public void marshal(Pack pack) {
		if (header != null) {
			header.marshal(pack);
		}
		marshalContent(pack);
	}

	@Override
	public void unmarshal(Unpack unpack) {
		if (header != null) {
			header.unmarshal(unpack);
		}
		for (Marshallable content : contents) {
			content.unmarshal(unpack);
		}
	}
}
