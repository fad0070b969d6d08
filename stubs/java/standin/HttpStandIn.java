/*
 * 替身：支付服务器 http://pay.service.example/user/ 与市场的文件服务器（*.example）。
 * 一个 127.0.0.1 上的小 HTTP 服务器，通过 JVM 的 http.proxyHost/http.proxyPort 代理设置到达，
 * 代码里的地址不变。POST 按表单字段 a 处理各个动作；GET 带扩展名的路径返回生成的文件字节（支持 Range）。
 * 计费默认未支付，只有测试自己的调用才能设为已支付；登录只接受交给它的帐号。
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs an HTTP server on a random loopback port and sets the JVM-wide http.proxyHost and
 * http.proxyPort to it, so plain-HTTP requests sent through that proxy reach handle. POST bodies
 * are parsed as forms and answered by their action a, from setAnswer overrides first, otherwise
 * with built-in JSON. Other methods serve generated bytes for paths that have an extension. Every
 * request is recorded for requests().
 */
public final class HttpStandIn {

	private final HttpServer server;
	private final ExecutorService executor;
	private final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>(); // uname -> {pwd, uid}
	private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	private final Map<String, Integer> sizes = new ConcurrentHashMap<String, Integer>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private volatile boolean paid = false;
	private int orders = 0;

	private HttpStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "HttpStandIn");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	/** 启动并把 JVM 的 HTTP 代理指向它 */
	public static HttpStandIn start() throws IOException {
		HttpStandIn s = new HttpStandIn();
		s.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
		return s;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
		executor.shutdownNow();
	}

	public String addAccount(String uname, String pwd) {
		String uid = String.valueOf(10000 + accounts.size() + 1);
		accounts.put(uname, new String[] { pwd, uid });
		return uid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** 给某个动作设定回答的内容；null 取消设定 */
	public void setAnswer(String action, String body) {
		if (body == null) {
			answers.remove(action);
		} else {
			answers.put(action, body);
		}
	}

	public void setFileSize(String path, int size) {
		sizes.put(path, size);
	}

	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** 某路径下生成的文件字节 */
	public static byte[] fileBytes(String path, int size) {
		byte[] data = new byte[size];
		int h = path.hashCode();
		for (int i = 0; i < size; i++) {
			data[i] = (byte) (i % 251 + i / 251 + h);
		}
		return data;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod())) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				requests.add("POST " + path + " " + body);
				send(ex, 200, answer(form(body)).getBytes(StandardCharsets.UTF_8), null);
			} else {
				String range = ex.getRequestHeaders().getFirst("Range");
				requests.add("GET " + path + (range == null ? "" : " " + range));
				serveFile(ex, path, range);
			}
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	private String answer(Map<String, String> f) {
		String action = String.valueOf(f.get("a"));
		if (answers.containsKey(action)) {
			return answers.get(action);
		}
		switch (action) {
		case "login": {
			String[] acc = accounts.get(String.valueOf(f.get("uname")));
			if (acc == null || !acc[0].equals(f.get("pwd"))) {
				return "{\"status\":0,\"msg\":\"用户名或密码错误\"}";
			}
			return "{\"status\":1,\"uid\":\"" + acc[1] + "\",\"token\":\"" + UUID.randomUUID()
					+ "\",\"session\":\"" + UUID.randomUUID() + "\"}";
		}
		case "userstate":
			for (String[] acc : accounts.values()) {
				if (acc[1].equals(f.get("uid"))) {
					return "{\"status\":1,\"complete\":1,\"bind\":1,\"complete_url\":\"http://pay.service.example/user/complete?uid="
							+ acc[1] + "\"}";
				}
			}
			return "{\"status\":0}";
		case "pay":
			if (!paid) {
				return "{\"status\":0,\"msg\":\"未支付\"}";
			}
			synchronized (this) {
				orders++;
				return "{\"status\":1,\"orderId\":\"" + orders + "\"}";
			}
		case "statistical":
		case "payleaveflag":
		case "modifypass":
			return "{\"status\":1}";
		default: // gamenotice、checkupdate 等：没有内容
			return "{\"status\":0}";
		}
	}

	private void serveFile(HttpExchange ex, String path, String range) throws IOException {
		if (path.lastIndexOf('.') <= path.lastIndexOf('/')) {
			send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), null);
			return;
		}
		Integer size = sizes.get(path);
		// Without setFileSize, a file is 1,200,000 bytes long. Each byte depends only on the path
		// and its index, so a test can call fileBytes to recompute what was served.
		byte[] data = fileBytes(path, size == null ? 1200000 : size);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		if (range == null || !range.startsWith("bytes=")) {
			send(ex, 200, data, null);
			return;
		}
		String[] se = range.substring(6).split("-", -1);
		int start = Integer.parseInt(se[0].trim());
		int end = se[1].trim().isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(se[1].trim()), data.length - 1);
		if (start > end) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			ex.sendResponseHeaders(416, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
		send(ex, 206, data, new int[] { start, end + 1 });
	}

	private static void send(HttpExchange ex, int status, byte[] data, int[] part) throws IOException {
		int from = part == null ? 0 : part[0];
		int to = part == null ? data.length : part[1];
		// A zero length is sent as -1 because sendResponseHeaders treats 0 as a chunked body of
		// unknown length.
		ex.sendResponseHeaders(status, to - from == 0 ? -1 : to - from);
		OutputStream out = ex.getResponseBody();
		out.write(data, from, to - from);
		out.close();
	}
}
