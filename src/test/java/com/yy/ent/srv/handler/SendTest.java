/*
 * Drives BaseSrvHandler's send methods against decoded PC and mobile combo requests, then decodes
 * each frame written to out with Wire. request() installs the decoded packet and the output
 * stream, so it must run before any send that reads the request. out.reset() between sends keeps
 * each check to one frame. Sends without channel arguments route from the request header: appId 42
 * comes from the PC ___appid extend and 9 from the mobile packet. Explicit sends route to the
 * given top, sub and uid.
 */
package com.yy.ent.srv.handler;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yy.ent.cherrio.jsonp.JSONPProtoHeader;
import com.yy.ent.cherrio.yyp.ServerResponse;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.marshal.StringMarshal;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.srv.Wire;
import com.yy.ent.srv.protocol.ClientPacketWrapper;
import com.yy.ent.srv.protocol.Constants;
import com.yy.ent.srv.protocol.JSONPComboSendContent;
import com.yy.ent.srv.protocol.MsgType;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Each send is decoded from the frame that the handler writes; appId 10001 and moduleId 15 come
 * from config.xml.
 */
public class SendTest {

	/**
	 * JSONP module bytes: a header varstr whose uri is /demo/echo, then an empty JSON body varstr.
	 */
	private static final byte[] JSON_MODULE = Wire.varstrs("{\"uri\":\"/demo/echo\"}", "{}");

	private static final Uint TOP = new Uint(11), SUB = new Uint(12), UID = new Uint(13);

	private static final List<Uint> UIDS = Arrays.asList(new Uint(21), new Uint(22));

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private final BaseSrvHandler handler = new BaseSrvHandler();

	/**
	 * Decodes the packet with the client wrapper and gives the handler both it and out, so later
	 * sends append to out until it is reset.
	 */
	private void request(byte[] packet) {
		handler.setRequest(new ClientPacketWrapper().createPacket(new Unpack(packet, 0)));
		handler.setOutput(out);
	}

	/**
	 * These are the five ints that follow uri and resCode in a send frame, in order: appId, top
	 * channel, sub channel, uid, then the send type's value. frameStart asserts them one by one.
	 */
	private static int[] route(int appId, int topCh, int subCh, int uid, MsgType type) {
		return new int[] { appId, topCh, subCh, uid, type.getValue() };
	}

	/**
	 * This is the route for sends that copy the request: 42 is the "42" that pcCombo writes as
	 * ___appid, and the rest are Wire's test user and channels.
	 */
	private static int[] headerRoute(MsgType type) {
		return route(42, Wire.TOP_CH, Wire.SUB_CH, Wire.UID, type);
	}

	/**
	 * This is the route for sends given TOP, SUB and UID, which are 11, 12 and 13.
	 */
	private static int[] explicitRoute(MsgType type) {
		return route(10001, 11, 12, 13, type);
	}

	/** Checks a mobile combo send (uri 720) and returns its module's data. */
	private ByteBuffer mobileSend(int[] route, int max, int min, List<Uint> uids) {
		ByteBuffer b = Wire.frameStart(out.toByteArray(), 720, route);
		// Unlike the PC layout, the module holds short max, short min and an int asserted 0 before
		// the data. So size counts those 8 bytes plus the data's 2-byte length and its bytes.
		int size = b.getShort();
		int moduleStart = b.position();
		assertEquals(max, b.getShort());
		assertEquals(min, b.getShort());
		assertEquals(0, b.getInt());
		ByteBuffer data = Wire.data(b);
		assertEquals(size, b.position() - moduleStart);
		Wire.uids(b, uids);
		return data;
	}

	/**
	 * A YYP response built with 5 and 6 holding uint 99. The checks read these back as maxType2 5,
	 * minType2 6 and a first data int of 99.
	 */
	private static MessageResponse yypResponse() throws Exception {
		MessageResponse rsp = new MessageResponse(5, 6);
		rsp.putUint(new Uint(99));
		return rsp;
	}

	/**
	 * Pops the JSONP header varstr from the data and reads its uri, which leaves the data
	 * positioned at the body.
	 */
	private static String jsonUri(ByteBuffer data) {
		return JSON.parseObject(Wire.varstr(data)).getString("uri");
	}

	@Test
	public void pcYypSendsFromTheHeaderAndExplicitly() throws Exception {
		request(Wire.pcCombo(10, 1, "42", Wire.SUB_CH, new byte[0]));
		handler.sendUnicast(yypResponse());
		// A header-routed PC send carries the request's module id, Wire.MODULE_ID 77, and no uids.
		// The explicit multicast below carries module 15 and lists UIDS.
		assertEquals(99, Wire.pcSend(out.toByteArray(), headerRoute(MsgType.UNICAST), Wire.MODULE_ID, 5, 6, Collections.<Uint>emptyList()).getInt());

		out.reset();
		handler.sendMulticast(yypResponse(), TOP, SUB, UID, UIDS);
		assertEquals(99, Wire.pcSend(out.toByteArray(), explicitRoute(MsgType.MUlTIUSERS), 15, 5, 6, UIDS).getInt());
	}

	@Test
	public void pcJsonpSendsFromTheHeaderAndExplicitly() throws Exception {
		// Max 3430 with a JSON module makes the request JSONP. Every JSONP send here comes back
		// with maxType2 3430 and minType2 2.
		request(Wire.pcCombo(3430, 1, "42", Wire.SUB_CH, JSON_MODULE));
		JSONResponse rsp = new JSONResponse("/demo/rsp");
		rsp.putContent(new StringMarshal("hi"));
		handler.sendBroadcastSubChJSONP(rsp);
		ByteBuffer data = Wire.pcSend(out.toByteArray(), headerRoute(MsgType.BCSUBCH), Wire.MODULE_ID, 3430, 2, Collections.<Uint>emptyList());
		assertEquals("/demo/rsp", jsonUri(data));
		// After the header varstr, the data holds the StringMarshal content, read back as a
		// varstr.
		assertEquals("hi", Wire.varstr(data));

		out.reset();
		handler.sendUnicastJSONP(rsp, TOP, SUB, UID);
		assertEquals("/demo/rsp", jsonUri(Wire.pcSend(out.toByteArray(), explicitRoute(MsgType.UNICAST), 15, 3430, 2, Collections.<Uint>emptyList())));

		out.reset();
		JSONPComboSendContent body = new JSONPComboSendContent();
		body.setRspHeader(rsp);
		body.setSendType(MsgType.UNICAST);
		body.setMinType2(Constants.MIN_TYPE_RSP_JSONP);
		// A hand-built body with no channels set still routes from the request header, as
		// headerRoute expects.
		handler.sendPacket(body);
		assertEquals("/demo/rsp", jsonUri(Wire.pcSend(out.toByteArray(), headerRoute(MsgType.UNICAST), Wire.MODULE_ID, 3430, 2, Collections.<Uint>emptyList())));
	}

	@Test
	public void mobileSendsWithYypAndJsonpPayloads() throws Exception {
		request(Wire.mobileCombo(10, 2, Collections.<Short, String>emptyMap(), new byte[0], 9));
		ServerResponse yyp = new ServerResponse();
		yyp.putShort((short) 5);
		JSONResponse jsonp = new JSONResponse("/m/rsp");
		List<Uint> none = Collections.emptyList();

		// The last two shorts become the module's max and min, here 10 and 3, and mobileSend
		// checks them.
		handler.sendBroadcastTopCh(yyp, 2, (short) 10, (short) 3);
		// The data starts with the short 5 put into the ServerResponse.
		assertEquals(5, mobileSend(route(9, Wire.TOP_CH, Wire.SUB_CH, Wire.UID, MsgType.BCTOPCH), 10, 3, none).getShort());
		out.reset();
		handler.sendBroadcastSubCh(yyp, TOP, SUB, UID, 2, (short) 10, (short) 4);
		assertEquals(5, mobileSend(explicitRoute(MsgType.BCSUBCH), 10, 4, none).getShort());
		out.reset();
		handler.sendMulticast(jsonp, UIDS, 1, (short) 3430, (short) 2);
		assertEquals("/m/rsp", jsonUri(mobileSend(route(9, Wire.TOP_CH, Wire.SUB_CH, Wire.UID, MsgType.MUlTIUSERS), 3430, 2, UIDS)));
		out.reset();
		handler.sendUnicast(jsonp, TOP, SUB, UID, 1, (short) 3430, (short) 2);
		assertEquals("/m/rsp", jsonUri(mobileSend(explicitRoute(MsgType.UNICAST), 3430, 2, none)));
	}

	@Test
	public void eachCheckThatStopsASendSendsNothing() throws Exception {
		// In turn, these sends carry appId "0", a sub channel of 0 on a sub-channel broadcast, an
		// explicit uid of 0, and a multicast with no uids. None of them may write anything.
		request(Wire.pcCombo(10, 1, "0", Wire.SUB_CH, new byte[0]));
		handler.sendUnicast(yypResponse());
		request(Wire.pcCombo(10, 1, "42", 0, new byte[0]));
		handler.sendBroadcastSubCh(yypResponse());
		handler.sendUnicast(yypResponse(), TOP, SUB, new Uint(0));
		handler.sendMulticast(yypResponse(), Collections.<Uint>emptyList());
		assertEquals(0, out.size());
	}

	@Test
	public void sendYYFramesTheContentUnderTheUri() {
		// No request is set, because sendYY and sendJson need only the output.
		handler.setOutput(out);
		handler.sendYY(900, new StringMarshal("x"));
		// With no route ints, frameStart checks only the length, uri 900 and resCode 200, and the
		// content follows directly.
		ByteBuffer b = Wire.frameStart(out.toByteArray(), 900);
		assertEquals("x", Wire.varstr(b));
		assertEquals(0, b.remaining());
	}

	@Test
	public void sendJsonWritesAJsonpHeaderThenTheContentAsJson() throws Exception {
		handler.setOutput(out);
		handler.sendJson("/demo/json", "abc");
		// sendJson frames have no uri or resCode, so packet() leaves the buffer at the JSONP
		// header varstr.
		ByteBuffer b = Wire.packet(out.toByteArray());
		assertEquals("/demo/json", jsonUri(b));
		// The content is serialized as JSON, so the string abc arrives quoted.
		assertEquals("\"abc\"", Wire.varstr(b));

		out.reset();
		JSONPProtoHeader header = new JSONPProtoHeader("/demo/given");
		header.setMsgId(3);
		// A given header keeps its own fields, such as msgId 3, in the header JSON.
		handler.sendJson(header, Collections.singletonMap("k", 1));
		b = Wire.packet(out.toByteArray());
		JSONObject given = JSON.parseObject(Wire.varstr(b));
		assertEquals(3, given.getIntValue("msgId"));
		assertEquals("/demo/given", given.getString("uri"));
		assertEquals("{\"k\":1}", Wire.varstr(b));
	}
}
