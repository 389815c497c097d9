/*
 * Stand-in for the cherrio framework, written from this project's calls: builds the route of a
 * handler method from its annotation of type T.
 */
package com.yy.ent.cherrio;

public interface URIBuilder<T> {

	String build(T value);
}
