package com.yy.ent.srv;

import static org.junit.Assert.assertEquals;

import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.util.Uint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Builds the packets that the service proxies send, and reads frames back, in the wire layout.
 */
public class Wire {

	public static final int UID = 1001, TOP_CH = 2002, SUB_CH = 3003, MODULE_ID = 77;

	/** A PC combo packet (uri 8087) from the test user, channels and module. */
	public static byte[] pcCombo(int max, int min, String appId, int subCh, byte[] module) {
		Pack p = new Pack();
		p.putInt(8087);
		p.putShort((short) 200);
		for (int v : new int[] { UID, TOP_CH, subCh, 4, 5, 6, 7 }) {
			p.putUint(new Uint(v));
		}
		p.putInt(MODULE_ID);
		p.putInt(max);
		p.putInt(min);
		p.putShort((short) module.length);
		p.putBytes(module);
		p.putInt(1);
		p.putInt(3);
		p.putVarstr("three");
		p.putInt(1);
		p.putVarstr("___appid");
		p.putVarstr(appId);
		return p.toBytes();
	}

	/** A mobile combo packet (uri 464) from the test user and channels. */
	public static byte[] mobileCombo(int max, int min, Map<Short, String> extend, byte[] module, int appId) {
		Pack p = new Pack();
		p.putInt(464);
		p.putShort((short) 200);
		p.putShort((short) max);
		p.putShort((short) min);
		p.putInt(extend.size());
		for (Map.Entry<Short, String> e : extend.entrySet()) {
			p.putShort(e.getKey());
			p.putVarstr(e.getValue());
		}
		p.putShort((short) module.length);
		p.putBytes(module);
		for (int v : new int[] { UID, TOP_CH, SUB_CH, 4, 5, 6, 7, appId }) {
			p.putUint(new Uint(v));
		}
		p.putInt(0);
		p.putInt(0);
		return p.toBytes();
	}

	/** Any varstrs one after the other: a JSON header then a JSON body, for example. */
	public static byte[] varstrs(String... texts) {
		Pack p = new Pack();
		for (String text : texts) {
			p.putVarstr(text);
		}
		return p.toBytes();
	}

	/** The frame's packet, after checking that its length prefix counts the whole frame. */
	public static ByteBuffer packet(byte[] frame) {
		ByteBuffer b = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(frame.length, b.getInt());
		return b;
	}

	public static String varstr(ByteBuffer b) {
		byte[] bytes = new byte[b.getShort()];
		b.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/** Checks a PC combo send (uri 682) and returns its module's data. */
	public static ByteBuffer pcSend(byte[] frame, int[] route, int moduleId, int maxType2, int minType2, List<Uint> uids) {
		ByteBuffer b = frameStart(frame, 682, route);
		int msgSize = b.getShort();
		assertEquals(300, b.getInt());
		assertEquals(123, b.getInt());
		int size = b.getShort();
		assertEquals(size + 10, msgSize);
		int moduleStart = b.position();
		assertEquals(moduleId, b.getInt());
		assertEquals(maxType2, b.getInt());
		assertEquals(minType2, b.getInt());
		ByteBuffer data = data(b);
		assertEquals(0, b.getInt());
		assertEquals(0, b.getInt());
		assertEquals(size, b.position() - moduleStart);
		uids(b, uids);
		return data;
	}

	public static ByteBuffer frameStart(byte[] frame, int uri, int... ints) {
		ByteBuffer b = packet(frame);
		assertEquals(uri, b.getInt());
		assertEquals(200, b.getShort());
		for (int value : ints) {
			assertEquals(value, b.getInt());
		}
		return b;
	}

	public static ByteBuffer data(ByteBuffer b) {
		ByteBuffer data = b.slice().order(b.order());
		data.limit(b.getShort() + 2).position(2);
		b.position(b.position() + data.remaining());
		return data;
	}

	public static void uids(ByteBuffer b, List<Uint> uids) {
		assertEquals(uids.size(), b.getInt());
		for (Uint uid : uids) {
			assertEquals(uid.intValue(), b.getInt());
		}
		assertEquals(0, b.remaining());
	}
}
