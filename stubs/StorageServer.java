/*
 * A STAND-IN for the RESTful storage server that this library talks to. The real
 * server is no part of this project and can't be had here; this small server keeps
 * copies in memory so that Silo, Copy and their tests can run.
 *
 * Run: java stubs/StorageServer.java PORT SILO...
 * A silo given as user:password@name requires HTTP basic auth with those credentials.
 */

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StorageServer {

	// silo name to the Authorization header it requires, or null for an open silo
	private static final Map<String, String> silos = new HashMap<String, String>();
	private static final Map<String, byte[]> contents = new HashMap<String, byte[]>();
	private static final Map<String, String> types = new HashMap<String, String>();

	public static void main(String[] args) throws Exception {
		for (int i = 1; i < args.length; i++) {
			int at = args[i].lastIndexOf('@');
			String authorization = at < 0 ? null
					: "Basic " + Base64.getEncoder().encodeToString(args[i].substring(0, at).getBytes(StandardCharsets.UTF_8));
			silos.put(args[i].substring(at + 1), authorization);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", StorageServer::handle);
		server.start();
		System.out.println("stand-in storage server on port " + args[0] + " with silos " + silos.keySet());
	}

	private static String md5(byte[] body) throws IOException {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			int slash = path.indexOf('/');
			String silo = slash < 0 ? path : path.substring(0, slash);
			String copy = slash < 0 ? "" : path.substring(slash + 1);
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (!silos.containsKey(silo)) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			String authorization = silos.get(silo);
			if (authorization != null && !authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + silo + "\"");
				exchange.sendResponseHeaders(401, -1);
				return;
			}
			String key = silo + "/" + copy;
			byte[] stored = contents.get(key);
			switch (exchange.getRequestMethod()) {
			case "HEAD":
				exchange.sendResponseHeaders(copy.isEmpty() || stored != null ? 200 : 404, -1);
				break;
			case "PUT":
				if (!md5(body).equals(exchange.getRequestHeaders().getFirst("Content-MD5"))) {
					exchange.sendResponseHeaders(400, -1);
				}
				else if (stored != null) {
					exchange.sendResponseHeaders(409, -1);
				}
				else {
					contents.put(key, body);
					types.put(key, exchange.getRequestHeaders().getFirst("Content-Type"));
					exchange.sendResponseHeaders(201, -1);
				}
				break;
			case "GET":
				if (stored == null) {
					exchange.sendResponseHeaders(404, -1);
					break;
				}
				if (types.get(key) != null) {
					exchange.getResponseHeaders().set("Content-Type", types.get(key));
				}
				exchange.getResponseHeaders().set("Content-MD5", md5(stored));
				exchange.sendResponseHeaders(200, stored.length == 0 ? -1 : stored.length);
				OutputStream out = exchange.getResponseBody();
				out.write(stored);
				break;
			case "DELETE":
				exchange.sendResponseHeaders(contents.remove(key) != null ? 204 : 404, -1);
				types.remove(key);
				break;
			default:
				exchange.sendResponseHeaders(405, -1);
			}
		} finally {
			exchange.close();
		}
	}

}
