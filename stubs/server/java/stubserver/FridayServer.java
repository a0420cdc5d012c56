// Stand-in for the app's backend, which can't be had: a small working server written from the
// requests that RequestData builds and the fields it reads, keeping real state in memory.
//
// Start (as root for ports 80/443, from /work/main):
//   java -cp target/classes:<android-all jar> stubserver.FridayServer
// Settings (system properties): server.bind (127.0.0.1), server.http.port (80), server.https.port (443), server.seed
// (stubs/server/seed.json), server.keystore (stubs/server/server.jks, password "friday"),
// server.quiet (true: no request log). The app's JVM uses -Djdk.net.hosts.file=stubs/server/hosts
// and -Djavax.net.ssl.trustStore=stubs/server/trust.jks (password "friday").
//
// API for route files:
// - A route file is a class with "static void register(Store db)", called by start() (add the
//   call there). It adds its calls with FridayServer.on("2003", q -> ...) for a call number m, or
//   FridayServer.onPath("/sns/userinfo", q -> ...) for a request without m (matched on the URL
//   path, whatever the host).
// - A Route gets a Req: q.params (the decoded Base64 query, the URL query and the body's fields),
//   q.get/getInt, q.data() (the posted JSON field "data"), q.b64(name) (a word Base64-encoded once
//   more), q.files (multipart uploads), q.body, q.user (the user the token t names, or null),
//   q.me() (that user, or the refusal 10001).
// - It returns the reply's JSON text: FridayServer.ok() is {"result":"0"} to add fields to;
//   "throw new Fail(code, reason)" answers {"result":code,"reason":reason}. An exception answers
//   HTTP 500 (the app's onFailure); an unknown m answers 404. Both are logged.
// - State: Store (FridayServer.store()): users, tokens, follows, notices (db.addNotice is the
//   helper for praise and comment notices), SMS codes, images, and named lists of JSONObjects
//   (db.list("photos"), db.nextId("photos"), db.find(...)) that start from the seed's arrays.
//   db.userFields(out, user, viewerId) puts a user's fields as the app's parsers name them.
//   Calls run one at a time under the Store's lock.
// - Helpers here: ok(), now() ("yyyy-MM-dd HH:mm:ss"), page(list, pageindex, size) (pages count
//   from 0; an empty page is usually answered with Fail("20003")).
// - SMS: the gateway can't be had; codes are printed on the console, and the last text sent to a
//   number can be read at http://api.service.example/sms/outbox?tel=... (or db.lastSmsCode(tel)).
// - Images: db.saveImage(fileName, bytes) serves an upload at photosaveurl + fileName;
//   db.plainImage(url) serves a plain generated picture at a URL; every picture URL in the seed
//   gets one at start.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class FridayServer {

	private static final Map<String, Route> routes = new HashMap<String, Route>();
	private static final Map<String, Route> pathRoutes = new HashMap<String, Route>();
	private static Store store;
	private static HttpServer http;
	private static HttpsServer https;
	private static boolean quiet;

	public static void main(String[] args) throws Exception {
		start();
	}

	/** Loads the seed, registers the routes and listens on the http and https ports. */
	public static synchronized void start() throws Exception {
		stop();
		quiet = Boolean.getBoolean("server.quiet");
		routes.clear();
		pathRoutes.clear();
		store = new Store();
		store.load(new File(System.getProperty("server.seed", "stubs/server/seed.json")));
		AccountRoutes.register(store);
		PhotoRoutes.register(store);
		ShopRoutes.register(store);

		InetAddress local = InetAddress.getByName(System.getProperty("server.bind", "127.0.0.1"));
		int httpPort = Integer.parseInt(System.getProperty("server.http.port", "80"));
		int httpsPort = Integer.parseInt(System.getProperty("server.https.port", "443"));
		http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
		http.createContext("/", FridayServer::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		char[] password = "friday".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "stubs/server/server.jks"))) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(local, httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", FridayServer::serve);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		System.out.println("FridayServer listening on http://" + local.getHostAddress() + ":" + http.getAddress().getPort()
				+ " and https://" + local.getHostAddress() + ":" + https.getAddress().getPort() + " (" + routes.size()
				+ " calls)");
	}

	public static synchronized void stop() {
		if (http != null)
			http.stop(0);
		if (https != null)
			https.stop(0);
		http = null;
		https = null;
	}

	public static Store store() {
		return store;
	}

	/** Adds the route for call number m. */
	public static void on(String m, Route route) {
		if (routes.put(m, route) != null)
			System.out.println("FridayServer: m=" + m + " registered twice");
	}

	/** Adds the route for requests without m whose URL path is this one. */
	public static void onPath(String path, Route route) {
		pathRoutes.put(path, route);
	}

	public static JSONObject ok() {
		JSONObject o = new JSONObject();
		try {
			o.put("result", "0");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return o;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** One page (from 0) of a list. */
	public static <T> List<T> page(List<T> all, int pageIndex, int size) {
		int from = Math.max(0, pageIndex) * size;
		if (from >= all.size())
			return new ArrayList<T>();
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	// ---------------------------------------------------------------- serving

	private static void serve(HttpExchange ex) {
		try {
			Req q = decode(ex);
			Route route = q.m != null ? routes.get(q.m) : pathRoutes.get(q.path);
			if (route == null) {
				byte[] img;
				synchronized (store) {
					img = store.images.get(q.path);
				}
				if (img != null && q.m == null) {
					boolean png = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
					send(ex, 200, png ? "image/png" : "image/jpeg", img);
					return;
				}
				System.out.println("FridayServer: no route for " + q.method + " " + q.host + q.path
						+ (q.m != null ? " m=" + q.m + " " + q.params : ""));
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String reply;
			try {
				synchronized (store) {
					q.user = store.userByToken(q.get("t"));
					reply = route.handle(q);
				}
			} catch (Fail f) {
				JSONObject o = new JSONObject();
				o.put("result", f.code);
				o.put("reason", f.reason);
				reply = o.toString();
			}
			if (!quiet)
				System.out.println(q.host + " " + (q.m != null ? "m=" + q.m : q.path) + " " + shortParams(q) + " -> "
						+ (reply.length() > 300 ? reply.substring(0, 300) + "..." : reply));
			send(ex, 200, reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		} catch (Throwable e) {
			System.out.println("FridayServer: error on " + ex.getRequestURI());
			e.printStackTrace(System.out);
			try {
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception e2) {
			}
		} finally {
			ex.close();
		}
	}

	private static String shortParams(Req q) {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : q.params.entrySet()) {
			if (e.getKey().equals("v") || e.getKey().equals("m"))
				continue;
			String v = e.getValue();
			b.append(e.getKey()).append('=').append(v.length() > 80 ? v.substring(0, 80) + "..." : v).append(' ');
		}
		for (Map.Entry<String, Req.Upload> e : q.files.entrySet())
			b.append(e.getKey()).append("=<").append(e.getValue().fileName).append(", ")
					.append(e.getValue().bytes.length).append(" bytes> ");
		return b.toString().trim();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---------------------------------------------------------------- decoding

	private static Req decode(HttpExchange ex) throws Exception {
		Req q = new Req();
		q.method = ex.getRequestMethod();
		String host = ex.getRequestHeaders().getFirst("Host");
		q.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String rawPath = ex.getRequestURI().getRawPath();
		q.path = rawPath;
		// the encoded query: six letters a-j and the Base64 of "v=1&m=...", after one of the slashes
		// (the Base64 text itself may hold slashes, so the longest candidate comes first)
		for (int i = rawPath.indexOf('/'); i >= 0 && q.m == null; i = rawPath.indexOf('/', i + 1)) {
			String s = percentDecode(rawPath.substring(i + 1));
			if (s.length() < 8 || !s.substring(0, 6).matches("[a-j]{6}"))
				continue;
			String text;
			try {
				text = new String(Base64.getDecoder().decode(s.substring(6)), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				continue;
			}
			if (!text.startsWith("v=") && !text.startsWith("m="))
				continue;
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
			q.m = q.params.get("m");
			q.path = rawPath.substring(0, i + 1);
		}
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			formFields(query, q);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			in.transferTo(buf);
		}
		q.body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (q.body.length > 0) {
			if (type != null && type.toLowerCase().startsWith("multipart/"))
				multipart(q, type);
			else if (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))
				formFields(new String(q.body, StandardCharsets.UTF_8), q);
		}
		return q;
	}

	private static String percentDecode(String s) {
		if (s.indexOf('%') < 0)
			return s;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else
				out.write(c);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void formFields(String text, Req q) throws Exception {
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static void multipart(Req q, String type) throws Exception {
		String boundary = null;
		for (String part : type.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary="))
				boundary = part.substring(9).replace("\"", "");
		}
		if (boundary == null)
			return;
		byte[] body = q.body;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = next - 2; // CRLF before the delimiter
			byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, data, 0, data.length);
			String name = headerParam(head, "name");
			String fileName = headerParam(head, "filename");
			String partType = null;
			for (String line : head.split("\r\n"))
				if (line.toLowerCase().startsWith("content-type:"))
					partType = line.substring(13).trim();
			if (name != null) {
				if (fileName != null)
					q.files.put(name, new Req.Upload(fileName, partType, data));
				else
					q.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
