/*
 * Decodes packets built by Wire through ClientPacketWrapper, and plain packets through
 * ServerPacketWrapper as well, then checks each header and its route string. Combo packets route
 * by uri/max/min when their module is YYP, and by the module's JSON uri when it is JSONP. A
 * handler given a decoded JSONP packet exposes the JSON body. For plain packets, Unpack attachment
 * 0 gives YYP, 1 gives JSONP and 2 gives null.
 */
package com.yy.ent.srv.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.yy.ent.cherrio.handle.AbstractPacketWrapper;
import com.yy.ent.cherrio.yyp.YYProtoHeader;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.srv.Wire;
import com.yy.ent.srv.handler.BaseSrvHandler;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class PacketWrapperTest {

	private static final Map<Short, String> NO_EXTEND = Collections.emptyMap();

	/**
	 * JSONP module bytes: a header varstr with uri and msgId 5, then a body varstr holding name
	 * and age.
	 */
	private static final byte[] JSON_MODULE = Wire.varstrs("{\"uri\":\"/demo/echo\",\"msgId\":5}",
			"{\"name\":\"ann\",\"age\":7}");

	private static Packet decode(byte[] packet) {
		return new ClientPacketWrapper().createPacket(new Unpack(packet, 0));
	}

	@Test
	public void pcComboWithYypModuleRoutesByUriMaxMin() {
		// A one-byte module with max 10 keeps the PC request YYP, so the route is 8087/10/2 and
		// protoType is 2.
		YYComboHeader header = (YYComboHeader) decode(Wire.pcCombo(10, 2, "42", Wire.SUB_CH, new byte[] { 1 }))
				.getHeader();
		assertEquals("8087/10/2", header.uri());
		// 42 is parsed from the ___appid extend string "42", and extend key 3 holds "three" from
		// pcCombo.
		assertEquals(42, header.getAppId());
		assertEquals(2, header.getProtoType());
		assertEquals(new Uint(Wire.UID), header.getUid());
		assertEquals(new Uint(Wire.TOP_CH), header.getTopCh());
		assertEquals(new Uint(Wire.SUB_CH), header.getSubCh());
		assertEquals(Wire.MODULE_ID, header.getModuleId());
		assertEquals("three", header.getExtendInfo().get(3));
	}

	@Test
	public void pcComboJsonpRoutesBySubUriAndReadsTheClientBody() {
		BaseSrvHandler handler = new BaseSrvHandler();
		// Max 3430 with a JSON module makes the request JSONP. The route is the module's uri with
		// /1 appended, and the module header's msgId 5 becomes the sub msg id.
		handler.setRequest(decode(Wire.pcCombo(3430, 1, "42", Wire.SUB_CH, JSON_MODULE)));
		assertEquals("/demo/echo/1", handler.getComboYYHeader().uri());
		assertEquals(5, handler.getComboYYHeader().getSubMsgId());
		assertEquals("ann", handler.getClientString("name"));
		assertEquals(7, handler.getClientInt("age"));
	}

	@Test
	public void mobileComboRoutesByJsonpTypesByExtendOrByUriMaxMin() {
		BaseSrvHandler handler = new BaseSrvHandler();
		handler.setRequest(decode(Wire.mobileCombo(3430, 1, NO_EXTEND, JSON_MODULE, 9)));
		assertEquals("/demo/echo/1", handler.getMobileHeader().uri());
		assertEquals("ann", handler.getClientString("name"));

		Map<Short, String> jsonp = Collections.singletonMap((short) 9, "jsonp");
		// An extend entry 9 = "jsonp" makes a mobile request JSONP even with max 10, and its route
		// is the bare uri with nothing appended.
		assertEquals("/demo/echo", decode(Wire.mobileCombo(10, 2, jsonp, JSON_MODULE, 9)).getHeader().uri());

		// With neither marker, the mobile request is YYP and routes as 464/10/2. Its trailing
		// uints give the app id 9, the uid and the channels.
		MobileComboHeader yyp = (MobileComboHeader) decode(Wire.mobileCombo(10, 2, NO_EXTEND, new byte[] { 1 }, 9))
				.getHeader();
		assertEquals("464/10/2", yyp.uri());
		assertEquals(2, yyp.getProtoType());
		assertEquals(new Uint(9), yyp.getMobileAppId());
		assertEquals(new Uint(Wire.UID), yyp.getMobileUid());
		assertEquals(new Uint(Wire.SUB_CH), yyp.getMobileSubCh());
	}

	@Test
	public void bothWrappersDecodePlainYypAndJsonpAndRejectOtherTypes() {
		Pack yyp = new Pack();
		yyp.putInt(100);
		yyp.putShort((short) 201);
		byte[] jsonp = Wire.varstrs("{\"uri\":\"/plain\"}", "{\"name\":\"bo\"}");
		// For plain packets both wrappers behave the same: attachment 0 reads a YYP header of uri
		// and resCode, and 1 reads a JSONP header followed by its body.
		for (AbstractPacketWrapper<Packet> wrapper : Arrays.asList(new ClientPacketWrapper(),
				new ServerPacketWrapper())) {
			YYProtoHeader header = (YYProtoHeader) wrapper.createPacket(new Unpack(yyp.toBytes(), 0)).getHeader();
			assertEquals("100", header.uri());
			assertEquals(201, header.getResCode());

			BaseSrvHandler handler = new BaseSrvHandler();
			handler.setRequest(wrapper.createPacket(new Unpack(jsonp, 1)));
			assertEquals("/plain", handler.getJsonHeader().uri());
			assertEquals("bo", handler.getString("name"));

			// Attachment 2 names neither protocol, so no packet is built.
			assertNull(wrapper.createPacket(new Unpack(jsonp, 2)));
		}
	}

	@Test
	public void aNegativeModuleSizeThrows() {
		byte[] pc = Wire.pcCombo(10, 2, "42", Wire.SUB_CH, new byte[0]);
		// Bytes 46-47 of the PC packet and 14-15 of the mobile one hold the short module size.
		// Setting both bytes to 0xFF makes that short read as -1.
		pc[46] = pc[47] = -1;
		byte[] mobile = Wire.mobileCombo(10, 2, NO_EXTEND, new byte[0], 9);
		mobile[14] = mobile[15] = -1;
		for (byte[] packet : Arrays.asList(pc, mobile)) {
			try {
				decode(packet);
				fail("size -1 was read");
			} catch (IllegalArgumentException expected) {
				assertEquals("invalid module data size: -1", expected.getMessage());
			}
		}
	}
}
