/*
 * Shared integer codes: protocol type tags compared with packet attachments and header proto
 * types, the JSONP max/min type pair, and proxy message max types.
 */
package com.yy.ent.srv.protocol;

public class Constants {

	/**
	 * 协议常量定义
	 */
	public static final int JSONP_TYPE = 1;
	public static final int YYP_TYPE = 2;

	/**
	 * MAX_TYPE_JSONP and MIN_TYPE_RSP_JSONP are the default inner types of a combo send.
	 */
	public static final int MAX_TYPE_JSONP = 3430;
	public static final int MIN_TYPE_REQ_JSONP = 1;
	public static final int MIN_TYPE_RSP_JSONP = 2;

	/**
	 * PC/Mobile to Server Proxy
	 */
	public static final int MSG_MAX_RECV_SERVER_PROXY_PC = 8087;
	public static final int MSG_MAX_SEND_SERVER_PROXY_PC = 682;
	public static final int MSG_MAX_RECV_SERVER_PROXY_MOBILE = 464;
	public static final int MSG_MAX_SEND_SERVER_PROXY_MOBILE = 720;
}
