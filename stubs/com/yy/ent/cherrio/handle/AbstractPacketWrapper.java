/*
 * Stand-in for the cherrio framework, written from this project's calls: decodes a received
 * packet.
 */
package com.yy.ent.cherrio.handle;

import com.yy.ent.commons.protopack.base.Unpack;

public abstract class AbstractPacketWrapper<T> {

	public abstract T createPacket(Unpack unpack);
}
