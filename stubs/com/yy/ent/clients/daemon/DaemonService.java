/*
 * Stand-in for the daemon registry client, written from this project's calls.
 */
package com.yy.ent.clients.daemon;

public class DaemonService {

	public static boolean register(String path) throws Exception {
		return false;
	}
}
