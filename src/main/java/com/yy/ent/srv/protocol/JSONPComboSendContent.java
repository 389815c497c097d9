/*
 * Encodes a JSONP response into a nested combo packet addressed by app, channel, sub-channel and
 * user. marshal first encodes the JSONResponse given to setRspHeader. It then wraps that response
 * in a module packet with the module id, the inner max/min types, the response size and two info
 * maps. That module packet goes inside an outer packet with the addressing fields, send type,
 * outer max/min types, size fields and a trailing uid list.
 */
package com.yy.ent.srv.protocol;

import com.yy.ent.cherrio.yyp.ServerResponse;
import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.srv.handler.JSONResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class JSONPComboSendContent implements Marshallable {

	protected static final Logger logger = Logger.getLogger(JSONPComboSendContent.class);

	int appid;

	Uint chid;

	Uint subChid;

	Uint uid;

	/**
	 * marshal writes getValue() of this type, so it must be set before marshal runs.
	 */
	MsgType sendType;

	int maxType;

	int minType;

	int moduleId;

	/**
	 * Must be called before marshal, since the response becomes the module packet's data.
	 */
	public void setRspHeader(JSONResponse rsp) {
		this.rspModleData = rsp;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public Uint getChid() {
		return chid;
	}

	public void setChid(Uint chid) {
		this.chid = chid;
	}

	public Uint getSubChid() {
		return subChid;
	}

	public void setSubChid(Uint subChid) {
		this.subChid = subChid;
	}

	public Uint getUid() {
		return uid;
	}

	public void setUid(Uint uid) {
		this.uid = uid;
	}

	public MsgType getSendType() {
		return sendType;
	}

	public void setSendType(MsgType sendType) {
		this.sendType = sendType;
	}

	public int getMaxType() {
		return maxType;
	}

	public void setMaxType(int maxType) {
		this.maxType = maxType;
	}

	public int getMinType() {
		return minType;
	}

	public void setMinType(int minType) {
		this.minType = minType;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getMaxType2() {
		return maxType2;
	}

	public void setMaxType2(int maxType2) {
		this.maxType2 = maxType2;
	}

	public int getMinType2() {
		return minType2;
	}

	public void setMinType2(int minType2) {
		this.minType2 = minType2;
	}

	public Map<Uint, String> getInfo() {
		return info;
	}

	public void setInfo(Map<Uint, String> info) {
		this.info = info;
	}

	public Map<String, String> getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(Map<String, String> extendInfo) {
		this.extendInfo = extendInfo;
	}

	public List<Uint> getUids() {
		return uids;
	}

	public void setUids(List<Uint> uids) {
		this.uids = uids;
	}

	/**
	 * Inner max/min types written into the module packet; the constructor defaults them to
	 * MAX_TYPE_JSONP and MIN_TYPE_RSP_JSONP (3430 and 2).
	 */
	int maxType2;

	int minType2;
	String subURI;
	short subResCode;
	int subMsgId;
	List<String> subIpRoute;

	JSONResponse rspModleData;

	Map<Uint, String> info;

	Map<String, String> extendInfo;

	List<Uint> uids;

	/**
	 * The maps and the uid list start empty rather than null, so marshal writes empty collections
	 * unless callers fill them.
	 */
	public JSONPComboSendContent() {
		maxType2 = Constants.MAX_TYPE_JSONP;
		minType2 = Constants.MIN_TYPE_RSP_JSONP;
		info = new HashMap<Uint, String>();
		extendInfo = new HashMap<String, String>();
		uids = new ArrayList<Uint>();
	}

	@Override
	public String toString() {
		return "appid: " + appid + " chid: " + chid + " subChid: " + subChid + " uid: " + uid + " sendType: " + sendType + " msgType: " + maxType + " minType: " + minType + " moduleId: " + moduleId + " maxType2: " + maxType2 + " minType2: " + minType2;
	}

	/**
	 * Encodes only the header of a JSONResponse for "/yy1931/req", prints its size and packs it
	 * after that size into a ServerResponse that is never sent.
	 */
	public static void main(String[] args) throws Exception {
		Pack modDatapack = new Pack();
		short size = 0;
		JSONResponse test = new JSONResponse("/yy1931/req");
		modDatapack = new Pack();
		test.marshalHeader(modDatapack);
		short dataSize = (short) modDatapack.size();

		System.out.println("=========modDatapack size :" + dataSize);
		ServerResponse modulePacket = new ServerResponse();
		modulePacket.putShort(dataSize);

		modulePacket.putMarshall(test.getHeader());
		modulePacket.marshal(); // 先将数据编码到module数据包中

	}

	@Override
	public void marshal(Pack pack) {
		short size = 0;
		// Encoding the response first makes its pack size known, and that size is written just
		// ahead of the response in the module packet.
		rspModleData.marshal();
		// The cast keeps only the low 16 bits, so a response larger than 32767 bytes gives a
		// negative size.
		short dataSize = (short) rspModleData.getPack().size();
		rspModleData.clearContent();
		ServerResponse modulePacket = new ServerResponse();
		// Module layout: module id, inner max type and inner min type as Uints, the response size
		// as a short, the response, then info and extendInfo.
		modulePacket.putUint(new Uint(moduleId));
		modulePacket.putUint(new Uint(maxType2));
		modulePacket.putUint(new Uint(minType2));
		modulePacket.putShort(dataSize);
		modulePacket.putMarshall(rspModleData);
		modulePacket.putMap(info, Uint.class, String.class);
		modulePacket.putMap(extendInfo, String.class, String.class);
		modulePacket.marshal();
		rspModleData.clearContent();

		size = (short) modulePacket.getPack().size();
		// msgSize counts the outer maxType and minType (4 bytes each), the short size field and
		// the module bytes; for example, a 100-byte module packet gives 8 + 2 + 100 = 110.
		short msgSize = (short) (8 + 2 + size); // two uints + short + data size
		ServerResponse comboPacket = new ServerResponse();
		// Outer layout: appid, chid, subChid, uid, send type, msgSize, maxType, minType, module
		// size, the module packet, then the uid list.
		comboPacket.putUint(new Uint(appid));
		comboPacket.putUint(chid);
		comboPacket.putUint(subChid);
		comboPacket.putUint(uid);
		comboPacket.putUint(new Uint(sendType.getValue()));
		comboPacket.putShort(msgSize);
		comboPacket.putUint(new Uint(maxType));
		comboPacket.putUint(new Uint(minType));
		comboPacket.putShort(size);
		// 封装多个packet进去
		comboPacket.putMarshall(modulePacket);

		comboPacket.putList(uids, Uint.class);
		// The whole combo packet goes into the caller's pack as one nested marshallable.
		pack.putMarshallable(comboPacket);

	}

	@Override
	public void unmarshal(Unpack unpack) {

	}

}
