/*
 * Stand-in for the cherrio framework, written from this project's calls: a received JSONP
 * request.
 */
package com.yy.ent.cherrio.jsonp;

import com.yy.ent.cherrio.yyp.ServerRequest;
import com.yy.ent.commons.protopack.base.Unpack;

public class JSONPServerRequest extends ServerRequest {

	public JSONPServerRequest(JSONPProtoHeader header, Unpack unpack) {
		super(header, unpack);
	}
}
