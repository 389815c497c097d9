/*
 * Round-trips a JSONPComboHeader through Pack and Unpack, and captures what
 * JSONPComboSendContent.main prints to standard out.
 */
package com.yy.ent.srv.protocol;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.yy.ent.cherrio.jsonp.JSONPProtoHeader;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.Uint;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class JSONPComboHeaderTest {

	@Test
	public void marshalThenUnmarshalKeepsTheFields() {
		JSONPComboHeader header = new JSONPComboHeader();
		header.setUri("/demo/echo");
		header.setUid(new Uint(-2));
		header.setTopCh(new Uint(2002));
		header.setMax(3430);
		header.setAppId(42);
		Pack pack = new Pack();
		header.marshal(pack);

		JSONPComboHeader read = new JSONPComboHeader();
		read.unmarshal(new Unpack(pack.toBytes(), 1));
		assertEquals("/demo/echo", read.uri());
		// Uid -2 is stored as an unsigned 32-bit value, so it reads back as 4294967294, which is
		// 2^32 - 2.
		assertEquals("4294967294", read.getUid().toString());
		assertEquals(new Uint(2002), read.getTopCh());
		assertEquals(3430, read.getMax());
		assertEquals(42, read.getAppId());
	}

	@Test
	public void sendContentMainPrintsTheHeaderSize() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Standard out is swapped for a capturing stream and restored in finally, so later tests
		// keep the real System.out.
		System.setOut(new PrintStream(printed, true));
		try {
			JSONPComboSendContent.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The expected size is a varstr of the JSON for a /yy1931/req header: 2 length bytes plus
		// the text's length.
		int size = 2 + JSON.toJSONString(new JSONPProtoHeader("/yy1931/req")).length();
		assertEquals("=========modDatapack size :" + size, printed.toString().trim());
	}
}
