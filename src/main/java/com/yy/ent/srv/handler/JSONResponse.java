/*
 * JSONP server response whose packet attachment is set to 1 when it is built from a URI or a
 * header.
 */
package com.yy.ent.srv.handler;

import com.yy.ent.cherrio.jsonp.JSONPProtoHeader;
import com.yy.ent.cherrio.jsonp.JSONPServerResponse;

public class JSONResponse extends JSONPServerResponse {

	public JSONResponse(String uri) {
		this(new JSONPProtoHeader(uri));
		pack.setAttachment(1);
	}

	public JSONResponse(JSONPProtoHeader header) {
		super(header);
		pack.setAttachment(1);
	}

	/**
	 * The no-argument form leaves the attachment as the superclass sets it.
	 */
	public JSONResponse() {
		super();
	}

}
