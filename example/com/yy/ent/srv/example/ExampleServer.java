/*
 * Passes the same properties path to a new SrvReceiver, first to regDaemon and then to
 * initReceiver.
 */
package com.yy.ent.srv.example;

import com.yy.ent.srv.protocol.SrvReceiver;

/**
 * Starts the example service with example/example.properties.
 */
public class ExampleServer {

	public static void main(String[] args) throws Exception {
		String path = "example/example.properties";
		SrvReceiver receiver = new SrvReceiver();
		receiver.regDaemon(path);
		receiver.initReceiver(path);
	}
}
