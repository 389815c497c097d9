package com.yy.ent.srv.util;

import java.util.List;

public class CollectionUtil {

	/**
	 * True for a null or empty list.
	 */
	public static boolean isNull(List<?> list) {
		return list == null || list.isEmpty();
	}
}
