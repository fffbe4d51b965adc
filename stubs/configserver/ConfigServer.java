/*
 * Replacement for the app's config server, which is not public: it serves a JSON file of
 * settings (config.json beside this file) on this machine, where Constant.APP_SERVER_URL
 * points by default. The file is read again on every request, so edits show at once.
 *
 * Run:   java stubs/configserver/ConfigServer.java [port] [file]
 *        (defaults 8777 and stubs/configserver/config.json; the app asks
 *        http://127.0.0.1:8777/config)
 * Tests: HttpServer s = ConfigServer.start(0, file); port s.getAddress().getPort(); s.stop(0).
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigServer {

	public static final int DEFAULT_PORT = 8777;

	/** The path the settings are served at. */
	public static final String PATH = "/config";

	/**
	 * Serves json at http://127.0.0.1:port/config until stopped. Port 0 takes a free port; the
	 * one taken is server.getAddress().getPort().
	 */
	public static HttpServer start(int port, final File json) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				int status;
				byte[] body;
				if (!"GET".equals(exchange.getRequestMethod())) {
					status = 405;
					body = new byte[0];
				} else {
					try {
						body = Files.readAllBytes(json.toPath());
						status = 200;
						exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					} catch (IOException e) {
						body = ("cannot read " + json).getBytes("UTF-8");
						status = 500;
					}
				}
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File json = new File(args.length > 1 ? args[1] : "stubs/configserver/config.json");
		HttpServer server = start(port, json);
		System.out.println("config server: http://127.0.0.1:" + server.getAddress().getPort() + PATH
				+ " serves " + json.getAbsolutePath());
	}
}
