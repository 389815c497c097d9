/*
 * Stand-in for the protopack framework, written from this project's calls: pops a value of the
 * given type, a Map given as its generic Type.
 */
package com.yy.ent.commons.protopack.util;

import com.yy.ent.commons.protopack.base.Unpack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MarshallUtils {

	public static Object unpackObject(Unpack unpack, Type type) {
		if (type == short.class || type == Short.class) {
			return unpack.popShort();
		}
		if (type == int.class || type == Integer.class) {
			return unpack.popInt();
		}
		if (type == Uint.class) {
			return unpack.popUint();
		}
		if (type == String.class) {
			return unpack.popVarstr();
		}
		if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Map.class) {
			Type[] keyValue = ((ParameterizedType) type).getActualTypeArguments();
			Map<Object, Object> map = new HashMap<Object, Object>();
			for (int count = unpack.popInt(); count > 0; count--) {
				map.put(unpackObject(unpack, keyValue[0]), unpackObject(unpack, keyValue[1]));
			}
			return map;
		}
		throw new IllegalArgumentException("cannot unpack " + type);
	}
}
