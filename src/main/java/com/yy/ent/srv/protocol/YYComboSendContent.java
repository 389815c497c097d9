/*
 * Holds routing fields and a module response, and marshal encodes them as two nested
 * ServerResponse packets. The inner module packet carries the module id, the response's own types,
 * the response body's encoded length, the body and two string maps. The outer packet wraps it with
 * the app, channel, sub-channel, user, send type and message types, two length fields and, last, a
 * list of target uids. setRspHeader should run before marshal so the inner types match the
 * response being sent. unmarshal reads nothing from its input.
 */
package com.yy.ent.srv.protocol;

import com.yy.ent.cherrio.yyp.ServerResponse;
import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.srv.handler.MessageResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class YYComboSendContent implements Marshallable {

	protected static final Logger logger = Logger
			.getLogger(YYComboSendContent.class);

	int appid;
	Uint chid;
	Uint subChid;
	Uint uid;
	MsgType sendType;
	int maxType;
	int minType;
	int moduleId;
	int maxType2;
	int minType2;
	
	/**
	 * Copies the response's own max and min types into the inner header and keeps the response as
	 * the inner body; calling setMaxType2 or setMinType2 afterwards overrides the copied types.
	 */
	public void setRspHeader(MessageResponse rsp) {
		this.maxType2 = rsp.getMaxType();
		this.minType2 = rsp.getMinType();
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
	 * Starts as an empty MessageResponse, so marshal encodes this default body unless setRspHeader
	 * replaced it.
	 */
	MessageResponse rspModleData = new MessageResponse();

	Map<Uint, String> info = new HashMap<Uint, String>();
	Map<String, String> extendInfo = new HashMap<String, String>();
	/**
	 * These uids are written after the module packet, at the very end of the outer packet.
	 */
	List<Uint> uids = new ArrayList<Uint>();

	
	public String toString()
    {
        StringBuilder s= new StringBuilder();
        s.append("appid: " + this.appid + " ");
        s.append("chid: " + this.chid + " ");
        s.append("subChid: " + this.subChid + " ");
        s.append("uid: " + this.uid + " ");
        s.append("sendType: " + this.sendType + " ");
        s.append("msgType: " + this.maxType + " ");
        s.append("minType: " + this.minType + " ");
        s.append("moduleId: " + this.moduleId +" ");
        s.append("maxType2: " + this.maxType2 + " ");
        s.append("minType2: " + this.minType2);
        return s.toString();
    }
	
	public void marshal(Pack pack) {
		// Encodes the body into a scratch Pack only to measure its length; putMarshall below
		// encodes the same body again into the packet itself.
		Pack modDatapack = new Pack();
		rspModleData.marshalContent(modDatapack);
		// The cast to short keeps only the low 16 bits, so lengths above 32767 bytes do not
		// survive.
		short dataSize = (short) modDatapack.size();
		
		short size = 0;
		ServerResponse modulePacket = new ServerResponse();
		modulePacket.putUint(new Uint(moduleId));
		modulePacket.putUint(new Uint(maxType2));
		modulePacket.putUint(new Uint(minType2));
		modulePacket.putShort(dataSize);
		modulePacket.putMarshall(rspModleData);
		modulePacket.putMap(info, Uint.class, String.class);
		modulePacket.putMap(extendInfo, String.class, String.class);
		modulePacket.marshal();

		// Measures the finished inner packet. For example, a 40-byte inner packet gives size 40
		// and msgSize 50.
		size = (short) modulePacket.getPack().size();
		// module payload plus maxType (4), minType (4) and the size field (2)
		short msgSize = (short) (size + 10);

		ServerResponse comboPacket = new ServerResponse();
		comboPacket.putUint(new Uint(appid));
		comboPacket.putUint(chid);
		comboPacket.putUint(subChid);
		comboPacket.putUint(uid);
		// sendType must be set before marshal, since getValue is called on it here.
		comboPacket.putUint(new Uint(sendType.getValue()));
		comboPacket.putShort(msgSize);
		comboPacket.putUint(new Uint(maxType));
		comboPacket.putUint(new Uint(minType));
		comboPacket.putShort(size);
		comboPacket.putMarshall(modulePacket);
		comboPacket.putList(uids, Uint.class);

		// The whole outer packet is appended to the caller's pack.
		pack.putMarshallable(comboPacket);
	}

	/**
	 * Leaves every field unchanged, so this type only supports encoding.
	 */
	public void unmarshal(Unpack unpack) {
	}

}
