/*
 * Decodes each received unpack into a request packet, choosing the header from the unpack's
 * attachment. For attachment 0, the leading int of the buffer is peeked: a value equal to the PC
 * or mobile proxy constant selects the matching combo header, and anything else is rewound and
 * read as a plain YY protocol header. Attachment equal to JSONP_TYPE yields a JSONP request whose
 * body is read at once.
 */
package com.yy.ent.srv.protocol;

import com.yy.ent.cherrio.handle.AbstractPacketWrapper;
import com.yy.ent.cherrio.jsonp.JSONPProtoHeader;
import com.yy.ent.cherrio.jsonp.JSONPServerRequest;
import com.yy.ent.cherrio.yyp.ServerRequest;
import com.yy.ent.cherrio.yyp.YYProtoHeader;
import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.base.Unpack;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * 封装的功能：收取的数据包解码
 */
public class ClientPacketWrapper extends AbstractPacketWrapper<Packet> {

	private static Logger logger = Logger.getLogger(ClientPacketWrapper.class);

	@Override
	public Packet createPacket(Unpack unpack) {
		// The attachment is parsed from its string form, so a non-numeric value makes
		// Byte.parseByte throw NumberFormatException.
		byte protoType = Byte.parseByte(unpack.getAttachment().toString());
		ServerRequest packet = null;
		if (protoType == 0) {
			ByteBuffer buffer = unpack.getOriBuffer();
			// The mark lets the plain-header branch rewind so that the header decoder reads the
			// int peeked below.
			buffer.mark();
			int size = unpack.popInt();
			if (size == Constants.MSG_MAX_RECV_SERVER_PROXY_PC) {
				YYComboHeader header = new YYComboHeader();
				header.setUri(size); // 先设置好uri
				packet = new ServerRequest(header, unpack); // return虽然有一个多余的解包，但是只在协议包起始位置解一次
				// Combo headers can wrap JSONP content, so the JSONP body is read only when the
				// decoded header says so.
				if (header.getProtoType() == Constants.JSONP_TYPE) {
					packet.popJsonsPBody();
				}
			} else if (size == Constants.MSG_MAX_RECV_SERVER_PROXY_MOBILE) {
				MobileComboHeader header = new MobileComboHeader();
				header.setUri(size);
				packet = new ServerRequest(header, unpack);
				if (header.getProtoType() == Constants.JSONP_TYPE) {
					packet.popJsonsPBody();
				}
			} else {
				buffer.reset();
				YYProtoHeader header = new YYProtoHeader();
				packet = new ServerRequest(header, unpack);
			}
		} else if (protoType == Constants.JSONP_TYPE) {
			JSONPProtoHeader header = new JSONPProtoHeader();
			JSONPServerRequest jsr = new JSONPServerRequest(header, unpack);

			jsr.popJsonsPBody();

			return jsr;
		} else {
			// Any other attachment is logged and null is returned.
			logger.error("err proto type: " + protoType);
		}
		return packet;
	}
}
