/*
 * Encodes a message for delivery through the mobile combo path. marshal nests a module packet,
 * holding the max/min pair, the extension map and a YYP or JSONP body, inside an outer packet. The
 * outer packet adds app, channel, user and send-type fields and the list of target uids. Callers
 * set these fields, sendType and one body through setYYP or setJSONP before calling marshal;
 * unmarshal reads nothing.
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

public class MobileComboSendContent implements Marshallable {
	
	protected static final Logger logger = Logger.getLogger(MobileComboSendContent.class);

	public int appid;
	public Uint chid; // 频道id
	public Uint subChid; // 子频道编号
	public Uint uid;
	/**
	 * marshal writes this value as the number from MsgType.getValue.
	 */
	private MsgType sendType; // 发送类型
	public String msg;
	
	public MobileComboSendContent(short maxType, short minType){
		this.maxType = maxType;
		this.minType = minType;
	}

	// 接收消息的uids列表
	List<Uint> uids = new ArrayList<Uint>();
	
	public short maxType;
	public short minType;
	public Map<Short, String> mobileExtend = new HashMap<Short,String>();

	// 二者只用其一：yyp 内容优先，否则使用 jsonp 内容
	private JSONResponse jsonpContent = null; 
	private ServerResponse yypContent = null;


	
	@Override
	public String toString(){
		return "appid: " + appid +" chid: " + chid +" subChid: " + subChid +" uid: "
				+ uid +" sendType: " +sendType;
	}
	
	
	public void setYYP(ServerResponse content){
		yypContent = content;
		
	}
	public void setJSONP(JSONResponse content){
		jsonpContent = content;
		
	}
	
	@Override
	public void marshal(Pack pack) {
		// The module packet is laid out as max, min, extension map, body length, then body.
		ServerResponse modulePacket = new ServerResponse();
		short size = 0;
		if(yypContent != null){
			modulePacket.putShort(maxType);
			modulePacket.putShort(minType);
			modulePacket.putMap(mobileExtend, Short.class, String.class);
			
			// The body is marshalled once into a scratch Pack only to measure its length, then
			// written again by putMarshall; the cast to short keeps only the low 16 bits of that
			// length.
			Pack modDatapack = new Pack();
			yypContent.marshal(modDatapack);
			short dataSize = (short)modDatapack.size();
			modulePacket.putShort(dataSize);
			
			modulePacket.putMarshall(yypContent);
			// marshal() runs before getPack() so the measured size covers the finished module
			// bytes, which the outer packet then prefixes with that size.
			modulePacket.marshal();
			
			size = (short)modulePacket.getPack().size();
			
		}else{
			// Reached whenever no YYP body is set, so jsonpContent must be non-null here; the
			// layout matches the YYP branch.
			modulePacket.putShort(maxType);
			modulePacket.putShort(minType);
			modulePacket.putMap(mobileExtend, Short.class, String.class);
			
			Pack modDatapack = new Pack();
			jsonpContent.marshal(modDatapack);
			short dataSize = (short)modDatapack.size();
			modulePacket.putShort(dataSize);
			
			modulePacket.putMarshall(jsonpContent);
			modulePacket.marshal();
			
			size = (short)modulePacket.getPack().size();
		}
		
		
		ServerResponse comboPacket = new ServerResponse();
		
		// The outer layout is appid, chid, subChid, uid, send-type number, module size, module,
		// then the uid list; sendType must be set or getValue cannot be called.
		comboPacket.putUint(new Uint(appid));			
		comboPacket.putUint(chid);
		comboPacket.putUint(subChid);
		comboPacket.putUint(uid);
		comboPacket.putUint(new Uint(sendType.getValue()));
		comboPacket.putShort(size);
		comboPacket.putMarshall(modulePacket);
		
		comboPacket.putList(uids, Uint.class);
		pack.putMarshallable(comboPacket);
		
	}

	
	@Override
	public void unmarshal(Unpack unpack) {
		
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


	public String getMsg() {
		return msg;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}




	public List<Uint> getUids() {
		return uids;
	}


	public void setUids(List<Uint> uids) {
		this.uids = uids;
	}

}
