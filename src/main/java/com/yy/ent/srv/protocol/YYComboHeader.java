/*
 * Decodes the header of a PC combo packet and derives its routing key, like the mobile header but
 * with a different wire layout. unmarshal reads the result code, seven Uint fields, then module
 * id, max and min as ints. It sets the module bytes aside before the two extension maps and takes
 * the app id from the second map. It then moves onto the module bytes to parse a JSON sub-header
 * when max and min mark JSONP. uri() needs unmarshal to have run and uri to be set separately.
 */
package com.yy.ent.srv.protocol;

import com.yy.ent.cherrio.jsonp.FastJSON;
import com.yy.ent.cherrio.jsonp.JSONPProtoHeader;
import com.yy.ent.cherrio.yyp.YYProtoHeader;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.MarshallUtils;
import com.yy.ent.commons.protopack.util.Uint;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class YYComboHeader extends YYProtoHeader {

	/**
	 * unmarshal does not read this value; set it through the constructor or setUri before uri() or
	 * toString() use it.
	 */
	public int uri;
	public Short resCode = (short) 200;

	public Uint uid,topCh,subCh,serverId,clientType,userIp,serviceProxyIp;
	/**
	 * These are boxed, so they are null until set; getMax, getMin and getModuleId unbox them.
	 */
	public Integer moduleId,max,min;
	public Short size;

	/**
	 * unmarshal looks these fields up by name through reflection, so the names must match the
	 * strings passed to getDeclaredField.
	 */
	Map<Integer, String> extendInfo = new HashMap<Integer,String>();
	Map<String, String> extendInfo2 = new HashMap<String, String>();
	public int appId;
	
	public int protoType;
	public String subURI;
	public short subResCode;
	public int subMsgId;
	public List<String> subIpRoute=new ArrayList<String>();
	public int subZip;

	public String src;
	
	private static Logger m_logger = Logger.getLogger(YYComboHeader.class);

	public YYComboHeader() {

	}

	public YYComboHeader(int uri, int max, int min) {
		this.uri = uri;
		this.max = max;
		this.min = min;
	}

	public void unmarshal(Unpack unpack) {
		// Each read advances the reader in wire order, so reordering any of these lines shifts
		// every later field.
		this.resCode = (Short) MarshallUtils.unpackObject(unpack, short.class);
		this.uid = (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		this.topCh = (Uint)  MarshallUtils.unpackObject(unpack, Uint.class);
		this.subCh = (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		this.serverId = (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		this.clientType= (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		this.userIp= (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		this.serviceProxyIp= (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		this.moduleId = (Integer) MarshallUtils.unpackObject(unpack, int.class);
		this.max = (Integer) MarshallUtils.unpackObject(unpack, int.class);
		this.min = (Integer) MarshallUtils.unpackObject(unpack, int.class);
		this.size = (Short) MarshallUtils.unpackObject(unpack, short.class);

		// 先取出模块数据，读完扩展信息后再切换到模块数据
		if (this.size == null || this.size < 0) {
			throw new IllegalArgumentException("invalid module data size: " + this.size);
		}
		// Unlike the mobile layout, the module block sits before the extension maps here, so the
		// maps are read from just past it.
		byte[] temp = unpack.popFetch(this.size);


		// 通过反射取得 Map 字段的泛型类型，用于反序列化
		Class<YYComboHeader> myclass = YYComboHeader.class;
		Field extendInfoField = null,extendInfo2Field=null;
		try {
			extendInfoField = myclass.getDeclaredField("extendInfo");
			extendInfo2Field = myclass.getDeclaredField("extendInfo2");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// getGenericType keeps the Map key and value types that erasure drops at runtime, so
		// MarshallUtils can decode entries with the right types.
		Type extendInfoType = extendInfoField.getGenericType();
		Type extendInfo2Type = extendInfo2Field.getGenericType();

		this.extendInfo = (Map<Integer, String>) MarshallUtils
				.unpackObject(unpack, extendInfoType);
		
		this.extendInfo2 =(Map<String, String>) MarshallUtils
				.unpackObject(unpack, extendInfo2Type);
			
		
		// The "___appid" entry must be present and numeric, because Integer.valueOf throws
		// NumberFormatException on null or non-numeric text; "1001", for example, gives 1001.
		this.appId = Integer.valueOf(extendInfo2.get("___appid"));
		
		
		// Moves the reader onto the saved module bytes, so the JSON header is read from the
		// module's start.
		unpack.reset(temp);
		
		// Only the max/min pair selects JSONP here; unlike the mobile header, no extension tag can
		// select it.
		if (this.max == Constants.MAX_TYPE_JSONP && this.min == Constants.MIN_TYPE_REQ_JSONP){
			JSONPProtoHeader header = new JSONPProtoHeader();
			String headerData= unpack.popVarstr();
			
			FastJSON.parseObject(headerData,header);
			
			this.subURI=header.getUri();
			this.subResCode = header.getResCode();
			this.protoType = Constants.JSONP_TYPE;
			
	 	    this.subMsgId=header.getMsgId();
	 	   this.subIpRoute=header.getIpRoute();
	 	   this.subZip=header.getZip();
	 	   this.src = header.getSource();
		
		} else {
			// Any other pair leaves the sub* fields at their defaults.
			this.protoType = Constants.YYP_TYPE;
		}
	}

	@Override
	public String toString() {
		// For uri 0x0203 (515) this prints sid=3,cid=2.
		return "sid=" + (uri & 0xff) + ",cid="
				+ (uri >> 8) + ",res_code=" + this.resCode + ",max=" + this.max
				+ ",min=" + this.min;
	}

	
	public String uri() {
		
		// The JSONP key also requires the outer uri to equal the PC proxy constant; otherwise, for
		// example, uri 100, max 3, min 5 yields "100/3/5".
		if (this.getUri() == Constants.MSG_MAX_RECV_SERVER_PROXY_PC && this.getMax() == Constants.MAX_TYPE_JSONP
				&& this.getMin() == Constants.MIN_TYPE_REQ_JSONP) {
			m_logger.info("------it is the jsonp");
			if (subURI.isEmpty()){
				m_logger.info("------subURI is empty");
			}
			return subURI +"/"+this.getProtoType();
		} else {
			return this.getUri() + "/" + this.getMax() + "/"+ this.getMin();
		}
	}

	public int getUri() {
		return uri;
	}

	public void setUri(int uri) {
		this.uri = uri;
	}

	
	public short getResCode() {
		return resCode;
	}

	public void setResCode(short resCode) {
		this.resCode = resCode;
	}

	/**
	 * Unboxes max, which is null after the no-argument constructor until unmarshal or setMax
	 * assigns it.
	 */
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

	public Map<Integer, String> getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(Map<Integer, String> extendInfo) {
		this.extendInfo = extendInfo;
	}

	public Map<String, String> getExtendInfo2() {
		return extendInfo2;
	}

	public void setExtendInfo2(Map<String, String> extendInfo2) {
		this.extendInfo2 = extendInfo2;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getProtoType() {
		return protoType;
	}

	public void setProtoType(int protoType) {
		this.protoType = protoType;
	}

	public String getSubURI() {
		return subURI;
	}

	public void setSubURI(String subURI) {
		this.subURI = subURI;
	}

	public short getSubResCode() {
		return subResCode;
	}

	public void setSubResCode(short subResCode) {
		this.subResCode = subResCode;
	}

	public int getSubMsgId() {
		return subMsgId;
	}

	public void setSubMsgId(int subMsgId) {
		this.subMsgId = subMsgId;
	}

	public List<String> getSubIpRoute() {
		return subIpRoute;
	}

	public void setSubIpRoute(List<String> subIpRoute) {
		this.subIpRoute = subIpRoute;
	}


	
}
