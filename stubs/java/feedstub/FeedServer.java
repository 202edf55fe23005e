// Stand-in for the feed service and the picture site that it reads, serving a folder:
// - the site (http, port 80) answers every GET or POST with the folder's file at the request's path;
// - the feed service (https, port 443) answers /ajax/services/feed/load?q=<rss address>&num=N by
//   fetching the RSS at q and turning at most N of its items into
//   {"responseData":{"feed":{"entries":[{title, link, author, publishedDate, content}]}}}.
// stubs/hosts points both host names at this machine; the TLS key is made at build time.
// Run: FeedServer <folder>, with -Dstub.key=<p12 file> -Dstub.pass=<password>.
package feedstub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FeedServer {
	private static HttpServer site;
	private static HttpsServer feed;

	public static void main(String[] args) throws Exception {
		start(new File(args[0]));
		System.out.println("Feed stand-in serving " + args[0] + " on ports 80 and 443");
	}

	public static synchronized void start(final File folder) throws Exception {
		if (site != null)
			return;
		site = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		site.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile())
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
			else
				reply(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
		});
		site.setExecutor(Executors.newCachedThreadPool());
		site.start();

		char[] pass = System.getProperty("stub.pass").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.key"))) {
			keys.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		feed = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		feed.setHttpsConfigurator(new HttpsConfigurator(tls));
		feed.createContext("/ajax/services/feed/load", exchange -> {
			try {
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				List<Map<String, String>> entries = entries(query.get("q"),
						Integer.parseInt(query.getOrDefault("num", "4")));
				Map<String, Object> feedObject = new HashMap<String, Object>();
				feedObject.put("entries", entries);
				Map<String, Object> responseData = new HashMap<String, Object>();
				responseData.put("feed", feedObject);
				Map<String, Object> root = new HashMap<String, Object>();
				root.put("responseData", responseData);
				// The reply holds only responseData, whereas the Google feed service also sent
				// responseStatus and responseDetails beside it, and its entries carried more
				// fields, such as contentSnippet and categories.
				reply(exchange, 200, new Gson().toJson(root).getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				// Any failure, such as a missing q or an RSS address that cannot be read, becomes
				// HTTP 400 with the exception text, where the Google service reported errors
				// through responseStatus in a JSON body.
				reply(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		feed.setExecutor(Executors.newCachedThreadPool());
		feed.start();
	}

	public static synchronized void stop() {
		if (site != null) {
			site.stop(0);
			feed.stop(0);
			site = null;
			feed = null;
		}
	}

	static List<Map<String, String>> entries(String rss, int num) throws Exception {
		NodeList items;
		try (InputStream in = new URL(rss).openStream()) {
			items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("item");
		}
		List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
		for (int i = 0; i < items.getLength() && i < num; i++) {
			Element item = (Element) items.item(i);
			Map<String, String> entry = new LinkedHashMap<String, String>();
			entry.put("title", text(item, "title"));
			entry.put("link", text(item, "link"));
			entry.put("author", text(item, "author"));
			entry.put("publishedDate", text(item, "pubDate"));
			entry.put("content", text(item, "description"));
			entries.add(entry);
		}
		return entries;
	}

	static String text(Element item, String tag) {
		NodeList found = item.getElementsByTagName(tag);
		return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getRequestBody().readAllBytes();
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
