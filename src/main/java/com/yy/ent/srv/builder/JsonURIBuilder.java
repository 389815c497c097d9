/*
 * Builds a string key from a JsonURI annotation: the uri, then "/" and the type when the type is
 * not blank.
 */
package com.yy.ent.srv.builder;

import com.yy.ent.cherrio.URIBuilder;
import com.yy.ent.commons.base.valid.BlankUtil;

import org.apache.log4j.Logger;

public class JsonURIBuilder implements URIBuilder<JsonURI> {

	protected static final Logger logger = Logger.getLogger(JsonURIBuilder.class);

	@Override
	public String build(JsonURI value) {
		String type = value.type();
		if (!BlankUtil.isBlank(type))
			type = "/" + type;
		// For example, uri "a" with type "b" gives "a/b", and a blank type gives just "a".
		return value.uri() + type;
	}

}
