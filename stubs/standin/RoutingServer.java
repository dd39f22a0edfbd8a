// Stand-in for the web routing ("directions") service that "find my car" asks (TAVLMainMapGa.makeURL /
// JSONParser, which can't reach it here). It answers from the two points it is given (origin and
// destination, "lat,lng"): a straight route of the two points as an encoded polyline, the haversine
// distance and the duration at an assumed speed. Runs on 127.0.0.1; GET and POST, any path.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RoutingServer {
	private static final double EARTH_RADIUS_METRES = 6371000;
	private static final double SPEED_KMH = 40;

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", RoutingServer::answer);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Routing stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/directions/json");
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), query);
		parse(read(exchange.getRequestBody()), query);
		JsonObject body = new JsonObject();
		int status = 200;
		try {
			double[] origin = point(query.get("origin"));
			double[] destination = point(query.get("destination"));
			body = route(origin, destination);
		} catch (RuntimeException e) {
			status = 400;
			body.addProperty("status", "INVALID_REQUEST");
			body.add("routes", new JsonArray());
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static JsonObject route(double[] origin, double[] destination) {
		long metres = Math.round(haversine(origin, destination));
		long seconds = Math.round(metres / (SPEED_KMH / 3.6));

		JsonObject distance = new JsonObject();
		distance.addProperty("text", metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0));
		distance.addProperty("value", metres);
		JsonObject duration = new JsonObject();
		duration.addProperty("text", durationText(seconds));
		duration.addProperty("value", seconds);
		// Legs have no steps, routes no bounds and the answer no geocoded_waypoints, though the
		// Directions service returns all of these.
		JsonObject leg = new JsonObject();
		leg.add("distance", distance);
		leg.add("duration", duration);
		leg.addProperty("start_address", text(origin));
		leg.addProperty("end_address", text(destination));
		leg.add("start_location", location(origin));
		leg.add("end_location", location(destination));
		JsonArray legs = new JsonArray();
		legs.add(leg);

		JsonObject polyline = new JsonObject();
		// The polyline holds only the two end points, not a road path. So the distance is the
		// haversine length, and the duration assumes a fixed 40 km/h: 5000 m gives round(5000 /
		// 11.11) = 450 s, shown as 8 mins.
		polyline.addProperty("points", encode(new double[][] { origin, destination }));
		JsonObject route = new JsonObject();
		route.addProperty("summary", "Straight line");
		route.add("legs", legs);
		route.add("overview_polyline", polyline);
		JsonArray routes = new JsonArray();
		routes.add(route);

		JsonObject answer = new JsonObject();
		answer.add("routes", routes);
		answer.addProperty("status", "OK");
		return answer;
	}

	/** Great-circle distance in metres. */
	static double haversine(double[] from, double[] to) {
		double dLat = Math.toRadians(to[0] - from[0]);
		double dLng = Math.toRadians(to[1] - from[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_METRES * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Encoded polyline: each coordinate in 1e-5 degrees as a delta from the previous point, 5-bit groups + 63. */
	static String encode(double[][] points) {
		StringBuilder encoded = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5);
			long lng = Math.round(point[1] * 1e5);
			encodeValue(lat - lastLat, encoded);
			encodeValue(lng - lastLng, encoded);
			lastLat = lat;
			lastLng = lng;
		}
		return encoded.toString();
	}

	private static void encodeValue(long delta, StringBuilder encoded) {
		long value = delta < 0 ? ~(delta << 1) : delta << 1;
		while (value >= 0x20) {
			encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
			value >>= 5;
		}
		encoded.append((char) (value + 63));
	}

	private static String durationText(long seconds) {
		long minutes = Math.max(1, Math.round(seconds / 60.0));
		if (minutes < 60)
			return minutes + (minutes == 1 ? " min" : " mins");
		long hours = minutes / 60;
		minutes %= 60;
		return hours + (hours == 1 ? " hour " : " hours ") + minutes + (minutes == 1 ? " min" : " mins");
	}

	/**
	 * Only a "lat,lng" pair is read. An address or place name, which the Directions service would
	 * geocode, throws here and ends as INVALID_REQUEST.
	 */
	private static double[] point(String latLng) {
		String[] parts = latLng.split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}

	private static String text(double[] point) {
		return point[0] + "," + point[1];
	}

	private static JsonObject location(double[] point) {
		JsonObject location = new JsonObject();
		location.addProperty("lat", point[0]);
		location.addProperty("lng", point[1]);
		return location;
	}

	private static void parse(String raw, Map<String, String> query) {
		if (raw != null)
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}
}
