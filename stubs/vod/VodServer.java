package vod;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Stand-in for the cloud's video-on-demand service, a small local HTTP server over a folder.
 * GET /APPID/FILEID answers the video's information from APPID/FILEID.json in the folder
 * ({"title", "cover", "url", "duration"}), with a relative cover or url made into this server's
 * URL of that file under APPID/; any other GET answers the file at that path. The players find it
 * through the system property vod.server (default http://localhost:8090).
 */
public class VodServer {
	private final HttpServer server;
	private final File root;

	public VodServer(File root, int port) throws Exception {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address the players are to use, as the value of vod.server. */
	public String getAddress() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
		File info = new File(root, exchange.getRequestURI().getPath() + ".json");
		byte[] body = null;
		try {
			if (parts.length == 2 && info.isFile()) {
				JSONObject json = new JSONObject(new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8));
				for (String key : new String[] { "cover", "url" }) {
					String value = json.optString(key);
					if (value.length() > 0 && !value.contains("://")) {
						json.put(key, getAddress() + "/" + parts[0] + "/" + value);
					}
				}
				body = json.toString().getBytes(StandardCharsets.UTF_8);
			} else if (new File(root, exchange.getRequestURI().getPath()).isFile()) {
				body = Files.readAllBytes(new File(root, exchange.getRequestURI().getPath()).toPath());
			}
		} catch (Exception e) {
			body = null;
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}
}
