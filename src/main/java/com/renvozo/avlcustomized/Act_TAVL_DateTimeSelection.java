/*
 * onCreate sets both calendars and calls OnDateTimeSet. Each picker then edits one calendar in
 * place and calls OnDateTimeSet again. Because every change goes through it, CompFromTime and
 * CompToTime always match the last pick. Show_Click only starts the next screen, which reads those
 * statics.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Picks a date/time range for the object chosen in TAVLMainMapGa. The range starts as today, from
 * 12:00:00 AM to 11:59:59 PM. CompFromTime and CompToTime hold it in TripStartStopDateFormat,
 * converted to the server time zone. Show opens the screen named by the "NextScreen" extra
 * (ApplicationStatistics.ActivityEventValue: Act_TAVL_Events, ActivityTrackValue:
 * Act_TAVL_MapTrack), by default Act_TAVL_Trip.
 */
public class Act_TAVL_DateTimeSelection extends Activity {

	public static final String EXTRA_NextScreen = "NextScreen";
	/**
	 * Null until the first OnDateTimeSet, which onCreate triggers. Static so the next screen can
	 * read the range.
	 */
	public static String CompFromTime;
	public static String CompToTime = "";

	private Calendar from;
	private Calendar to;
	private TextView tvFromDate;
	private TextView tvToDate;
	private String ActivityName = "TAVLTripDateTimeSelection";
	private final Logger LOG = LoggerFactory.getLogger(" DATE_TIME_SELECTION_SCREEN ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tavl_datetimeselection);
		checklogin();

		TextView tvObjectName = (TextView) findViewById(R.id.tvUnitName);
		tvObjectName.setText(getResources().getString(R.string.Object_Number) + " " + TAVLMainMapGa.ObjectName);
		tvFromDate = (TextView) findViewById(R.id.tvFromDate);
		tvToDate = (TextView) findViewById(R.id.tvToDatetxt);

		// Seconds are set but milliseconds are kept from the current time.
		from = Calendar.getInstance();
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		to = Calendar.getInstance();
		to.set(Calendar.HOUR_OF_DAY, 23);
		to.set(Calendar.MINUTE, 59);
		to.set(Calendar.SECOND, 59);
		// Must run after tvFromDate and tvToDate are found, because it writes to them.
		OnDateTimeSet();

		((Button) findViewById(R.id.btnFromDate)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickDate(from);
			}
		});
		((Button) findViewById(R.id.btnFromTime)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickTime(from);
			}
		});
		((Button) findViewById(R.id.btnToDate)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickDate(to);
			}
		});
		((Button) findViewById(R.id.btnToTime)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickTime(to);
			}
		});
		((Button) findViewById(R.id.btnSearch)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Show_Click();
			}
		});
	}

	private void pickDate(final Calendar c) {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// Only the date changes; the time of day stays. DatePicker's month is 0-based like
				// Calendar's, so it is passed through unchanged.
				c.set(year, month, day);
				OnDateTimeSet();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void pickTime(final Calendar c) {
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				// Seconds are left as they were: choosing 18:30 for the end gives 18:30:59, and
				// for the start gives 18:30:00.
				c.set(Calendar.HOUR_OF_DAY, hour);
				c.set(Calendar.MINUTE, minute);
				OnDateTimeSet();
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
	}

	/**
	 * Shows the range in the device zone and stores it in the server zone, as
	 * Frag_Events.OnFromDateTimeSet does.
	 */
	private void OnDateTimeSet() {
		// The labels show device-zone times; only the stored strings are converted.
		tvFromDate.setText(ServiceStatistics.GetDateStandardFormat(from.getTime()));
		tvToDate.setText(ServiceStatistics.GetDateStandardFormat(to.getTime()));
		Date tempDate = ServiceStatistics.convertTimeZone(from.getTime(), TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
		CompFromTime = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
		tempDate = ServiceStatistics.convertTimeZone(to.getTime(), TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
		CompToTime = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
		LOG.info("Range " + CompFromTime + " - " + CompToTime + " (server zone " + ServiceStatistics.ServerTimeZoneId + ")");
	}

	private void Show_Click() {
		String next = getIntent().getStringExtra(EXTRA_NextScreen);
		Intent intent = new Intent();
		// equals is called on the constant, so a missing extra (null) falls through to
		// Act_TAVL_Trip.
		if (ApplicationStatistics.ActivityEventValue.equals(next)) {
			intent.setClass(this, Act_TAVL_Events.class);
		} else if (ApplicationStatistics.ActivityTrackValue.equals(next)) {
			intent.setClass(this, Act_TAVL_MapTrack.class);
		} else {
			intent.setClass(this, Act_TAVL_Trip.class);
		}
		startActivity(intent);
	}

	private void checklogin() {
		if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser == "") {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
		}
	}
}
