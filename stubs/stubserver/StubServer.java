/*
 * Stand-in for the servers the app names but that cannot be had here (the theme servers and the
 * weather and city service). One small HTTP server on this machine serves them from the data files
 * in stubs/data. The app is pointed at it by the system property launcher.server.
 * Run alone: java stubserver.StubServer [port]
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class StubServer {
	private final HttpServer mServer;

	private StubServer(HttpServer server) {
		mServer = server;
	}

	/** Starts the server on 127.0.0.1 at the port (0: a free one) and sets launcher.server. */
	public static StubServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ThemeService.register(server);
		WeatherService.register(server);
		server.start();
		System.setProperty("launcher.server", "http://127.0.0.1:" + server.getAddress().getPort());
		return new StubServer(server);
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server at " + System.getProperty("launcher.server"));
	}
}
