/*
 * Stand-in for the commons framework, written from this project's calls.
 */
package com.yy.ent.commons.base.valid;

public class BlankUtil {

	/** True for null, empty or whitespace only. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}
}
