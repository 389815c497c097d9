/*
 * Stand-in for the cherrio framework, written from this project's calls: a received request whose
 * header has read itself from the unpack, with its JSON body popped on demand.
 */
package com.yy.ent.cherrio.yyp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yy.ent.commons.protopack.base.Header;
import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.base.Unpack;

public class ServerRequest extends Packet {

	private final Unpack unpack;

	private String jsonBody;

	public ServerRequest(YYProtoHeader header, Unpack unpack) {
		this((Header) header, unpack);
	}

	protected ServerRequest(Header header, Unpack unpack) {
		this.unpack = unpack;
		header.unmarshal(unpack);
		setHeader(header);
	}

	/** Pops the body: a varstr of JSON. */
	public void popJsonsPBody() {
		jsonBody = unpack.popVarstr();
	}

	public JSONObject getJsonObject() {
		return JSON.parseObject(jsonBody);
	}
}
