/*
 * Starts the network server from a configuration path and, in a separate call, registers with a
 * daemon service; each method passes its path straight through.
 */
package com.yy.ent.srv.protocol;

import com.yy.ent.cherrio.NioServer;
import com.yy.ent.clients.daemon.DaemonService;

import org.apache.log4j.Logger;

public class SrvReceiver {
	private static Logger logger = Logger.getLogger(SrvReceiver.class);

	public boolean regDaemon(String path) throws Exception {
		return DaemonService.register(path);
	}
	
	public void initReceiver(String path) throws Exception {
		logger.info("chrrrio path is :"+path);
		NioServer server = new NioServer(path);
		server.start();
	}

}
