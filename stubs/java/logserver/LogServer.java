// Stand-in for the statistics log server: listens on 127.0.0.1:10017 and prints each launch
// record posted to /fishLog/newLog. Start it with: java stubs/java/logserver/LogServer.java
package logserver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LogServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 10017), 0);
		server.createContext("/fishLog/newLog", exchange -> {
			System.out.println("launch record: " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("log server on 127.0.0.1:10017");
	}
}
