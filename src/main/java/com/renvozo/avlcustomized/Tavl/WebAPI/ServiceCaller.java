/*
 * Makes blocking HTTP GET calls to the web API. Each public method gets its URL from
 * ServiceStatistics, adding the login id, role id or encoded token where needed, and passes it to
 * CallService. CallService logs the request, reads the body from the input or error stream
 * depending on the status, logs the answer, and wraps the code and body in a ServiceResponse.
 * Nothing here switches threads, so callers must run these calls off the UI thread. The login id
 * comes from the preferences file and the role id from UserInfo, so both must already hold numeric
 * text.
 */
package com.renvozo.avlcustomized.Tavl.WebAPI;

import android.content.Context;

import com.renvozo.avlcustomized.Act_TAVL_Login;
import com.renvozo.avlcustomized.Tavl.Application.MainApplication;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.Conversion;

import org.slf4j.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import Domains.ServiceResponse;

/**
 * Blocking calls to the tracking server's web API. Each method GETs the URL built by
 * ServiceStatistics and returns the HTTP status and body; I/O failures are thrown to the caller.
 */
public class ServiceCaller {

	/**
	 * 30000 ms is 30 seconds, used for both the connect and read timeouts. The read timeout
	 * applies to each blocking read, not to the whole download.
	 */
	private static final int TIMEOUT = 30000;

	public ServiceResponse GetUserGeneralInforamtion(String username, Logger LOG) throws IOException {
		// The username is encoded so characters such as spaces or '&' stay inside one query value;
		// "a b" becomes "a+b".
		return CallService(new ServiceStatistics().GetUserGeneralInforamtionUrl(URLEncoder.encode(username, "UTF-8")), LOG);
	}

	public ServiceResponse GetClientGroupUser_1(int version, Logger LOG) throws IOException {
		// getLoginId and getRoleId throw NumberFormatException when the stored text is empty or
		// not a number, before any request is sent.
		return CallService(new ServiceStatistics().GetClientGroupUserUrl_1(getLoginId(), getRoleId(), version), LOG);
	}

	public ServiceResponse GetAdminClientGroups(int clientCode, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetAdminClientGroupsUrl(clientCode), LOG);
	}

	public ServiceResponse GetLandMarks(int clientId, int groupId, int state, String isReverseGeocoding, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetLandMarksUrl(clientId, groupId, state, isReverseGeocoding), LOG);
	}

	public ServiceResponse GetLandMarks(String isReverseGeocoding, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetLandMarksUrl(getLoginId(), isReverseGeocoding), LOG);
	}

	public ServiceResponse GetLastEventId(int clientId, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetLastEventId(clientId), LOG);
	}

	public ServiceResponse GetLastEventIdUser(Logger LOG) throws IOException {
		// Takes the client id from the login screen's static field and passes -1 as the second
		// argument.
		return CallService(new ServiceStatistics().GetLastEventIdUser(Act_TAVL_Login.clientId, -1, getLoginId()), LOG);
	}

	public ServiceResponse GetUnitCurrentInforamtion(int objectId, String isReverseGeocoding, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetUnitCurrentInformation(objectId, isReverseGeocoding), LOG);
	}

	public ServiceResponse GetSearchUnits(String objectIdList, String searchStage, String isReverseGeocoding, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetSearchUnitsUrl(getLoginId(), getRoleId(), objectIdList, searchStage, isReverseGeocoding), LOG);
	}

	public ServiceResponse GetAlerts(int unitId, String dateFrom, String dateTo, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetAlertsUrl(unitId, dateFrom, dateTo), LOG);
	}

	public ServiceResponse GetAlertsGraph(int unitId, String dateFrom, String dateTo, Logger LOG, Integer dataSourceId) throws IOException {
		return CallService(new ServiceStatistics().GetAlertsUrlGraph(unitId, dateFrom, dateTo, dataSourceId), LOG);
	}

	public ServiceResponse GetParameter(long messageId, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetParameterUrl(messageId), LOG);
	}

	public ServiceResponse GetDistanceData(int unitId, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetDistanceDataUrl(unitId), LOG);
	}

	public ServiceResponse GetTripData(int unitId, String dateFrom, String dateTo, String isReverseGeocoding, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetTripDataUrl(unitId, dateFrom, dateTo, isReverseGeocoding), LOG);
	}

	// isReverseGeocoding has no slot in the keyToken trip URL
	public ServiceResponse GetTripDataNew(int unitId, String dateFrom, String dateTo, String isReverseGeocoding, String clientId, Logger LOG) throws IOException {
		// The clientId text is parsed here, so text that is not a number throws
		// NumberFormatException before any request. The token is ecodedSecret URL-encoded by
		// Conversion.
		return CallService(new ServiceStatistics().GetTripDataUrlNew(unitId, Integer.parseInt(clientId),
				new Conversion().getToken(ApplicationStatistics.ecodedSecret), dateFrom, dateTo), LOG);
	}

	public ServiceResponse GetTrackDateSelection(int unitId, String dateFrom, String dateTo, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetTrackDateSelectionUrl(unitId, dateFrom, dateTo), LOG);
	}

	public ServiceResponse GetEventNotificationUser(int clientId, int groupId, int loginId, int lastEventId, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetEventNotificationUrlUser(clientId, groupId, loginId, lastEventId), LOG);
	}

	public ServiceResponse GetObjectCommands(int objectId, Logger LOG) throws IOException {
		return CallService(new ServiceStatistics().GetObjectCommandsUrl(objectId), LOG);
	}

	public ServiceResponse SendSMSCommand(int objectId, int commandId, String params, int clientId, Logger LOG) throws IOException {
		// The free-text params are encoded so they travel as one query value; "a=1&b=2" becomes
		// "a%3D1%26b%3D2".
		return CallService(new ServiceStatistics().GetSendSMSCommandUrl(objectId, commandId, URLEncoder.encode(params, "UTF-8"), clientId), LOG);
	}

	/**
	 * Wraps a JSON array body as {"TavlData": [...]}; an object body is returned unchanged.
	 */
	public String AddParentTagToJason(String content, String methodName) {
		// The check trims first, so whitespace before '[' still counts as an array. For example,
		// "[1,2]" becomes an object holding [1,2] under ServiceStatistics.JsonPreantTag. A null
		// body or an object body comes back unchanged.
		if (content != null && content.trim().startsWith("[")) {
			return "{\"" + ServiceStatistics.JsonPreantTag + "\":" + content + "}";
		}
		return content;
	}

	public String getExceptionStackTrackString(Exception ex) {
		StringWriter errors = new StringWriter();
		// printStackTrace writes the full trace, including causes, into the StringWriter, which
		// then returns it as one string.
		ex.printStackTrace(new PrintWriter(errors));
		return errors.toString();
	}

	private ServiceResponse CallService(String url, Logger LOG) throws IOException {
		LOG.info("Service Call Request : " + url);
		// openConnection does not contact the server yet. The request is sent at getResponseCode,
		// so the method and timeouts set before it still apply.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// A network failure here throws IOException to the caller, after the finally block has
			// disconnected.
			int responseCode = connection.getResponseCode();
			// For status 400 and above getInputStream throws, so the error stream is read instead.
			// It can be null when there is no body, and ReadStream then returns "".
			InputStream stream = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			String content = ReadStream(stream);
			LOG.info("Service Call Response : ResponseCode : " + responseCode + ", ResponseContent : " + content);
			return new ServiceResponse(responseCode, content, "");
		} finally {
			// Runs on both success and failure, releasing the connection.
			connection.disconnect();
		}
	}

	private String ReadStream(InputStream stream) throws IOException {
		if (stream == null)
			return "";
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// Reads 4096-byte chunks until read returns -1. The bytes are decoded only after all
			// of them are collected, so a multi-byte UTF-8 character split across two chunks still
			// decodes correctly.
			while ((read = stream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} finally {
			// Closes the stream even when a read throws.
			stream.close();
		}
	}

	private int getLoginId() {
		// Reads "loginId" from the "MyPREFERENCES" file that SessionManager writes. A missing key
		// gives "", and parseInt then throws NumberFormatException. MainApplication.onCreate must
		// have run, or there is no context to read from.
		return Integer.parseInt(MainApplication.getAppContext()
				.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).getString("loginId", ""));
	}

	private int getRoleId() {
		// UserInfo starts the role id as "", so parsing throws until a numeric role id has been
		// set.
		return Integer.parseInt(UserInfo.getRoleId());
	}
}
