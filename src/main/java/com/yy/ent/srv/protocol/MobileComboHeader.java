/*
 * Decodes the header of a mobile combo packet and derives the routing key used to dispatch it.
 * unmarshal must run before uri(), isJsonPByExtend() or the sub* getters carry meaning. It reads
 * the outer fields, sets the module bytes aside, reads the trailing user and channel fields, then
 * moves the reader onto the module bytes and, for JSONP traffic, parses the module's JSON header
 * into the sub* fields. unmarshal never reads the uri field, so it must come from the constructor
 * or setUri.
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

public class MobileComboHeader extends YYProtoHeader {

	/**
	 * unmarshal does not read this value, so callers set it before uri() or toString() use it.
	 */
	public int uri;
	/**
	 * Holds 200 until unmarshal replaces it with the value read from the stream.
	 */
	public Short resCode = (short) 200;

	/**
	 * unmarshal sets this to Constants.JSONP_TYPE or Constants.YYP_TYPE, and uri() appends it to
	 * the JSONP routing key.
	 */
	public int protoType;
	/**
	 * This field, the other sub* fields and src are copied from the module's JSON header, and keep
	 * their defaults for YYP packets.
	 */
	public String subURI;
	public short subResCode;
	public int subMsgId;
	public List<String> subIpRoute=new ArrayList<String>();
	public int subZip;
	
	public String src;
	
	/**
	 * Byte length of the module data block; it is read before the block so unmarshal can set the
	 * block aside.
	 */
	public Short size;

	private static Logger m_logger = Logger.getLogger(MobileComboHeader.class);

	public Short mobileMaxType,mobileMinType;
	/**
	 * Keyed by short tags; tag 9 holding "jsonp" marks the module as JSONP in isJsonPByExtend.
	 */
	public Map<Short, String> mobileExtend = new HashMap<Short,String>();

	public Uint mobileUid,mobileTopCh,mobileSubCh,mobileServerId,mobileClientType,mobileUserIp,mobileServiceProxyIp,
	mobileAppId;
	/**
	 * These package-private maps are read after the Uint fields, and unmarshal looks up their
	 * declared types by name through reflection.
	 */
	Map<String, String> mobileExtendInfo = new HashMap<String, String>();
	Map<String, String> mobileExtendInfo2 = new HashMap<String, String>();

	public MobileComboHeader() {

	}

	public MobileComboHeader(int uri, short max, short min) {
		this.uri = uri;
		this.mobileMaxType = max;
		this.mobileMinType = min;
	}

	public void unmarshal(Unpack unpack) {
		
		m_logger.debug("come unmarshal");
		
		m_logger.debug("uri"+this.uri);
		// Fields are read in wire order and each read advances the reader, so reordering these
		// lines misreads every later field.
		this.resCode = (Short) MarshallUtils.unpackObject(unpack, short.class);
		m_logger.debug("resCode"+this.resCode);
		
		this.mobileMaxType = (Short) MarshallUtils.unpackObject(unpack, short.class);
		m_logger.debug("mobileMaxType"+this.mobileMaxType);
		this.mobileMinType = (Short) MarshallUtils.unpackObject(unpack, short.class);
		m_logger.debug("mobileMinType"+this.mobileMinType);
		
		// 通过反射取得 Map 字段的泛型类型，用于反序列化
		Class<MobileComboHeader> myclass = MobileComboHeader.class;
		Field extendField = null, extendInfoField = null,extendInfo2Field=null;
		try {
			// These strings must match the field names exactly: getGenericType keeps the Map key
			// and value types that erasure drops at runtime, and MarshallUtils needs them to
			// decode entries.
			extendField = myclass.getDeclaredField("mobileExtend");
		
			extendInfoField = myclass.getDeclaredField("mobileExtendInfo");
			extendInfo2Field = myclass.getDeclaredField("mobileExtendInfo2");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		Type extendType = extendField.getGenericType();
		Type extendInfoType = extendInfoField.getGenericType();
		Type extendInfo2Type = extendInfo2Field.getGenericType();

		mobileExtend = (Map<Short, String>) MarshallUtils.unpackObject(
				unpack, extendType);

		this.size = (Short) MarshallUtils.unpackObject(unpack, short.class);
		m_logger.debug("size"+this.size);

		// 先取出模块数据，读完后面的头信息后再切换到模块数据
		if (this.size == null || this.size < 0) {
			// Rejects a null or negative size before it reaches popFetch.
			throw new IllegalArgumentException("invalid module data size: " + this.size);
		}
		// popFetch takes size bytes, so mobileUid and the fields after it are read from just past
		// the module block; with size 40, for example, 40 bytes are taken before mobileUid.
		byte[] temp = unpack.popFetch(this.size);

		this.mobileUid =  (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		m_logger.debug("mobileUid"+this.mobileUid);
		this.mobileTopCh= (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		m_logger.debug("mobileTopCh"+this.mobileTopCh);
		this.mobileSubCh= (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		m_logger.debug("mobileSubCh"+this.mobileSubCh);
		this.mobileServerId= (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		m_logger.debug("mobileServerId"+this.mobileServerId);
		this.mobileClientType= (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		m_logger.debug("mobileClientType"+this.mobileClientType);
		this.mobileUserIp= (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		m_logger.debug("mobileUserIp"+this.mobileUserIp);
		this.mobileServiceProxyIp= (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		m_logger.debug("mobileServiceProxyIp"+this.mobileServiceProxyIp);
		this.mobileAppId= (Uint) MarshallUtils.unpackObject(unpack, Uint.class);
		m_logger.debug("mobileAppId"+this.mobileAppId);

		// The two string maps end the outer header and must be read before reset moves the reader.
		mobileExtendInfo = (Map<String, String>) MarshallUtils
				.unpackObject(unpack, extendInfoType);
		mobileExtendInfo2 = (Map<String, String>) MarshallUtils
				.unpackObject(unpack, extendInfo2Type);
		
		m_logger.info("mobileExtend="+mobileExtend);

		// From here the reader works on the saved module bytes, so the JSON header below is read
		// from the start of the module block.
		unpack.reset(temp);

		// jsonp 协议：模块数据以 JSON 格式的头开始
		if (  (this.mobileMaxType == Constants.MAX_TYPE_JSONP
				&& this.mobileMinType == Constants.MIN_TYPE_REQ_JSONP)||isJsonPByExtend()) {
			// Reached either for the JSONP max/min pair or when mobileExtend tag 9 says jsonp; the
			// module then opens with a variable-length string that is parsed into a
			// JSONPProtoHeader.
			JSONPProtoHeader header = new JSONPProtoHeader();
			String headerData = unpack.popVarstr();
			FastJSON.parseObject(headerData, header);

			this.subURI = header.getUri();
			m_logger.debug("subURI "+this.subURI);
			
			this.subResCode = header.getResCode();
			m_logger.debug("subResCode "+this.subResCode);
			
			this.protoType = Constants.JSONP_TYPE;
			m_logger.debug("protoType "+this.protoType);
			
		    this.subMsgId = header.getMsgId();
		    m_logger.debug("subMsgId "+this.subMsgId);
		    
		    this.subIpRoute = header.getIpRoute();
		    m_logger.debug("subIpRoute "+this.subIpRoute);
		    
		    this.subZip = header.getZip();
		    m_logger.debug("subZip "+this.subZip);
		    
		    this.src = header.getSource();
		    m_logger.debug("src "+this.src);
		    

		} else {
			// Any other case leaves the sub* fields untouched and marks the packet as YYP.
			this.protoType = Constants.YYP_TYPE;
		}
		
		m_logger.debug("protoType :"+ this.protoType);
	}

	@Override
	public String toString() {
		// Splits uri into its low byte and the bits above it; for uri 0x1234 (4660) this prints
		// sid=52,cid=18.
		return "sid=" + (uri & 0xff)
				+ ",cid=" + (uri >> 8) + ",res_code=" + this.resCode + ",max="
				+ this.mobileMaxType + ",min=" + this.mobileMinType;
	}

	public String uri() {
		
		// The first route also requires the outer uri to equal the mobile proxy constant, and it
		// returns subURI + "/" + protoType; the extension route returns subURI alone; otherwise,
		// for example, uri 100, max 3, min 5 gives "100/3/5".
		if (this.getUri() == Constants.MSG_MAX_RECV_SERVER_PROXY_MOBILE && this.mobileMaxType == Constants.MAX_TYPE_JSONP
				&& this.mobileMinType == Constants.MIN_TYPE_REQ_JSONP){
			m_logger.debug("------it is the jsonp");
			if (subURI.isEmpty()){
				m_logger.debug("------subURI is empty");
			}
			return subURI +"/"+this.protoType;
		}else if(isJsonPByExtend()){
			return subURI;
		} else {
			return uri + "/" + this.mobileMaxType + "/" + this.mobileMinType;
		}
	}

	public boolean isJsonPByExtend(){
		// Returns false when tag 9 is absent, because equals on the literal accepts a null
		// argument. The (short) cast is needed because an Integer key would never equal a Short
		// key.
		return  "jsonp".equals(this.mobileExtend.get((short)9));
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

	
	public int getSubZip() {
		return subZip;
	}

	public void setSubZip(int subZip) {
		this.subZip = subZip;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * Unboxes mobileMaxType, which is null after the no-argument constructor until unmarshal or a
	 * setter assigns it.
	 */
	public short getMobileMaxType() {
		return mobileMaxType;
	}

	public void setMobileMaxType(short mobileMaxType) {
		this.mobileMaxType = mobileMaxType;
	}

	public short getMobileMinType() {
		return mobileMinType;
	}

	public void setMobileMinType(short mobileMinType) {
		this.mobileMinType = mobileMinType;
	}

	public Map<Short, String> getMobileExtend() {
		return mobileExtend;
	}

	public void setMobileExtend(Map<Short, String> mobileExtend) {
		this.mobileExtend = mobileExtend;
	}

	public Uint getMobileUid() {
		return mobileUid;
	}

	public void setMobileUid(Uint mobileUid) {
		this.mobileUid = mobileUid;
	}

	public Uint getMobileTopCh() {
		return mobileTopCh;
	}

	public void setMobileTopCh(Uint mobileTopCh) {
		this.mobileTopCh = mobileTopCh;
	}

	public Uint getMobileSubCh() {
		return mobileSubCh;
	}

	public void setMobileSubCh(Uint mobileSubCh) {
		this.mobileSubCh = mobileSubCh;
	}

	public Uint getMobileServerId() {
		return mobileServerId;
	}

	public void setMobileServerId(Uint mobileServerId) {
		this.mobileServerId = mobileServerId;
	}

	public Uint getMobileClientType() {
		return mobileClientType;
	}

	public void setMobileClientType(Uint mobileClientType) {
		this.mobileClientType = mobileClientType;
	}

	public Uint getMobileUserIp() {
		return mobileUserIp;
	}

	public void setMobileUserIp(Uint mobileUserIp) {
		this.mobileUserIp = mobileUserIp;
	}

	public Uint getMobileServiceProxyIp() {
		return mobileServiceProxyIp;
	}

	public void setMobileServiceProxyIp(Uint mobileServiceProxyIp) {
		this.mobileServiceProxyIp = mobileServiceProxyIp;
	}

	public Uint getMobileAppId() {
		return mobileAppId;
	}

	public void setMobileAppId(Uint mobileAppId) {
		this.mobileAppId = mobileAppId;
	}

	public Map<String, String> getMobileExtendInfo() {
		return mobileExtendInfo;
	}

	public void setMobileExtendInfo(Map<String, String> mobileExtendInfo) {
		this.mobileExtendInfo = mobileExtendInfo;
	}

	public Map<String, String> getMobileExtendInfo2() {
		return mobileExtendInfo2;
	}

	public void setMobileExtendInfo2(Map<String, String> mobileExtendInfo2) {
		this.mobileExtendInfo2 = mobileExtendInfo2;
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
