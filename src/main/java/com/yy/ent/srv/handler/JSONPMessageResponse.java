/*
 * JSONP server response that also carries a sub-URI string and an integer sub result code.
 */
package com.yy.ent.srv.handler;

import com.yy.ent.cherrio.jsonp.JSONPServerResponse;

public class JSONPMessageResponse extends JSONPServerResponse {

	private String subURI;

	private int subResCode;

	public JSONPMessageResponse() {
		super();
	}

	/**
	 * The minType argument is stored as the sub result code, the same field that setMinType writes
	 * and getSubResCode reads.
	 */
	public JSONPMessageResponse(String subURI, int minType) throws Exception {
		super();
		this.subURI = subURI;
		this.subResCode = minType;
	}

	public String getSubURI() {
		return subURI;
	}

	public void setSubURI(String subURI) {
		this.subURI = subURI;
	}

	public int getSubResCode() {
		return subResCode;
	}

	public void setMinType(int minType) {
		this.subResCode = minType;
	}

}
