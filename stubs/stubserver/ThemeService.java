/*
 * Stand-in for the theme servers (launcher.example, www.themes-server.example): the theme lists
 * at the paths the app names, built from the catalogue stubs/data/themes.txt, and a generated
 * preview image per theme (its colour and name, at its size).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The theme servers' lists and preview images. */
class ThemeService {
	static final String CATALOGUE = "stubs/data/themes.txt";
	static final String PREVIEW_PATH = "/themes/preview/";

	static void register(HttpServer server) {
		HttpHandler list = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String host = exchange.getRequestHeaders().getFirst("Host");
				StringBuilder json = new StringBuilder("{\"themes\":[");
				for (String[] t : readCatalogue()) {
					if (json.charAt(json.length() - 1) == '}') {
						json.append(',');
					}
					json.append("{\"id\":\"").append(t[0]).append("\",\"package\":\"").append(t[1])
							.append("\",\"source\":\"http://").append(host).append(PREVIEW_PATH)
							.append(t[0]).append(".png\",\"width\":").append(t[2])
							.append(",\"height\":").append(t[3]).append('}');
				}
				json.append("]}");
				send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
			}
		};
		server.createContext("/themes/slide_more.php", list);
		server.createContext("/MegaLauncher/mega_slide_more.php", list);
		server.createContext(PREVIEW_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring(PREVIEW_PATH.length());
				for (String[] t : readCatalogue()) {
					if (name.equals(t[0] + ".png")) {
						send(exchange, 200, "image/png", preview(t));
						return;
					}
				}
				send(exchange, 404, "text/plain", "no such theme".getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/** The catalogue's rows: id, package, width, height, colour, name. */
	static List<String[]> readCatalogue() throws IOException {
		List<String[]> themes = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(CATALOGUE), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				themes.add(line.split("\t"));
			}
		}
		return themes;
	}

	/** A PNG of the theme's size in its colour, with its name in the middle. */
	static byte[] preview(String[] theme) throws IOException {
		int width = Integer.parseInt(theme[2]);
		int height = Integer.parseInt(theme[3]);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(theme[4]));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, width / 8));
		int textWidth = g.getFontMetrics().stringWidth(theme[5]);
		g.drawString(theme[5], (width - textWidth) / 2, height / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
