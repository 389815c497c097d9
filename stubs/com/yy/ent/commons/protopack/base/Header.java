/*
 * Stand-in for the protopack framework, written from this project's calls: a packet header, which
 * names the route of its packet.
 */
package com.yy.ent.commons.protopack.base;

public interface Header extends Marshallable {

	String uri();
}
