/*
 * Stand-in for the protopack framework, written from this project's calls: a value that writes
 * itself to a Pack and reads itself from an Unpack.
 */
package com.yy.ent.commons.protopack.base;

public interface Marshallable {

	void marshal(Pack pack);

	void unmarshal(Unpack unpack);
}
