/*
 * Stand-in for the cherrio framework, written from this project's calls: the YYP header, uri then
 * resCode.
 */
package com.yy.ent.cherrio.yyp;

import com.yy.ent.commons.protopack.base.Header;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;

public class YYProtoHeader implements Header {

	private int uri;

	private short resCode = 200;

	public void setUri(int uri) {
		this.uri = uri;
	}

	public short getResCode() {
		return resCode;
	}

	@Override
	public String uri() {
		return String.valueOf(uri);
	}

	@Override
	public void marshal(Pack pack) {
		pack.putInt(uri);
		pack.putShort(resCode);
	}

	@Override
	public void unmarshal(Unpack unpack) {
		uri = unpack.popInt();
		resCode = unpack.popShort();
	}
}
