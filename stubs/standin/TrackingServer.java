// Stand-in for the tracking server's web API (the WebAPI/api/... URLs built by ServiceStatistics, which
// can't be had here). It answers every URL form the app calls from a JSON data file given at start
// (see tracking-data.json), filtered by the request's parameters. Runs on 127.0.0.1; the app reaches it
// through ServiceStatistics.ServAddres and the "ipAddress" preference.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TrackingServer {
	private static final Pattern SERVER_TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}");
	private static final DateTimeFormatter SERVER_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	private static final DateTimeFormatter REQUEST_FORMAT = new DateTimeFormatterBuilder().parseCaseInsensitive()
			.appendPattern("yyyy-MM-dd hh:mm:ss a").toFormatter(Locale.US);
	/**
	 * serializeNulls writes the stop rows' null drivingTime as JSON null instead of dropping it.
	 * disableHtmlEscaping writes characters such as < and & as they are.
	 */
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	/**
	 * Parsed once at start and only read afterwards; today() hands out a rolled deep copy rather
	 * than changing it.
	 */
	private final JsonObject data;

	private TrackingServer(JsonObject data) {
		this.data = data;
	}

	public static HttpServer start(int port, File data) throws IOException {
		TrackingServer tracking = new TrackingServer(JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", tracking::answer);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Tracking stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/WebAPI/api/");
	}

	/** An answer other than 200: status and message. */
	private static class Refusal extends RuntimeException {
		final int status;

		Refusal(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		JsonElement body;
		try {
			String path = exchange.getRequestURI().getPath();
			// Routing ignores case: the last path segment and every query key are lowercased,
			// while query values keep their case.
			String resource = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.US);
			if (!path.toLowerCase(Locale.US).startsWith("/webapi/api/"))
				throw new Refusal(404, "Unknown path " + path);
			body = route(resource, query(exchange.getRequestURI().getRawQuery()), today());
		} catch (Refusal refusal) {
			status = refusal.status;
			body = message(refusal.getMessage());
		} catch (RuntimeException e) {
			// Any other runtime failure, such as an unparsable number, a bad time text or a
			// missing field, becomes a 400 whose JSON message carries the exception's text.
			status = 400;
			body = message("Bad request: " + e.getMessage());
		}
		byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					query.put(pair.substring(0, equals).toLowerCase(Locale.US), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		return query;
	}

	/** The data as served now: with rollDatesToToday, every time's date becomes today's (UTC). */
	private JsonObject today() {
		if (!data.has("rollDatesToToday") || !data.get("rollDatesToToday").getAsBoolean())
			return data;
		JsonObject copy = data.deepCopy();
		roll(copy, LocalDate.now(ZoneOffset.UTC).toString());
		return copy;
	}

	private static void roll(JsonElement element, String day) {
		if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				// Only strings that are exactly yyyy-MM-ddTHH:mm:ss are rolled. Their first ten
				// characters become today's date and the time of day stays.
				if (isTime(entry.getValue()))
					entry.setValue(new JsonPrimitive(day + entry.getValue().getAsString().substring(10)));
				else
					roll(entry.getValue(), day);
			}
		} else if (element.isJsonArray()) {
			for (JsonElement item : element.getAsJsonArray())
				roll(item, day);
		}
	}

	private static boolean isTime(JsonElement value) {
		return value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && SERVER_TIME.matcher(value.getAsString()).matches();
	}

	private JsonElement route(String resource, Map<String, String> q, JsonObject d) {
		// Parameters are tested in the order written, so an Alert request carrying messageId goes
		// to parameters whatever else it holds. Any combination not listed ends in a 404 Refusal.
		switch (resource) {
		case "security":
			return security(d, q.get("username"));
		case "group":
			if (q.containsKey("clientcode"))
				return clientGroups(d, q.get("clientcode"));
			if (q.containsKey("loginid"))
				return clientsOfLogin(d, login(d, q.get("loginid")));
			break;
		case "landmark":
			if (q.containsKey("objectidlist"))
				return searchUnits(d, login(d, q.get("loginid")), q.get("objectidlist"));
			if (q.containsKey("objectid"))
				return landMarks(d, Arrays.asList(unit(d, q.get("objectid"))));
			if (q.containsKey("clientid"))
				return landMarks(d, clientUnits(d, q.get("clientid"), q.get("groupid")));
			if (q.containsKey("loginid"))
				return loginLandMarks(d, login(d, q.get("loginid")));
			break;
		case "alert":
			if (q.containsKey("messageid"))
				return parameters(d, q.get("messageid"));
			if (q.containsKey("unitid") && q.containsKey("datasourceid"))
				return graph(unit(d, q.get("unitid")), q, Integer.parseInt(q.get("datasourceid")));
			if (q.containsKey("unitid"))
				return alerts(d, unit(d, q.get("unitid")), q);
			if (q.containsKey("lasteventid"))
				return notifications(d, q);
			if (q.containsKey("clientid"))
				return lastEventId(d, q);
			break;
		case "distance":
			if (q.containsKey("unitid"))
				return distance(unit(d, q.get("unitid")));
			break;
		case "trip":
			// The token is checked before the unit is looked up, so a bad token gives 401 even for
			// an unknown unit.
			if (q.containsKey("keytoken")) {
				checkToken(d, q.get("keytoken"));
				return tripStops(d, unit(d, q.get("unitid")), q);
			}
			if (q.containsKey("unitid"))
				return trips(unit(d, q.get("unitid")), q);
			break;
		case "track":
			if (q.containsKey("unitid"))
				return track(unit(d, q.get("unitid")), q);
			break;
		case "command":
			if (q.containsKey("keytoken")) {
				checkToken(d, q.get("keytoken"));
				return command(unit(d, q.get("objectid")), q);
			}
			break;
		}
		throw new Refusal(404, "Unknown request " + resource + " " + q.keySet());
	}

	// ---- Security, Group, LandMark

	private static JsonElement security(JsonObject d, String userName) {
		JsonObject user = find(d.getAsJsonArray("users"), "userName", userName);
		if (user == null)
			throw new Refusal(404, "Unknown user " + userName);
		// The answer is the user's record without its groups list, plus the client's name and the
		// data's serverTimeZoneId.
		JsonObject answer = user.deepCopy();
		answer.remove("groups");
		answer.addProperty("clientName", text(client(d, text(user, "clientId")), "clientName"));
		answer.addProperty("serverTimeZoneId", text(d, "serverTimeZoneId"));
		return answer;
	}

	private static JsonElement clientGroups(JsonObject d, String clientId) {
		// Called only for its check: an unknown client gives 404 instead of an empty list.
		client(d, clientId);
		JsonArray groups = new JsonArray();
		for (JsonObject group : objects(d.getAsJsonArray("groups")))
			if (text(group, "clientId").equals(clientId))
				groups.add(groupRow(group));
		return groups;
	}

	private static JsonElement clientsOfLogin(JsonObject d, JsonObject user) {
		JsonArray clients = new JsonArray();
		for (JsonObject client : objects(d.getAsJsonArray("clients")))
			if (isAdmin(user) || text(client, "clientId").equals(text(user, "clientId"))) {
				JsonObject row = new JsonObject();
				row.addProperty("clientId", text(client, "clientId"));
				row.addProperty("clientName", text(client, "clientName"));
				clients.add(row);
			}
		JsonArray groups = new JsonArray();
		for (JsonObject group : visibleGroups(d, user))
			groups.add(groupRow(group));
		JsonObject answer = new JsonObject();
		answer.add("clients", clients);
		answer.add("groups", groups);
		return answer;
	}

	private static JsonObject groupRow(JsonObject group) {
		JsonObject row = new JsonObject();
		row.addProperty("groupId", text(group, "groupId"));
		row.addProperty("groupName", text(group, "groupName"));
		return row;
	}

	private static JsonElement searchUnits(JsonObject d, JsonObject user, String idList) {
		List<JsonObject> visible = visibleUnits(d, user);
		List<JsonObject> units = new ArrayList<JsonObject>();
		// Rows follow the order of the id list. An id given twice yields its unit twice, and ids
		// of units the login can't see are skipped.
		for (String id : idList.split(","))
			for (JsonObject unit : visible)
				if (text(unit, "unitId").equals(id.trim()))
					units.add(unit);
		return landMarks(d, units);
	}

	private static List<JsonObject> clientUnits(JsonObject d, String clientId, String groupId) {
		client(d, clientId);
		List<JsonObject> units = new ArrayList<JsonObject>();
		for (JsonObject unit : objects(d.getAsJsonArray("units")))
			if (text(unit, "clientId").equals(clientId) && (allGroups(groupId) || text(unit, "groupId").equals(groupId)))
				units.add(unit);
		return units;
	}

	private static JsonElement loginLandMarks(JsonObject d, JsonObject user) {
		JsonArray groups = new JsonArray();
		for (JsonObject group : visibleGroups(d, user)) {
			JsonObject row = new JsonObject();
			row.addProperty("id", Integer.parseInt(text(group, "groupId")));
			row.addProperty("name", text(group, "groupName"));
			groups.add(row);
		}
		JsonObject answer = landMarks(d, visibleUnits(d, user));
		answer.add("groups", groups);
		return answer;
	}

	private static JsonObject landMarks(JsonObject d, List<JsonObject> units) {
		JsonArray rows = new JsonArray();
		for (JsonObject unit : units) {
			JsonObject row = new JsonObject();
			for (String key : new String[] { "numberStr", "unitId", "messageId", "latitude", "longitude", "speed", "angle", "gpsTime", "landMarksValue", "comment" })
				row.addProperty(key, text(unit, key));
			row.addProperty("clientName", text(client(d, text(unit, "clientId")), "clientName"));
			// A unit whose group is missing from the data gets an empty groupName, whereas a
			// missing client throws 404 through client().
			row.addProperty("groupName", text(find(d.getAsJsonArray("groups"), "groupId", text(unit, "groupId")), "groupName"));
			rows.add(row);
		}
		JsonObject answer = new JsonObject();
		answer.add("landMarks", rows);
		return answer;
	}

	// ---- Alert

	private static JsonElement parameters(JsonObject d, String messageId) {
		JsonArray rows = new JsonArray();
		for (JsonObject unit : objects(d.getAsJsonArray("units"))) {
			JsonObject message = find(unit.getAsJsonArray("messages"), "messageId", messageId);
			if (message != null)
				for (JsonObject io : objects(message.getAsJsonArray("io"))) {
					JsonObject row = new JsonObject();
					row.addProperty("name", text(io, "name"));
					row.addProperty("statusOrValue", text(io, "statusOrValue"));
					row.addProperty("sourceNameId", io.get("sourceNameId").getAsInt());
					rows.add(row);
				}
		}
		return rows;
	}

	private static JsonElement graph(JsonObject unit, Map<String, String> q, int dataSourceId) {
		JsonArray rows = new JsonArray();
		for (JsonObject message : messagesInRange(unit, q))
			for (JsonObject io : objects(message.getAsJsonArray("io")))
				if (io.get("sourceNameId").getAsInt() == dataSourceId) {
					JsonObject row = new JsonObject();
					row.addProperty("messageId", text(message, "messageId"));
					row.addProperty("value", io.has("value") ? text(io, "value") : text(io, "statusOrValue"));
					row.addProperty("gpsTime", text(message, "gpsTime"));
					row.addProperty("x", text(message, "x"));
					row.addProperty("y", text(message, "y"));
					rows.add(row);
				}
		return rows;
	}

	private static JsonElement alerts(JsonObject d, JsonObject unit, Map<String, String> q) {
		JsonArray rows = new JsonArray();
		for (JsonObject event : events(d, Arrays.asList(unit))) {
			JsonObject message = eventMessage(d, event);
			// The time window is applied to the gpsTime of the message the event names.
			if (!inRange(text(message, "gpsTime"), q))
				continue;
			JsonObject row = new JsonObject();
			row.addProperty("eventLogId", text(event, "eventLogId"));
			row.addProperty("messageId", text(event, "messageId"));
			row.addProperty("alertName", text(event, "alertName"));
			row.addProperty("status", text(event, "status"));
			row.addProperty("gpsTime", text(message, "gpsTime"));
			row.addProperty("latitude", text(message, "y"));
			row.addProperty("longitude", text(message, "x"));
			row.addProperty("speed", text(message, "speed"));
			rows.add(row);
		}
		return rows;
	}

	/** The units an Alert?clientId[&groupId&loginId] request is about: the login's, else the client's. */
	private static List<JsonObject> eventUnits(JsonObject d, Map<String, String> q) {
		// Without loginId the groupId parameter is ignored, and every unit of the client counts.
		if (!q.containsKey("loginid"))
			return clientUnits(d, q.get("clientid"), null);
		List<JsonObject> units = new ArrayList<JsonObject>();
		for (JsonObject unit : visibleUnits(d, login(d, q.get("loginid"))))
			if (allGroups(q.get("groupid")) || text(unit, "groupId").equals(q.get("groupid")))
				units.add(unit);
		return units;
	}

	private static JsonElement lastEventId(JsonObject d, Map<String, String> q) {
		long last = 0;
		for (JsonObject event : events(d, eventUnits(d, q)))
			last = Math.max(last, Long.parseLong(text(event, "eventLogId")));
		JsonObject row = new JsonObject();
		row.addProperty("eventLastId", String.valueOf(last));
		JsonArray rows = new JsonArray();
		rows.add(row);
		JsonObject answer = new JsonObject();
		answer.add("eventsData", rows);
		return answer;
	}

	private static JsonElement notifications(JsonObject d, Map<String, String> q) {
		long lastEventId = Long.parseLong(q.get("lasteventid"));
		JsonObject user = q.containsKey("loginid") ? login(d, q.get("loginid")) : null;
		JsonArray table = new JsonArray(), table1 = new JsonArray(), table2 = new JsonArray();
		List<String> messageIds = new ArrayList<String>(), unitIds = new ArrayList<String>();
		for (JsonObject event : events(d, eventUnits(d, q))) {
			// Only events newer than the given id count: with lastEventId=12 and events 10, 13 and
			// 15, only 13 and 15 are reported. table gets one row per distinct message, table1 one
			// row per event, and table2 one row per distinct unit.
			if (Long.parseLong(text(event, "eventLogId")) <= lastEventId)
				continue;
			JsonObject message = eventMessage(d, event);
			JsonObject unit = find(d.getAsJsonArray("units"), "unitId", text(event, "unitId"));
			if (!messageIds.contains(text(message, "messageId"))) {
				messageIds.add(text(message, "messageId"));
				JsonObject row = new JsonObject();
				row.addProperty("messageId", text(message, "messageId"));
				row.addProperty("objectId", text(unit, "unitId"));
				row.addProperty("altitude", text(message, "altitude"));
				row.addProperty("gpsTime", text(message, "gpsTime"));
				row.addProperty("x", text(message, "x"));
				row.addProperty("y", text(message, "y"));
				row.addProperty("vectorAngle", text(message, "angle"));
				row.addProperty("vectorSpeed", text(message, "speed"));
				row.addProperty("visibleSatelites", text(message, "satellites"));
				table.add(row);
			}
			JsonObject row1 = new JsonObject();
			row1.addProperty("messageId", text(message, "messageId"));
			row1.addProperty("eventLogId", text(event, "eventLogId"));
			for (String key : new String[] { "low", "high", "units", "format" })
				row1.addProperty(key, text(event, key));
			row1.addProperty("name", text(event, "alertName"));
			row1.addProperty("value", text(event, "value"));
			row1.addProperty("loginId", user == null ? "" : text(user, "loginId"));
			row1.addProperty("username", user == null ? "" : text(user, "userName"));
			row1.addProperty("vectorAngle", text(message, "angle"));
			row1.addProperty("vectorSpeed", text(message, "speed"));
			table1.add(row1);
			if (!unitIds.contains(text(unit, "unitId"))) {
				unitIds.add(text(unit, "unitId"));
				JsonObject row2 = new JsonObject();
				row2.addProperty("objectId", text(unit, "unitId"));
				row2.addProperty("number", text(unit, "numberStr"));
				table2.add(row2);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("table", table);
		answer.add("table1", table1);
		answer.add("table2", table2);
		return answer;
	}

	/** The events of the given units, in the data's order. */
	private static List<JsonObject> events(JsonObject d, List<JsonObject> units) {
		List<String> unitIds = new ArrayList<String>();
		for (JsonObject unit : units)
			unitIds.add(text(unit, "unitId"));
		List<JsonObject> events = new ArrayList<JsonObject>();
		for (JsonObject event : objects(d.getAsJsonArray("events")))
			if (unitIds.contains(text(event, "unitId")))
				events.add(event);
		return events;
	}

	private static JsonObject eventMessage(JsonObject d, JsonObject event) {
		JsonObject unit = find(d.getAsJsonArray("units"), "unitId", text(event, "unitId"));
		JsonObject message = find(unit.getAsJsonArray("messages"), "messageId", text(event, "messageId"));
		if (message == null)
			throw new Refusal(500, "Event " + text(event, "eventLogId") + " names no message of its unit");
		return message;
	}

	// ---- Distance, Trip, Track, Command

	private static JsonElement distance(JsonObject unit) {
		JsonArray rows = new JsonArray();
		if (unit.has("distance"))
			rows.add(unit.get("distance").deepCopy());
		return rows;
	}

	private static JsonElement trips(JsonObject unit, Map<String, String> q) {
		JsonArray rows = new JsonArray();
		for (JsonObject trip : tripsInRange(unit, q)) {
			JsonObject start = find(unit.getAsJsonArray("messages"), "messageId", text(trip, "startMessageId"));
			JsonObject end = find(unit.getAsJsonArray("messages"), "messageId", text(trip, "endMessageId"));
			JsonObject row = new JsonObject();
			row.addProperty("start_Time", text(start, "gpsTime"));
			row.addProperty("end_Time", text(end, "gpsTime"));
			row.addProperty("start_Location", text(trip, "startLocation"));
			row.addProperty("end_Location", text(trip, "endLocation"));
			row.addProperty("total_Time", span(text(start, "gpsTime"), text(end, "gpsTime")));
			row.addProperty("distanceValue", text(trip, "distance"));
			rows.add(row);
		}
		return rows;
	}

	/** Rows: trip, stop, trip, stop...; a stop lasts until the next trip or the last message in range. */
	private static JsonElement tripStops(JsonObject d, JsonObject unit, Map<String, String> q) {
		if (q.containsKey("clientid") && !text(unit, "clientId").equals(q.get("clientid")))
			throw new Refusal(404, "Unknown unit " + text(unit, "unitId") + " of client " + q.get("clientid"));
		List<JsonObject> trips = tripsInRange(unit, q);
		List<JsonObject> inRange = messagesInRange(unit, q);
		String lastTime = inRange.isEmpty() ? null : text(inRange.get(inRange.size() - 1), "gpsTime");
		JsonArray messages = unit.getAsJsonArray("messages");
		long driving = 0, stopped = 0;
		double distance = 0;
		List<JsonObject[]> rows = new ArrayList<JsonObject[]>();
		for (int i = 0; i < trips.size(); i++) {
			JsonObject trip = trips.get(i);
			JsonObject start = find(messages, "messageId", text(trip, "startMessageId"));
			JsonObject end = find(messages, "messageId", text(trip, "endMessageId"));
			driving += seconds(text(start, "gpsTime"), text(end, "gpsTime"));
			distance += Double.parseDouble(text(trip, "distance"));
			JsonObject row = tripStopRow(unit, start, text(trip, "startLocation"));
			row.addProperty("stopTime", "");
			row.addProperty("drivingTime", span(text(start, "gpsTime"), text(end, "gpsTime")));
			row.addProperty("drivedDistance", text(trip, "distance"));
			row.addProperty("dateTimeStart", text(start, "gpsTime"));
			rows.add(new JsonObject[] { row, start });
			// A stop runs from a trip's end to the next trip's start, or to lastTime after the
			// last trip. A trip ending at 08:30:00 followed by one starting at 09:00:00 adds a
			// stop of 00:30:00, while a gap of zero adds none.
			String stopEnd = i + 1 < trips.size() ? text(find(messages, "messageId", text(trips.get(i + 1), "startMessageId")), "gpsTime") : lastTime;
			if (stopEnd != null && seconds(text(end, "gpsTime"), stopEnd) > 0) {
				stopped += seconds(text(end, "gpsTime"), stopEnd);
				JsonObject stop = tripStopRow(unit, end, text(trip, "endLocation"));
				stop.addProperty("stopTime", span(text(end, "gpsTime"), stopEnd));
				stop.add("drivingTime", null);
				stop.addProperty("drivedDistance", "");
				stop.addProperty("dateTimeStart", text(end, "gpsTime"));
				rows.add(new JsonObject[] { stop, end });
			}
		}
		JsonArray tripStop = new JsonArray(), message = new JsonArray();
		for (JsonObject[] row : rows) {
			// Totals are known only after the loop, so this second pass adds the same totals to
			// every row. For example, 5415 seconds of driving reads 01:30:15, and a distance sum
			// of 15.64 reads 15.6.
			row[0].addProperty("totalStopTime", hms(stopped));
			row[0].addProperty("totalDrivingTime", hms(driving));
			row[0].addProperty("totalDrivedDistance", String.format(Locale.US, "%.1f", distance));
			tripStop.add(row[0]);
			JsonObject position = new JsonObject();
			position.addProperty("messageId", text(row[1], "messageId"));
			position.addProperty("objectId", text(unit, "unitId"));
			position.addProperty("gpsTime", text(row[1], "gpsTime"));
			position.addProperty("x", text(row[1], "x"));
			position.addProperty("y", text(row[1], "y"));
			position.addProperty("altitude", text(row[1], "altitude"));
			position.addProperty("vectorAngle", text(row[1], "angle"));
			position.addProperty("visibleSatelites", text(row[1], "satellites"));
			message.add(position);
		}
		JsonObject answer = new JsonObject();
		answer.add("tripStop", tripStop);
		answer.add("message", message);
		return answer;
	}

	private static JsonObject tripStopRow(JsonObject unit, JsonObject message, String place) {
		JsonObject row = new JsonObject();
		row.addProperty("dateTime", text(message, "gpsTime"));
		row.addProperty("messageId", text(message, "messageId"));
		row.addProperty("objectId", text(unit, "unitId"));
		row.addProperty("geoInfo", place);
		row.addProperty("zone", "");
		row.addProperty("number", text(unit, "numberStr"));
		row.addProperty("comment", text(unit, "comment"));
		row.addProperty("driver", "");
		return row;
	}

	private static JsonElement track(JsonObject unit, Map<String, String> q) {
		JsonArray rows = new JsonArray();
		for (JsonObject message : messagesInRange(unit, q)) {
			JsonObject row = new JsonObject();
			row.addProperty("GpsTime", text(message, "gpsTime"));
			row.addProperty("X", text(message, "x"));
			row.addProperty("Y", text(message, "y"));
			row.addProperty("Speed", text(message, "speed"));
			rows.add(row);
		}
		JsonObject answer = new JsonObject();
		answer.add("messages", rows);
		return answer;
	}

	private static JsonElement command(JsonObject unit, Map<String, String> q) {
		JsonObject answer = new JsonObject();
		if (!q.containsKey("commandid")) {
			JsonArray commands = new JsonArray();
			for (JsonObject command : objects(unit.getAsJsonArray("commands")))
				commands.add(command.deepCopy());
			answer.add("objectCommandDataList", commands);
			return answer;
		}
		// The reply only describes the command; nothing is stored or sent, so repeating the
		// request gives the same answer.
		JsonObject command = find(unit.getAsJsonArray("commands"), "commandId", q.get("commandid"));
		if (command == null)
			throw new Refusal(404, "Unknown command " + q.get("commandid") + " of unit " + text(unit, "unitId"));
		String parameter = q.containsKey("parameter") ? q.get("parameter") : "";
		answer.addProperty("message", text(command, "description") + " sent to " + text(unit, "numberStr")
				+ (parameter.isEmpty() ? "" : " with parameter " + parameter));
		return answer;
	}

	private static void checkToken(JsonObject d, String keyToken) {
		// Any user's secret is accepted, whichever unit or client the request names.
		if (keyToken == null || find(d.getAsJsonArray("users"), "secret", keyToken) == null)
			throw new Refusal(401, "Invalid keyToken");
	}

	// ---- Lookups

	private static JsonObject login(JsonObject d, String loginId) {
		JsonObject user = find(d.getAsJsonArray("users"), "loginId", loginId);
		if (user == null)
			throw new Refusal(404, "Unknown login " + loginId);
		return user;
	}

	private static JsonObject client(JsonObject d, String clientId) {
		JsonObject client = find(d.getAsJsonArray("clients"), "clientId", clientId);
		if (client == null)
			throw new Refusal(404, "Unknown client " + clientId);
		return client;
	}

	private static JsonObject unit(JsonObject d, String unitId) {
		JsonObject unit = find(d.getAsJsonArray("units"), "unitId", unitId);
		if (unit == null)
			throw new Refusal(404, "Unknown unit " + unitId);
		return unit;
	}

	private static boolean isAdmin(JsonObject user) {
		return text(user, "role").equals("admin");
	}

	/** admin: all groups; power: his client's; user: the groups listed for him. */
	private static List<JsonObject> visibleGroups(JsonObject d, JsonObject user) {
		List<JsonObject> groups = new ArrayList<JsonObject>();
		for (JsonObject group : objects(d.getAsJsonArray("groups"))) {
			boolean visible;
			// Any role other than admin or power, including none, falls to the listed-groups case.
			// A user without a groups list sees no group and therefore no unit.
			if (isAdmin(user))
				visible = true;
			else if (text(user, "role").equals("power"))
				visible = text(group, "clientId").equals(text(user, "clientId"));
			else
				visible = listed(user.getAsJsonArray("groups"), text(group, "groupId"));
			if (visible)
				groups.add(group);
		}
		return groups;
	}

	private static List<JsonObject> visibleUnits(JsonObject d, JsonObject user) {
		List<String> groupIds = new ArrayList<String>();
		for (JsonObject group : visibleGroups(d, user))
			groupIds.add(text(group, "groupId"));
		List<JsonObject> units = new ArrayList<JsonObject>();
		for (JsonObject unit : objects(d.getAsJsonArray("units")))
			if (groupIds.contains(text(unit, "groupId")))
				units.add(unit);
		return units;
	}

	private static boolean listed(JsonArray ids, String id) {
		// getAsString makes numeric ids in the list match their text form, so both 3 and "3" match
		// groupId "3".
		if (ids != null)
			for (JsonElement listed : ids)
				if (listed.getAsString().equals(id))
					return true;
		return false;
	}

	/** groupId absent, 0 ("All") or -1 (the app's "any") means every group. */
	private static boolean allGroups(String groupId) {
		return groupId == null || groupId.equals("0") || groupId.equals("-1");
	}

	private static List<JsonObject> messagesInRange(JsonObject unit, Map<String, String> q) {
		List<JsonObject> messages = new ArrayList<JsonObject>();
		for (JsonObject message : objects(unit.getAsJsonArray("messages")))
			if (inRange(text(message, "gpsTime"), q))
				messages.add(message);
		return messages;
	}

	/** The trips that start in the range. */
	private static List<JsonObject> tripsInRange(JsonObject unit, Map<String, String> q) {
		List<JsonObject> trips = new ArrayList<JsonObject>();
		for (JsonObject trip : objects(unit.getAsJsonArray("trips")))
			if (inRange(text(find(unit.getAsJsonArray("messages"), "messageId", text(trip, "startMessageId")), "gpsTime"), q))
				trips.add(trip);
		return trips;
	}

	// ---- Times

	private static boolean inRange(String time, Map<String, String> q) {
		// Both bounds are inclusive and either may be absent. A message without gpsTime fails the
		// parse, which turns the whole request into a 400.
		LocalDateTime t = LocalDateTime.parse(time, SERVER_FORMAT);
		return (!q.containsKey("datefrom") || !t.isBefore(requestTime(q.get("datefrom"))))
				&& (!q.containsKey("dateto") || !t.isAfter(requestTime(q.get("dateto"))));
	}

	/** "yyyy-MM-dd hh:mm:ss a" (the '+' already decoded to ' ') or the raw "yyyy-MM-dd'T'HH:mm:ss". */
	private static LocalDateTime requestTime(String value) {
		try {
			// hh and a mean a 12-hour clock with AM/PM, matched case-insensitively, so 02:05:00 pm
			// reads as 14:05.
			return LocalDateTime.parse(value.trim(), REQUEST_FORMAT);
		} catch (DateTimeParseException e) {
			try {
				return LocalDateTime.parse(value.trim(), SERVER_FORMAT);
			} catch (DateTimeParseException e2) {
				throw new Refusal(400, "Bad date " + value);
			}
		}
	}

	private static long seconds(String from, String to) {
		return Duration.between(LocalDateTime.parse(from, SERVER_FORMAT), LocalDateTime.parse(to, SERVER_FORMAT)).getSeconds();
	}

	private static String span(String from, String to) {
		return hms(seconds(from, to));
	}

	private static String hms(long seconds) {
		// Hours are not capped at 24: 90000 seconds give 25:00:00.
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	// ---- JSON helpers

	private static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> objects = new ArrayList<JsonObject>();
		if (array != null)
			for (JsonElement element : array)
				objects.add(element.getAsJsonObject());
		return objects;
	}

	private static JsonObject find(JsonArray array, String key, String value) {
		for (JsonObject object : objects(array))
			if (text(object, key).equals(value))
				return object;
		return null;
	}

	private static String text(JsonObject object, String key) {
		// Missing keys and JSON nulls read as empty text, and numbers read as their text. A field
		// absent from the data therefore comes out as an empty string rather than an error.
		return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
	}

	private static JsonObject message(String text) {
		JsonObject message = new JsonObject();
		message.addProperty("message", text);
		return message;
	}
}
