/*
 * Stand-in for the cherrio framework, written from this project's calls: the JSONP header, a bean
 * that travels as one varstr of JSON.
 */
package com.yy.ent.cherrio.jsonp;

import com.yy.ent.commons.protopack.base.Header;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;

import java.util.List;

public class JSONPProtoHeader implements Header {

	private String uri;

	private short resCode;

	private int msgId;

	private List<String> ipRoute;

	private int zip;

	private String source;

	public JSONPProtoHeader() {
	}

	public JSONPProtoHeader(String uri) {
		this.uri = uri;
	}

	@Override
	public String uri() {
		return uri;
	}

	@Override
	public void marshal(Pack pack) {
		pack.putVarstr(FastJSON.toJSONString(this));
	}

	@Override
	public void unmarshal(Unpack unpack) {
		FastJSON.parseObject(unpack.popVarstr(), this);
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public short getResCode() {
		return resCode;
	}

	public void setResCode(short resCode) {
		this.resCode = resCode;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public List<String> getIpRoute() {
		return ipRoute;
	}

	public void setIpRoute(List<String> ipRoute) {
		this.ipRoute = ipRoute;
	}

	public int getZip() {
		return zip;
	}

	public void setZip(int zip) {
		this.zip = zip;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
