/*
 * Stand-in for the cherrio framework's receiving server, written from this project's calls.
 */
package com.yy.ent.cherrio;

public class NioServer {

	private final String path;

	public NioServer(String path) {
		this.path = path;
	}

	public void start() throws Exception {
		throw new UnsupportedOperationException("not served yet: " + path);
	}
}
