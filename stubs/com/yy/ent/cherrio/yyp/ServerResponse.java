/*
 * Stand-in for the cherrio framework, written from this project's calls: a packet, with no header
 * by default, whose puts each append a content item in order.
 */
package com.yy.ent.cherrio.yyp;

import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.Uint;

import java.util.List;
import java.util.Map;

public class ServerResponse extends Packet {

	public void putUint(Uint value) {
		put(value);
	}

	public void putShort(short value) {
		put(value);
	}

	/** An int32 count, then key and value per entry. */
	public void putMap(Map<?, ?> map, Class<?> keyClass, Class<?> valueClass) {
		put(map);
	}

	/** An int32 count, then the items. */
	public void putList(List<?> list, Class<?> itemClass) {
		put(list);
	}

	public void putMarshall(Marshallable value) {
		putContent(value);
	}

	private void put(final Object value) {
		putContent(new Marshallable() {
			@Override
			public void marshal(Pack pack) {
				write(pack, value);
			}

			@Override
			public void unmarshal(Unpack unpack) {
			}
		});
	}

	private static void write(Pack pack, Object value) {
		if (value instanceof Short) {
			pack.putShort((Short) value);
		} else if (value instanceof Integer) {
			pack.putInt((Integer) value);
		} else if (value instanceof Uint) {
			pack.putUint((Uint) value);
		} else if (value instanceof String) {
			pack.putVarstr((String) value);
		} else if (value instanceof Map) {
			pack.putInt(((Map<?, ?>) value).size());
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				write(pack, entry.getKey());
				write(pack, entry.getValue());
			}
		} else {
			pack.putInt(((List<?>) value).size());
			for (Object item : (List<?>) value) {
				write(pack, item);
			}
		}
	}
}
