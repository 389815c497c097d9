/*
 * Stand-in for the cherrio framework's receiving server, written from this project's calls: it
 * reads its properties file, builds the route table, and serves frames on a loopback port, each
 * connection on its own thread.
 */
package com.yy.ent.cherrio;

import com.yy.ent.cherrio.handle.AbstractPacketWrapper;
import com.yy.ent.cherrio.handle.BaseHandler;
import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.base.Unpack;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class NioServer {

	private static final Logger logger = Logger.getLogger(NioServer.class);

	private final int port;

	/** What each Unpack's attachment says: 0 YYP, 1 JSONP. */
	private final Integer protoType;

	private final AbstractPacketWrapper<?> wrapper;

	private final Map<String, Method> routes = new HashMap<String, Method>();

	/**
	 * Reads port, protoType, wrapper, builders and handlers from the properties file at path; a
	 * handler method's route is what the builder for one of its annotations builds.
	 */
	public NioServer(String path) throws Exception {
		Properties config = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			config.load(in);
		}
		port = Integer.parseInt(config.getProperty("port").trim());
		protoType = Integer.valueOf(config.getProperty("protoType", "0").trim());
		wrapper = (AbstractPacketWrapper<?>) Class.forName(config.getProperty("wrapper").trim()).newInstance();
		Map<Type, URIBuilder<Annotation>> builders = new HashMap<Type, URIBuilder<Annotation>>();
		for (String name : config.getProperty("builders", "").split(",")) {
			@SuppressWarnings("unchecked")
			URIBuilder<Annotation> builder = (URIBuilder<Annotation>) Class.forName(name.trim()).newInstance();
			for (Type type : builder.getClass().getGenericInterfaces()) {
				if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == URIBuilder.class) {
					builders.put(((ParameterizedType) type).getActualTypeArguments()[0], builder);
				}
			}
		}
		for (String name : config.getProperty("handlers", "").split(",")) {
			for (Method method : Class.forName(name.trim()).getDeclaredMethods()) {
				for (Annotation annotation : method.getAnnotations()) {
					URIBuilder<Annotation> builder = builders.get(annotation.annotationType());
					if (builder != null) {
						routes.put(builder.build(annotation), method);
					}
				}
			}
		}
		logger.info("routes: " + routes.keySet());
	}

	/** Listens on the loopback port and returns; connections are served on their own threads. */
	public void start() throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		logger.info("listening on " + server.getLocalSocketAddress());
		new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					logger.error("accept failed", e);
					return;
				}
			}
		}, "NioServer-" + port).start();
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] length = new byte[4];
			while (true) {
				try {
					in.readFully(length);
				} catch (EOFException closed) {
					return;
				}
				byte[] packet = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt() - 4];
				in.readFully(packet);
				handle(packet, out);
			}
		} catch (IOException e) {
			logger.error("connection failed", e);
		}
	}

	private void handle(byte[] bytes, OutputStream out) {
		try {
			Packet request = (Packet) wrapper.createPacket(new Unpack(bytes, protoType));
			if (request == null) {
				logger.error("no packet decoded");
				return;
			}
			String route = request.getHeader().uri();
			Method method = routes.get(route);
			if (method == null) {
				logger.error("no handler for route " + route);
				return;
			}
			BaseHandler handler = (BaseHandler) method.getDeclaringClass().newInstance();
			handler.setRequest(request);
			handler.setOutput(out);
			method.invoke(handler);
		} catch (Exception e) {
			logger.error("request failed", e);
		}
	}
}
