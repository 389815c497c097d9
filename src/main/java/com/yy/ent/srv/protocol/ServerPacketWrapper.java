/*
 * Turns an incoming buffer into a request object, choosing the decoder from the protocol number
 * carried as the buffer's attachment.
 */
package com.yy.ent.srv.protocol;

import com.yy.ent.cherrio.handle.AbstractPacketWrapper;
import com.yy.ent.cherrio.jsonp.JSONPProtoHeader;
import com.yy.ent.cherrio.jsonp.JSONPServerRequest;
import com.yy.ent.cherrio.yyp.ServerRequest;
import com.yy.ent.cherrio.yyp.YYProtoHeader;
import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.base.Unpack;

import org.apache.log4j.Logger;

public class ServerPacketWrapper extends
		AbstractPacketWrapper<Packet> {
	private static Logger logger = Logger.getLogger(ServerPacketWrapper.class);


	public Packet createPacket(
			Unpack unpack) {
		// The attachment's string form must parse as a byte, or parseByte throws
		// NumberFormatException; 0 selects YYP and Constants.JSONP_TYPE selects JSONP.
		byte protoType =Byte.parseByte( unpack.getAttachment().toString());
		if (protoType == 0) {
			// yyp proto pack
			YYProtoHeader header = new YYProtoHeader();
			return new ServerRequest(header, unpack);
		} else if (protoType == Constants.JSONP_TYPE) {
			// jsonp proto pack
			JSONPProtoHeader header = new JSONPProtoHeader();
			JSONPServerRequest jsr = new JSONPServerRequest(header, unpack);
			// The JSONP request pops its body here, before it is returned.
			jsr.popJsonsPBody();
			return jsr;
		} else {
			logger.error("err proto type: " + protoType);
			// Any other number is logged and yields null, so callers must handle a null packet.
			return null;
		}
	}

}
