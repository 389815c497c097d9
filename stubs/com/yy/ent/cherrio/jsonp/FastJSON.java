/*
 * Stand-in for the cherrio framework, written from this project's calls: hands JSON on to
 * fastjson.
 */
package com.yy.ent.cherrio.jsonp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;

public class FastJSON {

	public static String toJSONString(Object object) {
		return JSON.toJSONString(object);
	}

	/** Fills the given object from the JSON text. */
	public static void parseObject(String text, Object target) {
		new DefaultJSONParser(text).parseObject(target);
	}
}
