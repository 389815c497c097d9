/*
 * Starts a real SrvReceiver from a generated properties file that routes to EchoHandler, then
 * talks to it over a loopback socket. All three framed PC combo requests are written before any
 * reply is read. The first one, with min 9, matches no route, so the two frames read back are the
 * YYP echo and the JSONP greeting, in request order.
 */
package com.yy.ent.srv.protocol;

import static org.junit.Assert.assertEquals;

import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.srv.Wire;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

import org.junit.Test;

public class SrvReceiverTest {

	private static final int[] ROUTE = { 42, Wire.TOP_CH, Wire.SUB_CH, Wire.UID, MsgType.UNICAST.getValue() };

	/**
	 * Prefixes the packet with its length plus 4, so the length counts its own bytes, just as
	 * Wire.packet expects.
	 */
	private static byte[] frame(byte[] packet) {
		Pack frame = new Pack();
		frame.putInt(packet.length + 4);
		frame.putBytes(packet);
		return frame.toBytes();
	}

	private static byte[] readFrame(DataInputStream in) throws Exception {
		// DataInputStream reads big-endian, so reverseBytes turns the little-endian length into
		// the frame size. The length is written back into the frame so Wire.packet can check it.
		byte[] frame = new byte[Integer.reverseBytes(in.readInt())];
		ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN).putInt(frame.length);
		in.readFully(frame, 4, frame.length - 4);
		return frame;
	}

	@Test
	public void theExampleHandlerAnswersRoutedFramesOnTheServersPort() throws Exception {
		int port;
		// Takes a free port from the system and closes the probe so the receiver can bind that
		// port.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		File config = File.createTempFile("server", ".properties");
		config.deleteOnExit();
		try (Writer writer = new FileWriter(config)) {
			// builders and handlers are comma-separated class names, and protoType 0 is the Unpack
			// attachment the combo packets decode with in PacketWrapperTest.
			writer.write("port=" + port + "\nprotoType=0\nwrapper=" + ClientPacketWrapper.class.getName()
					+ "\nbuilders=com.yy.ent.srv.builder.SrvURIBuilder,com.yy.ent.srv.builder.JsonURIBuilder"
					+ "\nhandlers=com.yy.ent.srv.example.EchoHandler\n");
		}
		new SrvReceiver().initReceiver(config.getPath());

		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
			socket.setSoTimeout(10000);
			OutputStream out = socket.getOutputStream();
			out.write(frame(Wire.pcCombo(10, 9, "42", Wire.SUB_CH, new byte[0])));
			out.write(frame(Wire.pcCombo(10, 1, "42", Wire.SUB_CH, new byte[0])));
			out.write(frame(Wire.pcCombo(3430, 1, "42", Wire.SUB_CH,
					Wire.varstrs("{\"uri\":\"/example/echo\"}", "{\"name\":\"ann\"}"))));
			DataInputStream in = new DataInputStream(socket.getInputStream());

			ByteBuffer yyp = Wire.pcSend(readFrame(in), ROUTE, Wire.MODULE_ID, 10, 2, Collections.<Uint>emptyList());
			// EchoHandler answers with the header's user ip, which is 6 among the seven uints that
			// pcCombo writes.
			assertEquals(6, yyp.getInt());
			ByteBuffer jsonp = Wire.pcSend(readFrame(in), ROUTE, Wire.MODULE_ID, 3430, 2, Collections.<Uint>emptyList());
			// Skips the JSONP response header varstr to reach the body.
			Wire.varstr(jsonp);
			assertEquals("hello ann", Wire.varstr(jsonp));
		}
	}
}
