/*
 * Base class for server handlers: it reads fields from the current request and sends combo
 * messages back through a proxy URI. The readers cast the current request, or its header, to the
 * type they expect: YY combo header, mobile header, JSONP request or YYP ServerRequest. So each
 * reader must only be called while handling a request of that kind, or the cast throws
 * ClassCastException. The public broadcast, unicast and multicast methods check ids, build a body
 * with a send type, and hand it to a protected sendPacket overload, which fills routing ids, wraps
 * the body in a Packet under a YYProtoHeader URI and calls send. Overloads without id arguments
 * take ids from the current request header; overloads with id arguments take app and module ids
 * from XmlConfig and channel and user ids from the caller.
 */
package com.yy.ent.srv.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yy.ent.cherrio.handle.BaseHandler;
import com.yy.ent.cherrio.jsonp.JSONPProtoHeader;
import com.yy.ent.cherrio.jsonp.JSONPServerRequest;
import com.yy.ent.cherrio.yyp.ServerRequest;
import com.yy.ent.cherrio.yyp.ServerResponse;
import com.yy.ent.cherrio.yyp.YYProtoHeader;
import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.marshal.StringMarshal;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.srv.protocol.Constants;
import com.yy.ent.srv.protocol.JSONPComboSendContent;
import com.yy.ent.srv.protocol.MobileComboHeader;
import com.yy.ent.srv.protocol.MobileComboSendContent;
import com.yy.ent.srv.protocol.MsgType;
import com.yy.ent.srv.protocol.YYComboHeader;
import com.yy.ent.srv.protocol.YYComboSendContent;
import com.yy.ent.srv.util.CollectionUtil;
import com.yy.ent.srv.util.XmlConfig;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * getRequest and send are inherited from BaseHandler, and every reader and sender below goes
 * through them.
 */
public class BaseSrvHandler extends BaseHandler{
	protected static final Logger logger = Logger.getLogger(BaseSrvHandler.class);
	
	/**
	 * Written as the max type of every YYP and JSONP combo body; this class only reads it. Mobile
	 * bodies take their types from the caller instead.
	 */
	private int MSG_MAX_COMBO_APP = 300;
	/**
	 * Min type paired with MSG_MAX_COMBO_APP in the same bodies.
	 */
	private int COMBO_APP_ACTIVITY_ClIENT_MSG = 123;
	
	//为了获取到YYP  包头属性
	public YYProtoHeader getYYHeader(){
		return (YYProtoHeader)this.getRequest().getHeader();
	}
	//为了获取到YYP  包头属性
	public YYComboHeader getComboYYHeader(){
		// Same header object as getYYHeader, cast to YYComboHeader; the combo send paths read app,
		// channel, module and user ids through this.
		return (YYComboHeader)this.getRequest().getHeader();
	}
	
	//为了获取到移动包头属性
	public MobileComboHeader getMobileHeader(){
		// Used by the mobile send paths; the request header must be a MobileComboHeader.
		return (MobileComboHeader)this.getRequest().getHeader();
	}
		
	//为了获取到JSON  包头属性
	public JSONPProtoHeader getJsonHeader(){
		return (JSONPProtoHeader)this.getRequest().getHeader();
	}
	
	//获取整个JSONP的内容
	public JSONObject getJsonContent() {
		// Valid only when the current request is a JSONPServerRequest.
		JSONPServerRequest req = (JSONPServerRequest) this.getRequest();
		return req.getJsonObject();
	}

	//	获取Json某个key的值
	public <T> T getJsonValue(String key, Class<T> clazz) {
		JSONPServerRequest req = (JSONPServerRequest) this.getRequest();
		// fastjson's getObject converts the stored value to clazz, so a type mismatch surfaces as
		// a fastjson conversion error.
		return req.getJsonObject().getObject(key, clazz);
	}
	
	
	//获取String值
	public String getString(String key){
		JSONPServerRequest req = (JSONPServerRequest) this.getRequest();
		return req.getJsonObject().getString(key);
	}
	
	
	//获取Int值
	public int getInt(String key){
		JSONPServerRequest req = (JSONPServerRequest) this.getRequest();
		// fastjson's getIntValue yields 0 for a missing key, so callers cannot tell an absent key
		// from a literal 0.
		return req.getJsonObject().getIntValue(key);
	}

	//跳过jsonp协议部分，指向yypServerRequest
	public void popJSONPConntent(){
		// Casts to the YYP ServerRequest rather than the JSONP request used by the readers above;
		// getClientString and getClientInt read from this same object.
		ServerRequest req = (ServerRequest) this.getRequest();
		req.popJsonsPBody();
	}
	
	//获取client穿得json中String值
	public String getClientString(String key){
		ServerRequest req = (ServerRequest) this.getRequest();
		return req.getJsonObject().getString(key);
	}
	
	//获取client穿得json中int值
	public int getClientInt(String key){
		ServerRequest req = (ServerRequest) this.getRequest();
		// As with getInt, a missing key reads as 0.
		return req.getJsonObject().getIntValue(key);
	}
	
	//服务器发包，WEB到Client外部做融合处理,YYP，参数取自当前请求包头
	protected void sendPacket(YYComboSendContent body){
		
		// Routing fields come from the current combo header, so this overload only works while
		// handling a YY combo request; the header is fetched again for each field.
		body.setAppid(this.getComboYYHeader().getAppId());
		
		body.setChid(this.getComboYYHeader().getTopCh());
		body.setSubChid(this.getComboYYHeader().getSubCh());
		body.setModuleId(this.getComboYYHeader().getModuleId());
		body.setUid(this.getComboYYHeader().getUid());	
		
		// Fixed type pair for combo client messages; it is set before the debug log, so the log
		// shows the final body.
		body.setMaxType(MSG_MAX_COMBO_APP);
		body.setMinType(COMBO_APP_ACTIVITY_ClIENT_MSG);
		
		logger.debug("srv msg content :"+ body.toString());
		// A new header is built for the outgoing packet, and only its URI is set: the PC server
		// proxy, not the request's own URI.
		YYProtoHeader h=new YYProtoHeader();
		h.setUri(Constants.MSG_MAX_SEND_SERVER_PROXY_PC);
		
		// The body is the packet's only marshallable; send hands the packet to BaseHandler.
		Packet pk = new Packet(h, new Marshallable[] {body});
		this.send(pk);
	}
	
	
	//服务器发包，WEB到Client外部做融合处理,JSONP，参数取自当前请求包头
	protected void sendPacket(JSONPComboSendContent body){
		
		body.setAppid(this.getComboYYHeader().getAppId());
		
		body.setChid(this.getComboYYHeader().getTopCh());
		body.setSubChid(this.getComboYYHeader().getSubCh());
		body.setModuleId(this.getComboYYHeader().getModuleId());
		body.setUid(this.getComboYYHeader().getUid());	
		
		body.setMaxType(MSG_MAX_COMBO_APP);
		body.setMinType(COMBO_APP_ACTIVITY_ClIENT_MSG);
		// Unlike the YYP variant, the JSONP body also carries the request header's max value as a
		// second max type.
		body.setMaxType2(this.getComboYYHeader().getMax());
		
		logger.debug("srv msg content :"+ body.toString());
		YYProtoHeader h=new YYProtoHeader();
		h.setUri(Constants.MSG_MAX_SEND_SERVER_PROXY_PC);
		
		Packet pk = new Packet(h, new Marshallable[] {body});
		this.send(pk);
	}
	
	
	//服务器发包，移动端融合处理，参数取自当前移动包头
	protected void sendPacket(MobileComboSendContent body){
		
		// Module id and the max/min types are not set here, because mobile bodies receive their
		// types through their constructor.
		body.setAppid(this.getMobileHeader().getMobileAppId().intValue());
		body.setChid(this.getMobileHeader().getMobileTopCh());
		body.setSubChid(this.getMobileHeader().getMobileSubCh());
		body.setUid(this.getMobileHeader().getMobileUid());	
		
		logger.debug("srv msg content :"+ body.toString());
		YYProtoHeader h=new YYProtoHeader();
		// Mobile traffic goes to the mobile proxy URI rather than the PC one.
		h.setUri(Constants.MSG_MAX_SEND_SERVER_PROXY_MOBILE);
		
		Packet pk = new Packet(h, new Marshallable[] {body});
		this.send(pk);
	}
	
	//服务器发包，移动端融合处理，参数由调用方指定
	protected void sendPacket(MobileComboSendContent body,int appId,Uint topChid,Uint subChid,Uint uid){
		
		// Ids are copied exactly as given; this overload checks none of them.
		body.setAppid(appId);
		body.setChid(topChid);
		body.setSubChid(subChid);
		body.setUid(uid);	
		
		logger.debug("srv msg content :"+ body.toString());
		YYProtoHeader h=new YYProtoHeader();
		h.setUri(Constants.MSG_MAX_SEND_SERVER_PROXY_MOBILE);
		
		Packet pk = new Packet(h, new Marshallable[] {body});
		this.send(pk);
	}
	
	
	//内部发包，WEB到Client外部做融合处理,YYP，参数由调用方指定
	protected void sendPacketYYP(YYComboSendContent body,int appid,Uint topChid,Uint subChid,int ModuleId,Uint uid){
		
		// Sets the fixed type pair and then delegates to the explicit-id sendPacket, which leaves
		// the types untouched, so anyone calling that overload directly must set them first.
		body.setMaxType(MSG_MAX_COMBO_APP);
		body.setMinType(COMBO_APP_ACTIVITY_ClIENT_MSG);
		
		this.sendPacket(body, appid, topChid, subChid, ModuleId, uid);
	}
	
	//内部发包，WEB到Client外部做融合处理,JSONP，参数由调用方指定
	protected void sendPacketJSONP(JSONPComboSendContent body,int appid,Uint topChid,Uint subChid,int ModuleId,Uint uid){
		
		// Same as sendPacketYYP for JSONP bodies; maxType2 is not set on this path, unlike the
		// header-based JSONP sendPacket.
		body.setMaxType(MSG_MAX_COMBO_APP);
		body.setMinType(COMBO_APP_ACTIVITY_ClIENT_MSG);
		
		this.sendPacket(body, appid, topChid, subChid, ModuleId, uid);
	}
	
	//内部发包，WEB到Client外部做融合处理,YYP，参数由调用方指定
		protected void sendPacket(YYComboSendContent body,int appid,Uint topChid,Uint subChid,int ModuleId,Uint uid){
			
			// All routing ids come from the arguments, so this overload never reads the current
			// request header.
			body.setAppid(appid);
			body.setChid(topChid);
			body.setSubChid(subChid);
			body.setModuleId(ModuleId);
			body.setUid(uid);	
			
			logger.debug("srv msg content :"+ body.toString());
			YYProtoHeader h=new YYProtoHeader();
			h.setUri(Constants.MSG_MAX_SEND_SERVER_PROXY_PC);
			
			Packet pk = new Packet(h, new Marshallable[] {body});
			this.send(pk);
		}
	
    
		//内部发包，WEB到Client外部做融合处理,JSONP，参数由调用方指定
		protected void sendPacket(JSONPComboSendContent body,int appid,Uint topChid,Uint subChid,int ModuleId,Uint uid){
			
			// No maxType2 is written here; only the header-based JSONP overload sets it.
			body.setAppid(appid);

			body.setChid(topChid);
			body.setSubChid(subChid);
			body.setModuleId(ModuleId);
			body.setUid(uid);	
			
			logger.debug("srv msg content :"+ body.toString());
			YYProtoHeader h=new YYProtoHeader();
			h.setUri(Constants.MSG_MAX_SEND_SERVER_PROXY_PC);
			
			Packet pk = new Packet(h, new Marshallable[] {body});
			this.send(pk);
		}
    
	//检测moduleId是否存在
	public boolean checkModuleId()throws Exception{
		// A module id of 0 counts as absent: the method logs and returns false rather than
		// throwing.
		if(this.getComboYYHeader().getModuleId()==0){
			logger.error("getModuleId error : ModuleIdRec: "+ this.getComboYYHeader().getModuleId());
			return false;
		}
		return true;
	}
	
	//检测appId是否存在
	public boolean checkAppid()throws Exception{
		// An app id of 0 counts as absent; the YYP and JSONP header-based senders call this first.
		if(this.getComboYYHeader().getAppId()==0){
			logger.error("appId error : appIdRec: "+ this.getComboYYHeader().getAppId());
			return false;
		}
		return true;
	}
	
	//检测appId是否存在
	public boolean checkMobileAppid()throws Exception{
		// Mobile counterpart of checkAppid; calling intValue on a null app id would throw
		// NullPointerException before the comparison.
		if(this.getMobileHeader().getMobileAppId().intValue()==0){
			logger.error("appId error : appIdRec: "+ this.getMobileHeader().getMobileAppId().intValue());
			return false;
		}
		return true;
	}
	
	//广播子频道
	public void sendBroadcastSubCh(MessageResponse rsp) throws Exception{
		//检验appId是否存在
		if(!this.checkAppid()){
			return;
		}
		//检验moduleId是否存在
		if(!this.checkModuleId()){
			return ;
		}
		
		if (this.getComboYYHeader().getTopCh().intValue() == 0 || this.getComboYYHeader().getSubCh().intValue() == 0) {
			logger.error("environment is null : topch,subch: "+ this.getComboYYHeader().getTopCh() +" "+this.getComboYYHeader().getSubCh());
			return ;
		}
		
		// The body carries the response and the BCSUBCH send type; sendPacket then fills routing
		// ids from the header that was just checked.
		YYComboSendContent  body = new YYComboSendContent();
		body.setRspHeader(rsp);
		body.setSendType(MsgType.BCSUBCH);
		this.sendPacket(body);
	}
	
	//广播子频道
	//内部发包，WEB到Client外部做融合处理,YYP，参数由调用方指定
	public void sendBroadcastSubCh(MessageResponse rsp,Uint topChid,Uint subChid,Uint uid) throws Exception{
		
		// appId is read from configuration and passed on without a zero check. The checks here run
		// on uid, the configured moduleId, then both channel ids, in that order.
		int appid = XmlConfig.getKeyIntValue("appId");

		if(uid.intValue()==0){
			logger.error("environment is null : uid: "+ uid);
			return ;
		}
		
		int ModuleId = XmlConfig.getKeyIntValue("moduleId");
		
		if (ModuleId == 0) {
			logger.error("environment is null : moduleId: "+ ModuleId);
			return ;
		}
		
		if (topChid.intValue() == 0 || subChid.intValue() == 0) {
			logger.error("environment is null : topch,subch: "+ topChid +" "+subChid);
			return ;
		}
		
		
		
		YYComboSendContent  body = new YYComboSendContent();
		body.setRspHeader(rsp);
		body.setSendType(MsgType.BCSUBCH);
		// sendPacketYYP adds the fixed type pair before the ids are written.
		this.sendPacketYYP(body,appid,topChid,subChid,ModuleId,uid);
	}
	
	
	
	//广播上频道
	public void sendBroadcastTopCh(MessageResponse rsp) throws Exception{
		//检验appId是否存在
		if(!this.checkAppid()){
			return;
		}
		
		if (this.getComboYYHeader().getTopCh().intValue() == 0) {
			logger.error("environment is null : topch: "+ this.getComboYYHeader().getTopCh());
			return ;
		}
		
		YYComboSendContent  body = new YYComboSendContent();
		body.setRspHeader(rsp);
		body.setSendType(MsgType.BCTOPCH);
		this.sendPacket(body);
	}
		
	//广播上频道
	public void sendBroadcastTopCh(MessageResponse rsp,Uint topChid,Uint subChid,Uint uid) throws Exception{
		
		// Checks uid, the configured moduleId, then topChid; subChid may be 0 and is passed
		// through.
		int appId = XmlConfig.getKeyIntValue("appId");
		
		if(uid.intValue()==0){
			logger.error("environment is null : uid: "+ uid);
			return;
		}
		
		int moduleId = XmlConfig.getKeyIntValue("moduleId");
		
		if (moduleId == 0) {
			logger.error("environment is null : moduleId: "+ moduleId);
			return ;
		}
				
		if (topChid.intValue() == 0) {
			logger.error("environment is null : topch: "+ topChid);
			return ;
		}
		
		
		YYComboSendContent  body = new YYComboSendContent();
		body.setRspHeader(rsp);
		body.setSendType(MsgType.BCTOPCH);
		this.sendPacketYYP(body,appId,topChid,subChid,moduleId,uid);
		
	}
	
	
	//单播
	public void sendUnicast(MessageResponse rsp) throws Exception{
		
		//检验appId是否存在
		if(!this.checkAppid()){
			return;
		}
		
		if (this.getComboYYHeader().getUid().intValue() == 0) {
			logger.error("environment is null : uid: "+ this.getComboYYHeader().getUid());
			return ;
		}
		
		YYComboSendContent  body = new YYComboSendContent();
		body.setRspHeader(rsp);
		body.setSendType(MsgType.UNICAST);
		this.sendPacket(body);
	}
		
	//单播
	public void sendUnicast(MessageResponse rsp,Uint topChid,Uint subChid,Uint uid) throws Exception{
		
		// Checks uid and the configured moduleId; channel ids are passed through unchecked.
		int appId = XmlConfig.getKeyIntValue("appId");

		if(uid.intValue()==0){
			logger.error("environment is null : uid: "+ uid);
			return;
		}
		
		int moduleId = XmlConfig.getKeyIntValue("moduleId");
		
		if (moduleId == 0) {
			logger.error("environment is null : moduleId: "+ moduleId);
			return ;
		}
		
		
		if (uid.intValue() == 0) {
			logger.error("environment is null : uid: "+ uid);
			return ;
		}
		
		
		YYComboSendContent  body = new YYComboSendContent();
		body.setRspHeader(rsp);
		body.setSendType(MsgType.UNICAST);
		this.sendPacketYYP(body,appId,topChid,subChid,moduleId,uid);
		
	}
	
	//多播
	public void sendMulticast(MessageResponse rsp,List<Uint> uids) throws Exception{
		//检验appId是否存在
		if(!this.checkAppid()){
			// The list check goes through CollectionUtil.isNull; on a true result the method logs
			// and sends nothing.
			return;
		}
		
		if (CollectionUtil.isNull(uids)) {
			logger.error("environment is null : uid size 0.");
			return ;
		}
		
		
		YYComboSendContent  body = new YYComboSendContent();
		body.setRspHeader(rsp);
		body.setSendType(MsgType.MUlTIUSERS);
		// The target uid list goes into the body, and sendPacket still writes the header's single
		// uid into the body's uid field.
		body.setUids(uids);
		
		this.sendPacket(body);
	}
	
	
       //多播
        public void sendMulticast(MessageResponse rsp,Uint topChid,Uint subChid,Uint uid,List<Uint> uids) throws Exception{
    		
      		int appId = XmlConfig.getKeyIntValue("appId");
      		
     		// The single uid argument must be nonzero even though delivery targets uids; it
     		// becomes the body's uid field.
     		if(uid.intValue()==0){
    			logger.error("environment is null : uid: "+ uid);
    			return;
    		}
    		
    		int moduleId = XmlConfig.getKeyIntValue("moduleId");

    		if (moduleId == 0) {
    			logger.error("environment is null : moduleId: "+ moduleId);
    			return ;
    		}
    		
    		if (CollectionUtil.isNull(uids)) {
    			logger.error("environment is null : uid size 0.");
    			return ;
    		}
    		
    		YYComboSendContent  body = new YYComboSendContent();
    		body.setRspHeader(rsp);
    		body.setSendType(MsgType.MUlTIUSERS);
    		body.setUids(uids);
    		
    		this.sendPacketYYP(body,appId,topChid,subChid,moduleId,uid);
    		
    	}
	
	
	//广播子频道
	public void sendBroadcastSubChJSONP(JSONResponse rsp) throws Exception{
		
		//检验appId是否存在
		if(!this.checkAppid()){
			// Unlike the YYP counterpart, the module id is not checked here, though the
			// header-based sendPacket still copies it into the body.
			return;
		}

		
		if (this.getComboYYHeader().getTopCh().intValue() == 0 || this.getComboYYHeader().getSubCh().intValue() == 0) {
			logger.error("environment is null : topch,subch: "+ this.getComboYYHeader().getTopCh() +" "+this.getComboYYHeader().getSubCh());
			return ;
		}
		
		
		JSONPComboSendContent body = new JSONPComboSendContent();
        body.setRspHeader(rsp);
        body.setSendType(MsgType.BCSUBCH);
		this.sendPacket(body);
	}
    
    
	//广播子频道
	public void sendBroadcastSubChJSONP(JSONResponse rsp,Uint topChid,Uint subChid,Uint uid) throws Exception{
		
		// On the JSONP explicit paths the configured appId is checked against 0, while uid is
		// passed on unchecked.
		int appId = XmlConfig.getKeyIntValue("appId");

		if(appId==0){
			logger.error("environment is null : appId: "+ appId);
			return ;
		}
		
		int moduleId = XmlConfig.getKeyIntValue("moduleId");

		if (moduleId == 0) {
			logger.error("environment is null : moduleId: "+ moduleId);
			return ;
		}
		
		if (topChid.intValue() == 0 || subChid.intValue() == 0) {
			logger.error("environment is null : topch,subch: "+ topChid +" "+subChid);
			return ;
		}
		
		JSONPComboSendContent body = new JSONPComboSendContent();
        body.setRspHeader(rsp);
        body.setSendType(MsgType.BCSUBCH);
        this.sendPacketJSONP(body,appId,topChid,subChid,moduleId,uid);
		
	}
	
	
	//广播上频道
	public void sendBroadcastTopChJSONP(JSONResponse rsp) throws Exception{
		//检验appId是否存在
		if(!this.checkAppid()){
			// Checks app id and top channel only, as in the YYP top-channel sender.
			return;
		}
		
		
		if (this.getComboYYHeader().getTopCh().intValue() == 0) {
			logger.error("environment is null : topch: "+ this.getComboYYHeader().getTopCh());
			return ;
		}
		
		JSONPComboSendContent body = new JSONPComboSendContent();
        body.setRspHeader(rsp);
        body.setSendType(MsgType.BCTOPCH);
		this.sendPacket(body);
	}
	
    
    //广播上频道
	public void sendBroadcastTopChJSONP(JSONResponse rsp,Uint topChid,Uint subChid,Uint uid) throws Exception{
		
		// Checks the configured appId, the configured moduleId, then topChid; subChid and uid pass
		// through.
		int appId = XmlConfig.getKeyIntValue("appId");
		if(appId==0){
			logger.error("environment is null : appId: "+ appId);
			return ;
		}
		
		int moduleId = XmlConfig.getKeyIntValue("moduleId");

		if (moduleId == 0) {
			logger.error("environment is null : moduleId: "+ moduleId);
			return ;
		}
		
		if (topChid.intValue() == 0) {
			logger.error("environment is null : topch: "+ topChid);
			return ;
		}
		
		JSONPComboSendContent body = new JSONPComboSendContent();
        body.setRspHeader(rsp);
        body.setSendType(MsgType.BCTOPCH);
        this.sendPacketJSONP(body,appId,topChid,subChid,moduleId,uid);
	}
	
	
	//单播
	public void sendUnicastJSONP(JSONResponse rsp) throws Exception{
		//检验appId是否存在
		if(!this.checkAppid()){
			// Needs a nonzero uid in the combo header; the channels are not checked.
			return;
		}
		
		if (this.getComboYYHeader().getUid().intValue() == 0) {
			logger.error("environment is null : uid: "+ this.getComboYYHeader().getUid());
			return ;
		}
		
		JSONPComboSendContent body = new JSONPComboSendContent();
        body.setRspHeader(rsp);
        body.setSendType(MsgType.UNICAST);
		  
		this.sendPacket(body);
	}
	
	
   //单播
	public void sendUnicastJSONP(JSONResponse rsp,Uint topChid,Uint subChid,Uint uid) throws Exception{
		
		// Checks the configured appId, the configured moduleId, then uid; channel ids may be 0.
		int appId = XmlConfig.getKeyIntValue("appId");
		if(appId==0){
			logger.error("environment is null : appId: "+ appId);
			return ;
		}
		
		int moduleId = XmlConfig.getKeyIntValue("moduleId");

		if (moduleId == 0) {
			logger.error("environment is null : moduleId: "+ moduleId);
			return ;
		}
		
		if (uid.intValue() == 0) {
			logger.error("environment is null : uid: "+ uid);
			return ;
		}
		
		JSONPComboSendContent body = new JSONPComboSendContent();
        body.setRspHeader(rsp);
        body.setSendType(MsgType.UNICAST);
        this.sendPacketJSONP(body,appId,topChid,subChid,moduleId,uid);
		  		
		
	}
    
    
	//多播
	public void sendMulticastJSONP(JSONResponse rsp,List<Uint> uids) throws Exception{
		
		//检验appId是否存在
		if(!this.checkAppid()){
			// Checks app id and the uid list; the header's single uid still goes into the body
			// through sendPacket.
			return;
		}
		
		if (CollectionUtil.isNull(uids)) {
			logger.error("environment is null : uid size 0.");
			return ;
		}
		
		
		JSONPComboSendContent body = new JSONPComboSendContent();
        body.setRspHeader(rsp);
        body.setSendType(MsgType.MUlTIUSERS);
		body.setUids(uids);
		this.sendPacket(body);
	}
    
    
	//多播
	public void sendMulticastJSONP(JSONResponse rsp,Uint topChid,Uint subChid,Uint uid,List<Uint> uids) throws Exception{
		
		// Checks the configured appId, the configured moduleId and the uid list; the single uid
		// argument is not checked here.
		int appId = XmlConfig.getKeyIntValue("appId"); 
		if(appId==0){
			logger.error("environment is null : appId: "+ appId);
			return ;
		}
   		
		int moduleId = XmlConfig.getKeyIntValue("moduleId");

		if (moduleId == 0) {
			logger.error("environment is null : moduleId: "+ moduleId);
			return ;
		}
		
		
		if (CollectionUtil.isNull(uids)) {
			logger.error("environment is null : uid size 0.");
			return ;
		}
		
		
		JSONPComboSendContent body = new JSONPComboSendContent();
        body.setRspHeader(rsp);
        body.setSendType(MsgType.MUlTIUSERS);
		body.setUids(uids);
		
		this.sendPacketJSONP(body,appId,topChid,subChid,moduleId,uid);
		  	
		
	}
	
	
	/**
	 * Low-level send: any Marshallable under a caller-chosen YYP URI, with no id filling or
	 * checks. The log string is built before debug is called, so a null content throws
	 * NullPointerException even when debug logging is off.
	 */
	public void sendYY(int uri,Marshallable content){
		logger.debug("srv msg content :"+ content.toString());
		YYProtoHeader h=new YYProtoHeader();
		h.setUri(uri);
		
		Packet pk = new Packet(h, new Marshallable[] {content});
		this.send(pk);
	}
	
	
	/**
	 * 直接发送JSON包体，以fastjson的格式为主
	 * 用法: 用自定义的bean对象或者String中。
	 */
	public void sendJson(String uri, Object content) throws Exception {
		// fastjson serializes content into one string field, so a String argument goes out as a
		// quoted JSON string: "abc" becomes the seven-character text "abc" with its quotes, not
		// the raw text.
		JSONPProtoHeader header = new JSONPProtoHeader();
		header.setUri(uri);
		Packet packet = new Packet();
		packet.setHeader(header);
		String jsonStr = JSON.toJSONString(content);
		packet.putContent(new StringMarshal(jsonStr));
		send(packet);
	}

	/**
	 * 发送JSON包体
	 * 用法: 可以传入自定义的包头来重新设定包头
	 */
	public void sendJson(JSONPProtoHeader header, Object content) throws Exception {
		// The caller's header is used as is; its URI and other fields are not changed here.
		Packet packet = new Packet();
		packet.setHeader(header);
		String jsonStr = JSON.toJSONString(content);
		packet.putContent(new StringMarshal(jsonStr));
		send(packet);
	}
	
	
	
	//广播子频道，type 2为YYP，1为JSONP
	public void sendBroadcastSubCh(Packet rsp,int type,short maxType,short minType) throws Exception{
		//检验appId是否存在
		if(!this.checkMobileAppid()){
			// Checks the mobile app id, then both mobile channels; mobile paths read no module id.
			return;
		}
		
		if (this.getMobileHeader().getMobileTopCh().intValue() == 0 || this.getMobileHeader().getMobileSubCh().intValue() == 0) {
			logger.error("environment is null : topch,subch: "+ this.getMobileHeader().getMobileTopCh() +" "+this.getMobileHeader().getMobileSubCh());
			return ;
		}
		
		MobileComboSendContent  body = new MobileComboSendContent(maxType,minType);
		
		// type decides how rsp is cast: YYP_TYPE needs a ServerResponse and JSONP_TYPE a
		// JSONResponse, and a mismatched object throws ClassCastException. Any other type value
		// sets neither payload, and the body is sent without one.
		if(type == Constants.YYP_TYPE){
			body.setYYP((ServerResponse) rsp);
		}else if (type == Constants.JSONP_TYPE){
			body.setJSONP((JSONResponse) rsp);
		}
		
		body.setSendType(MsgType.BCSUBCH);
		// The mobile sendPacket fills ids from the mobile header and sends to the mobile proxy
		// URI.
		this.sendPacket(body);
	}
	
	//广播子频道
	//内部发包，移动端融合处理，参数由调用方指定
	public void sendBroadcastSubCh(Packet rsp,Uint topChid,Uint subChid,Uint uid,int type,short maxType,short minType) throws Exception{
		
		// Checks uid and both channel ids only; the configured appId is passed on without a check.
		int appid = XmlConfig.getKeyIntValue("appId");

		if(uid.intValue()==0){
			logger.error("environment is null : uid: "+ uid);
			return ;
		}
		
		if (topChid.intValue() == 0 || subChid.intValue() == 0) {
			logger.error("environment is null : topch,subch: "+ topChid +" "+subChid);
			return ;
		}
		
		MobileComboSendContent  body = new MobileComboSendContent(maxType,minType);
		
		if(type == Constants.YYP_TYPE){
			body.setYYP((ServerResponse) rsp);
		}else if (type == Constants.JSONP_TYPE){
			body.setJSONP((JSONResponse) rsp);
		}
		body.setSendType(MsgType.BCSUBCH);
		this.sendPacket(body,appid,topChid,subChid,uid);
	}
	
	
	
	//广播上频道
	public void sendBroadcastTopCh(Packet rsp,int type,short maxType,short minType) throws Exception{
		//检验appId是否存在
		if(!this.checkMobileAppid()){
			return;
		}
		
		// Needs a nonzero mobile top channel; the mobile sub channel may be 0.
		if (this.getMobileHeader().getMobileTopCh().intValue() == 0) {
			logger.error("environment is null : topch: "+ this.getMobileHeader().getMobileTopCh());
			return ;
		}
		
		MobileComboSendContent  body = new MobileComboSendContent(maxType,minType);
		
		if(type == Constants.YYP_TYPE){
			body.setYYP((ServerResponse) rsp);
		}else if (type == Constants.JSONP_TYPE){
			body.setJSONP((JSONResponse) rsp);
		}
		
		body.setSendType(MsgType.BCTOPCH);
		this.sendPacket(body);
	}
	
	
	//广播上频道
	public void sendBroadcastTopCh(Packet rsp,Uint topChid,Uint subChid,Uint uid,int type,short maxType,short minType) throws Exception{
		
		// Checks uid, then topChid; subChid may be 0.
		int appid = XmlConfig.getKeyIntValue("appId");

		if(uid.intValue()==0){
			logger.error("environment is null : uid: "+ uid);
			return ;
		}
				
		if (topChid.intValue() == 0) {
			logger.error("environment is null : topch: "+ topChid);
			return ;
		}
		
		MobileComboSendContent  body = new MobileComboSendContent(maxType,minType);
		if(type == Constants.YYP_TYPE){
			body.setYYP((ServerResponse) rsp);
		}else if (type == Constants.JSONP_TYPE){
			body.setJSONP((JSONResponse) rsp);
		}
		body.setSendType(MsgType.BCTOPCH);
		this.sendPacket(body,appid,topChid,subChid,uid);
		
	}
	
	
	//单播
	public void sendUnicast(Packet rsp,int type,short maxType,short minType) throws Exception{
		
		//检验appId是否存在
		if(!this.checkMobileAppid()){
			return;
		}
		
		// Needs a nonzero mobile uid; the mobile channels are not checked.
		if (this.getMobileHeader().getMobileUid().intValue() == 0) {
			logger.error("environment is null : uid: "+ this.getMobileHeader().getMobileUid());
			return ;
		}
		
		MobileComboSendContent  body = new MobileComboSendContent(maxType,minType);
		if(type == Constants.YYP_TYPE){
			body.setYYP((ServerResponse) rsp);
		}else if (type == Constants.JSONP_TYPE){
			body.setJSONP((JSONResponse) rsp);
		}
		
		body.setSendType(MsgType.UNICAST);
		this.sendPacket(body);
	}
		
	//单播
	public void sendUnicast(Packet rsp,Uint topChid,Uint subChid,Uint uid,int type,short maxType,short minType) throws Exception{
		
		// Only uid is checked, so channel ids may be 0.
		int appid = XmlConfig.getKeyIntValue("appId");

		if(uid.intValue()==0){
			logger.error("environment is null : uid: "+ uid);
			return;
		}
		if (uid.intValue() == 0) {
			logger.error("environment is null : uid: "+ uid);
			return ;
		}
		
		MobileComboSendContent  body = new MobileComboSendContent(maxType,minType);
		if(type == Constants.YYP_TYPE){
			body.setYYP((ServerResponse) rsp);
		}else if (type == Constants.JSONP_TYPE){
			body.setJSONP((JSONResponse) rsp);
		}
		body.setSendType(MsgType.UNICAST);
		this.sendPacket(body,appid,topChid,subChid,uid);
		
	}
	

       //多播
        public void sendMulticast(Packet rsp,List<Uint> uids,int type,short maxType,short minType) throws Exception{
    		
        	//检验appId是否存在
    		if(!this.checkMobileAppid()){
    			// Checks the mobile app id and the uid list; the mobile header's uid still goes
    			// into the body's uid field.
    			return;
    		}
    		
     		if (CollectionUtil.isNull(uids)) {
    			logger.error("environment is null : uid size 0.");
    			return ;
    		}
    		
    		MobileComboSendContent  body = new MobileComboSendContent(maxType,minType);
    		if(type == Constants.YYP_TYPE){
    			body.setYYP((ServerResponse) rsp);
    		}else if (type == Constants.JSONP_TYPE){
    			body.setJSONP((JSONResponse) rsp);
    		}
    		body.setSendType(MsgType.MUlTIUSERS);
    		body.setUids(uids);
    		
    		this.sendPacket(body);
    		
    	}
	
    	
	
	   //多播
        public void sendMulticast(Packet rsp,Uint topChid,Uint subChid,Uint uid,List<Uint> uids,int type,short maxType,short minType) throws Exception{
    		
      		int appid = XmlConfig.getKeyIntValue("appId");

     		if(uid.intValue()==0){
    			logger.error("environment is null : uid: "+ uid);
    			return;
    		}
    		
    		// moduleId must be nonzero for the send to go ahead, but the mobile sendPacket takes
    		// no module id, so the value only decides whether the send happens.
    		int moduleId = XmlConfig.getKeyIntValue("moduleId");

    		if (moduleId == 0) {
    			logger.error("environment is null : moduleId: "+ moduleId);
    			return ;
    		}
    		
    		if (CollectionUtil.isNull(uids)) {
    			logger.error("environment is null : uid size 0.");
    			return ;
    		}
    		MobileComboSendContent  body = new MobileComboSendContent(maxType,minType);
    		if(type == Constants.YYP_TYPE){
    			body.setYYP((ServerResponse) rsp);
    		}else if (type == Constants.JSONP_TYPE){
    			body.setJSONP((JSONResponse) rsp);
    		}
    		body.setSendType(MsgType.MUlTIUSERS);
    		body.setUids(uids);
    		
    		// The explicit mobile overload copies appid, channels and uid into the body without
    		// further checks.
    		this.sendPacket(body,appid,topChid,subChid,uid);
    		
    	}
     

}
