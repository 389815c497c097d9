/*
 * JSONP protocol header carrying routing and identity fields: user, top and sub channel, server,
 * client type, user and proxy IPs, module, max/min type and app id. On the wire the whole header
 * is one JSON string. marshal serializes this object through FastJSON and writes the string with
 * putVarstr. unmarshal pops that string and fills this same instance.
 */
package com.yy.ent.srv.protocol;

import com.alibaba.fastjson.annotation.JSONField;
import com.yy.ent.cherrio.jsonp.FastJSON;
import com.yy.ent.cherrio.jsonp.JSONPProtoHeader;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.Uint;

import org.apache.log4j.Logger;

public class JSONPComboHeader extends JSONPProtoHeader {
	/**
	 * The JSONField names are the JSON keys of the header string, so renaming one changes what
	 * peers must send and read.
	 */
	@JSONField(name = "uid")
	public Uint uid;
	@JSONField(name = "topCh")
	public Uint topCh;

	@JSONField(name = "subCh")
	public Uint subCh;

	@JSONField(name = "serverId")
	public Uint serverId;

	@JSONField(name = "clientType")
	public Uint clientType;

	@JSONField(name = "userIp")
	public Uint userIp;

	@JSONField(name = "serviceProxyIp")
	public Uint serviceProxyIp;

	@JSONField(name = "moduleId")
	public int moduleId;

	@JSONField(name = "max")
	public int max;

	@JSONField(name = "min")
	public int min;

	@JSONField(name = "appId")
	public int appId;

	private static Logger logger = Logger.getLogger(JSONPComboHeader.class);

	/**
	 * The string is built from this object itself, so the annotated fields above make up its keys.
	 */
	@Override
	public void marshal(Pack pack) {
		String data = FastJSON.toJSONString(this);
		pack.putVarstr(data);
	}

	@Override
	public void unmarshal(Unpack unpack) {
		// Parsing goes into this instance rather than a new object, so the decoded values land on
		// the header that was passed in.
		String data = unpack.popVarstr();
		FastJSON.parseObject(data, this);
	}

	@Override
	public String toString() {
		return null;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public Uint getUid() {
		return uid;
	}

	public void setUid(Uint uid) {
		this.uid = uid;
	}

	public Uint getTopCh() {
		return topCh;
	}

	public void setTopCh(Uint topCh) {
		this.topCh = topCh;
	}

	public Uint getSubCh() {
		return subCh;
	}

	public void setSubCh(Uint subCh) {
		this.subCh = subCh;
	}

	public Uint getServerId() {
		return serverId;
	}

	public void setServerId(Uint serverId) {
		this.serverId = serverId;
	}

	public Uint getClientType() {
		return clientType;
	}

	public void setClientType(Uint clientType) {
		this.clientType = clientType;
	}

	public Uint getUserIp() {
		return userIp;
	}

	public void setUserIp(Uint userIp) {
		this.userIp = userIp;
	}

	public Uint getServiceProxyIp() {
		return serviceProxyIp;
	}

	public void setServiceProxyIp(Uint serviceProxyIp) {
		this.serviceProxyIp = serviceProxyIp;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}
}
