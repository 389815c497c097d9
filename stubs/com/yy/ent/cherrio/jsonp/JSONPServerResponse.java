/*
 * Stand-in for the cherrio framework, written from this project's calls: a packet with a JSONP
 * header.
 */
package com.yy.ent.cherrio.jsonp;

import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Packet;

public class JSONPServerResponse extends Packet {

	public JSONPServerResponse() {
		this(new JSONPProtoHeader());
	}

	public JSONPServerResponse(JSONPProtoHeader header) {
		setHeader(header);
	}

	public void marshalHeader(Pack pack) {
		getHeader().marshal(pack);
	}

	@Override
	public JSONPProtoHeader getHeader() {
		return (JSONPProtoHeader) super.getHeader();
	}
}
