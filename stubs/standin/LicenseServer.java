// Stand-in for the licence server (a SOAP 1.1 web service that can't be had here). It always refuses:
// every operation is answered "false". Runs on 127.0.0.1; the app reaches it through the
// "licenseServiceAddress" setting.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class LicenseServer {
	/**
	 * Takes the name of the Body's first child and the first xmlns value inside that child's tag.
	 * A request whose operation element declares no namespace itself, or any request that is not a
	 * POST, gets 400 here.
	 */
	private static final Pattern OPERATION = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)[^>]*?xmlns(?::\\w+)?=\"([^\"]*)\"");

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", LicenseServer::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String request = read(exchange.getRequestBody());
		Matcher operation = OPERATION.matcher(request);
		byte[] body;
		int status;
		if ("POST".equals(exchange.getRequestMethod()) && operation.find()) {
			String name = operation.group(1);
			status = 200;
			body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<" + name + "Response xmlns=\"" + operation.group(2) + "\"><" + name + "Result>false</" + name + "Result></"
					+ name + "Response></soap:Body></soap:Envelope>").getBytes("UTF-8");
		} else {
			status = 400;
			body = "Not a SOAP request".getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Licence stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/LicenseApp/WebService1.asmx");
	}
}
