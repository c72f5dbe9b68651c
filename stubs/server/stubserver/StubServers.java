/*
 * Stand-in for the SDK's servers, which cannot be had here: the billing API
 * (api.billing-sdk.example/billing/init2 and /billing/stat/upload, and
 * api.payments.example/billing/payment_method/sms_codes) and the stat server
 * (stat.stat-service.example/report), on 127.0.0.1 ports 80 (http) and 443 (https). The names reach it
 * through stubs/hosts (-Djdk.net.hosts.file); TLS uses the keystore named by
 * -Djavax.net.ssl.keyStore, which the callers also trust. Billing answers come from
 * stubs/server/billing-data.json; white_list is 0 unless a test sets the system property
 * stubs.white_list. The stat server inflates and decodes each report and says what it got; while
 * a test sets stubs.stat.down it drops each report's connection unanswered. What each server
 * received is printed and kept in the system properties stubs.billing.upload and
 * stubs.stat.report, with the scheme it came by in the same name + ".scheme"; system properties
 * are shared by every class loader of the JVM.
 *
 * Start: java -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=... stubserver.StubServers
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class StubServers implements HttpHandler {
	public static final String DATA_FILE = "stubs/server/billing-data.json";

	private static HttpServer http;
	private static HttpsServer https;

	/** Starts both servers once in this JVM. */
	public static synchronized void start() throws Exception {
		if (System.getProperties().putIfAbsent("stubs.started", "true") != null) {
			return;
		}
		InetSocketAddress loopback = new InetSocketAddress("127.0.0.1", 80);
		http = HttpServer.create(loopback, 0);
		http.createContext("/", new StubServers());
		http.start();
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		https.createContext("/", new StubServers());
		https.start();
		System.out.println("[stubs] billing and stat servers on 127.0.0.1:80 and :443");
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			System.getProperties().remove("stubs.started");
		}
	}

	public static void main(String[] args) throws Exception {
		start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		String reply;
		try {
			if (path.equals("/billing/init2")) {
				JSONObject answer = billingData().getJSONObject("init2");
				answer.put("white_list", Integer.parseInt(System.getProperty("stubs.white_list",
						String.valueOf(answer.getInt("white_list")))));
				reply = ok(answer);
			} else if (path.equals("/billing/payment_method/sms_codes")) {
				reply = ok(billingData().getJSONObject("sms_codes"));
			} else if (path.equals("/billing/stat/upload")) {
				String upload = new String(body, StandardCharsets.UTF_8);
				record(exchange, "stubs.billing.upload", upload);
				reply = ok(new JSONObject());
			} else if (path.equals("/report")) {
				if (System.getProperty("stubs.stat.down", null) != null) {
					exchange.close();
					return;
				}
				String report = decodeStatReport(body);
				record(exchange, "stubs.stat.report", report);
				reply = "received " + report;
			} else if (path.equals("/")) {
				reply = "stand-in servers";
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (Exception e) {
			reply = "{\"code\":500,\"message\":\"" + e + "\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		exchange.close();
	}

	private static void record(HttpExchange exchange, String key, String what) {
		System.setProperty(key, what);
		System.setProperty(key + ".scheme", exchange instanceof HttpsExchange ? "https" : "http");
		System.out.println("[stubs] " + key + ": " + what);
	}

	private static JSONObject billingData() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()),
				StandardCharsets.UTF_8));
	}

	private static String ok(JSONObject answer) throws Exception {
		answer.put("code", 200);
		answer.put("message", "OK");
		return answer.toString();
	}

	/** Reads the header and each event's type and time from a deflated report. */
	static String decodeStatReport(byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new InflaterInputStream(
				new ByteArrayInputStream(body)));
		byte[] header = new byte[in.readInt()];
		in.readFully(header);
		DataInputStream app = new DataInputStream(new ByteArrayInputStream(header));
		String info = "protocol=" + app.readInt() + " package=" + app.readUTF() + " version="
				+ app.readUTF() + "/" + app.readInt() + " device=" + app.readUTF() + " channel="
				+ app.readUTF() + " brand=" + app.readUTF();
		int count = in.readInt();
		List<String> events = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			byte[] event = new byte[in.readInt()];
			in.readFully(event);
			if (event.length == 0) {
				events.add("empty");
				continue;
			}
			DataInputStream e = new DataInputStream(new ByteArrayInputStream(event));
			events.add(String.format("0x%08x@%d", e.readInt(), e.readLong()));
		}
		return info + " events=" + count + " " + events;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
