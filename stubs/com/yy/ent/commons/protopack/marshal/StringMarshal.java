/*
 * Stand-in for the protopack framework, written from this project's calls: a text written as a
 * varstr.
 */
package com.yy.ent.commons.protopack.marshal;

import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;

public class StringMarshal implements Marshallable {

	private String text;

	public StringMarshal(String text) {
		this.text = text;
	}

	@Override
	public void marshal(Pack pack) {
		pack.putVarstr(text);
	}

	@Override
	public void unmarshal(Unpack unpack) {
		text = unpack.popVarstr();
	}
}
