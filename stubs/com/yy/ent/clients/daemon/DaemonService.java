/*
 * Stand-in for the daemon registry client, written from this project's calls: no daemon server is
 * to be had, so the registration of the server's port is logged.
 */
package com.yy.ent.clients.daemon;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DaemonService {

	private static final Logger logger = Logger.getLogger(DaemonService.class);

	/** True when the server's properties file at path could be read. */
	public static boolean register(String path) {
		Properties config = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			config.load(in);
		} catch (IOException e) {
			logger.error("cannot read " + path, e);
			return false;
		}
		logger.info("registered server port " + config.getProperty("port") + " with the daemon");
		return true;
	}
}
