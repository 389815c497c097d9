/*
 * Runtime annotation holding a numeric uri, max and min, joined by SrvURIBuilder into a key.
 */
package com.yy.ent.srv.builder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Dispatch {
	public int uri();
	public int max();	
	public int min();
}
