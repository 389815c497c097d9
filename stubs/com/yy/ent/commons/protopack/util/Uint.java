/*
 * Stand-in for the protopack framework, written from this project's calls: an unsigned 32-bit
 * value, written as 4 bytes and in JSON as a number.
 */
package com.yy.ent.commons.protopack.util;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.lang.reflect.Type;

@JSONType(serializer = Uint.JsonCodec.class, deserializer = Uint.JsonCodec.class)
public class Uint {

	private final int value;

	public Uint(int value) {
		this.value = value;
	}

	public int intValue() {
		return value;
	}

	public long longValue() {
		return value & 0xffffffffL;
	}

	@Override
	public String toString() {
		return String.valueOf(longValue());
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Uint && ((Uint) other).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	public static class JsonCodec implements ObjectSerializer, ObjectDeserializer {

		@Override
		public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
			serializer.out.writeLong(((Uint) object).longValue());
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
			Object number = parser.parse();
			return number == null ? null : (T) new Uint(((Number) number).intValue());
		}

		@Override
		public int getFastMatchToken() {
			return JSONToken.LITERAL_INT;
		}
	}
}
