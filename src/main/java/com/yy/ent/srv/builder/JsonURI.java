/*
 * Runtime annotation giving a string uri and an optional type, which JsonURIBuilder joins with a
 * slash.
 */
package com.yy.ent.srv.builder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonURI {

	public String uri();

	public String type() default "";
}
