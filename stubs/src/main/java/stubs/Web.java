// Stand-in for the web sites the plug-ins reach, as their HTTP proxy: stubs.Web PORT FOLDER.
// A GET answers FOLDER/<host><path>; a POST writes its body there.
package stubs;

import java.io.*;
import java.net.*;
import java.nio.file.*;

import com.sun.net.httpserver.HttpServer;

public class Web {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			File file = new File(folder, uri.getHost() + uri.getPath());
			System.out.println(exchange.getRequestMethod() + " " + uri);
			if (exchange.getRequestMethod().equals("POST")) {
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), exchange.getRequestBody().readAllBytes());
				exchange.sendResponseHeaders(200, -1);
			} else if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
