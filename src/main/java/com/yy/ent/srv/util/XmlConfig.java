package com.yy.ent.srv.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads config.xml from the classpath: one child element of the root per key.
 */
public class XmlConfig {

	private static Element root;

	/**
	 * The key's integer value; 0 when the key is absent.
	 */
	public static int getKeyIntValue(String key) throws Exception {
		NodeList nodes = getRoot().getElementsByTagName(key);
		if (nodes.getLength() == 0) {
			return 0;
		}
		return Integer.parseInt(nodes.item(0).getTextContent().trim());
	}

	private static synchronized Element getRoot() throws Exception {
		if (root == null) {
			try (InputStream in = XmlConfig.class.getResourceAsStream("/config.xml")) {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			}
		}
		return root;
	}
}
