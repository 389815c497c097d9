/*
 * Turns a Dispatch annotation into the string key uri/max/min.
 */
package com.yy.ent.srv.builder;

import com.yy.ent.cherrio.URIBuilder;

import org.apache.log4j.Logger;

public class SrvURIBuilder implements URIBuilder<Dispatch> {

	/**
	 * Logger.
	 */
	protected static final Logger logger = Logger.getLogger(SrvURIBuilder.class);

	@Override
	public String build(Dispatch value) {
		// For example, uri 1, max 2 and min 3 give "1/2/3".
		return value.uri() + "/" + value.max() + "/" + value.min();
	}

}
