package com.renvozo.avlcustomized;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All four screens (events, I/O, trip and track reports) read and write the same from/to fields. A
 * pick on one screen changes the start values of the others.
 */
public class TAVLMainMapGa extends Activity {

	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
	private TextView tvFromDate;
	private TextView tvToDate;
	private TextView tvFromTime;
	private TextView tvToTime;

	public int From_day;
	public int From_month;
	public int From_year;
	public int From_hour; 
	public int From_hour_24; 
	public int From_minute;
	/**
	 * These values are static, so every instance shares them and they outlive the activity.
	 */
	public static String From_Date_Value;
	public static String To_Date_Value;
	// Time Value
	public static String To_Time_Value;
	public static String From_Time_Value;

	public int To_Day;
	public int To_Month;
	public int To_Year;
	public int To_Hour;
	public int To_Minute;

	public DatePickerDialog.OnDateSetListener from_dateListener_io,
			from_dateListener_events, from_dateListener_reportstrip,
			from_dateListener_reportstrack;
	public DatePickerDialog.OnDateSetListener to_dateListener_io,
			to_dateListener_events, to_dateListener_reportstrip,
			to_dateListener_reportstrack;

	public TimePickerDialog.OnTimeSetListener from_timeListener_io,
			from_timeListener_events, from_timeListener_reportstrip,
			from_timeListener_reportstrack;
	public TimePickerDialog.OnTimeSetListener to_timeListener_io,
			to_timeListener_events, to_timeListener_reportstrip,
			to_timeListener_reportstrack;

    /**
     * While this is false, every time dialog opens with a 12-hour clock.
     */
    boolean TimePickerDailogue_24 = false;
	Dialog reports;

	// Reports Date And Time Pickers Registeration 

	public void RegisteredDatePicker_reportstrip() {

		from_dateListener_reportstrip = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				From_year = year;
				// DatePicker months are zero-based, so a March pick arrives as 2 and is stored as
				// 3.
				From_month = monthOfYear + 1;
				From_day = dayOfMonth;

				// The label is looked up in the reports dialog on every pick. reports must already
				// hold the shown dialog, or this throws a NullPointerException.
				tvFromDate = (TextView) reports.findViewById(R.id.tvFromDate);
				tvFromDate.setText(From_day + "-" + From_month + "-"
						+ From_year);

				// The label shows day-month-year and the stored value is year-month-day, both
				// without padding. Day 5 of month 3 becomes "5-3-..." on screen and "...-3-5" in
				// From_Date_Value.
				From_Date_Value = From_year + "-" + From_month + "-" + From_day;
				OnFromDateTimeSet();
			}

		};

		to_dateListener_reportstrip = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				To_Year = year;
				To_Month = monthOfYear + 1;
				To_Day = dayOfMonth;
				tvToDate = (TextView) reports.findViewById(R.id.tvToDatetxt);
				tvToDate.setText(To_Day + "-" + To_Month + "-" + To_Year);

				To_Date_Value = To_Year + "-" + To_Month + "-" + To_Day;
				
				OnToDateTimeSet();
			}
		};
	}

	public void RegisteredTimePickers_reportstrip() {

		from_timeListener_reportstrip = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				From_hour = hourOfDay;
				From_minute = minute;
				tvFromTime = (TextView) reports.findViewById(R.id.tvFromTime);

				LOG.info("TavlTripDateTime -> From_hour_24 = :"
						+ From_hour_24);
				// This maps the 24-hour picker value to a 12-hour clock. 12 stays "12 PM", 13 to
				// 23 lose 12 (15 becomes "3 PM"), 0 becomes "12 AM", and 1 to 11 stay AM. Minutes
				// are not zero-padded, so 15:07 gives "3:7:00 PM".
				if (From_hour == 12) {
					LOG.info("TavlTripDateTime -> From_hour == 12:"
							+ From_hour);
					tvFromTime.setText(From_hour + ":" + From_minute
							+ ":00 PM");
					From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
				} else if (From_hour > 12) {
					LOG.info("TavlTripDateTime -> From_hour > 12:"
							+ From_hour);
					// From_hour is overwritten with its 12-hour value here, so after this branch
					// it no longer equals hourOfDay. The 24-hour override below reads hourOfDay
					// for that reason.
					From_hour -= 12;
					
					tvFromTime.setText(From_hour + ":"
							+ From_minute + ":00 PM");
					From_Time_Value = From_hour + ":"
							+ From_minute + ":00 PM";
				} else if (From_hour == 0) {
					LOG.info("TavlTripDateTime -> From_hour == 0:"
							+ From_hour);
					tvFromTime.setText("12:" + From_minute + ":00 AM");
					From_Time_Value = "12:" + From_minute + ":00 AM";
				} else {
					LOG.info("TavlTripDateTime -> else From_hour :"
							+ From_hour);
					tvFromTime.setText(From_hour + ":" + From_minute
							+ ":00 AM");
					From_Time_Value = From_hour + ":" + From_minute
							+ ":00 AM";

				}
				// When the standard format equals entry 1 of GetDateFormatArray, only the label
				// switches to 24-hour text, e.g. "15:7:00". From_Time_Value keeps the AM/PM form
				// either way.
				if (ServiceStatistics.DateStandardFormat
						.equals(new DateTimeFormat().GetDateFormatArray()[1]))
					tvFromTime.setText(hourOfDay + ":" + From_minute + ":00");
				// This runs only after the label and From_Time_Value hold the new time.
				OnFromDateTimeSet();
			}
		};

		to_timeListener_reportstrip = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				To_Hour = hourOfDay;
				To_Minute = minute;

				tvToTime = (TextView) reports.findViewById(R.id.tvToTimetxt);

				// To_Hour is reduced to its 12-hour value in the same way as From_hour, so it may
				// differ from hourOfDay afterwards.
				if (To_Hour == 12) {
					LOG.info("TavlTripDateTime -> To_Hour == 12:"
							+ To_Hour);
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
				} else if (To_Hour > 12) {
					To_Hour -= 12;
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
				} else if (To_Hour == 0) {
					LOG.info("TavlTripDateTime -> To_Hour == 0:"
							+ From_hour);
					tvToTime.setText("12:" + To_Minute + ":00 AM");
					To_Time_Value = "12:" + To_Minute + ":00 AM";
				} else {
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 AM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 AM";
				}

				if (ServiceStatistics.DateStandardFormat
						.equals(new DateTimeFormat().GetDateFormatArray()[1]))
					tvToTime.setText(hourOfDay + ":" + To_Minute + ":00");
				OnToDateTimeSet();
			}
		};
	}

	/**
	 * Track listeners write the same fields and dialog views as the trip listeners. Trip and track
	 * therefore share one date range.
	 */
	public void RegisteredDatePicker_reportstrack() {

		from_dateListener_reportstrack = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				From_year = year;
				From_month = monthOfYear + 1;
				From_day = dayOfMonth;

				tvFromDate = (TextView) reports.findViewById(R.id.tvFromDate);
				tvFromDate.setText(From_day + "-" + From_month + "-"
						+ From_year);

				From_Date_Value = From_year + "-" + From_month + "-" + From_day;
				OnFromDateTimeSet();
			}
		};

		to_dateListener_reportstrack = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				To_Year = year;
				To_Month = monthOfYear + 1;
				To_Day = dayOfMonth;

				tvToDate = (TextView) reports.findViewById(R.id.tvToDatetxt);
				tvToDate.setText(To_Day + "-" + To_Month + "-" + To_Year);

				To_Date_Value = To_Year + "-" + To_Month + "-" + To_Day;
				OnToDateTimeSet();
			}
		};
	}

	public void RegisteredTimePickers_reportstrack() {

		from_timeListener_reportstrack = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				From_hour = hourOfDay;
				From_minute = minute;
				tvFromTime = (TextView) reports.findViewById(R.id.tvFromTime);

				LOG.info("TavlTripDateTime -> From_hour_24 = :"
						+ From_hour_24);
				if (From_hour == 12) {
					LOG.info("TavlTripDateTime -> From_hour == 12:"
							+ From_hour);
					tvFromTime.setText(From_hour + ":" + From_minute
							+ ":00 PM");
					From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
				} else if (From_hour > 12) {
					LOG.info("TavlTripDateTime -> From_hour > 12:"
							+ From_hour);
					From_hour -= 12;
					tvFromTime.setText(From_hour + ":"
							+ From_minute + ":00 PM");
					From_Time_Value = From_hour + ":"
							+ From_minute + ":00 PM";
				} else if (From_hour == 0) {
					LOG.info("TavlTripDateTime -> From_hour == 0:"
							+ From_hour);
					tvFromTime.setText("12:" + From_minute + ":00 AM");
					From_Time_Value = "12:" + From_minute + ":00 AM";
				} else {
					LOG.info("TavlTripDateTime -> else From_hour :"
							+ From_hour);
					tvFromTime.setText(From_hour + ":" + From_minute
							+ ":00 AM");
					From_Time_Value = From_hour + ":" + From_minute
							+ ":00 AM";

				}
				if (ServiceStatistics.DateStandardFormat
						.equals(new DateTimeFormat().GetDateFormatArray()[1]))
					tvFromTime.setText(hourOfDay + ":" + From_minute + ":00");
				OnFromDateTimeSet();
			}
		};

		to_timeListener_reportstrack = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				To_Hour = hourOfDay;
				To_Minute = minute;

				tvToTime = (TextView) reports.findViewById(R.id.tvToTimetxt);

				if (To_Hour == 12) {
					LOG.info("TavlTripDateTime -> To_Hour == 12:"
							+ To_Hour);
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
				} else if (To_Hour > 12) {
					To_Hour -= 12;
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
				} else if (To_Hour == 0) {
					LOG.info("TavlTripDateTime -> To_Hour == 0:"
							+ From_hour);
					tvToTime.setText("12:" + To_Minute + ":00 AM");
					To_Time_Value = "12:" + To_Minute + ":00 AM";
				} else {
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 AM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 AM";
				}
				if (ServiceStatistics.DateStandardFormat
						.equals(new DateTimeFormat().GetDateFormatArray()[1]))
					tvToTime.setText(hourOfDay + ":" + To_Minute + ":00");
				OnToDateTimeSet();
			}
		};
	}

	// Reports Returning DatePicker Dialog Box 
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		/* Events */
		case 0:
			return new DatePickerDialog(TAVLMainMapGa.this,
					from_dateListener_events, From_year, From_month, From_day);

		case 1:
			return new DatePickerDialog(TAVLMainMapGa.this,
					to_dateListener_events, To_Year, To_Month, To_Day);

		case 2:

			return new TimePickerDialog(TAVLMainMapGa.this,
					from_timeListener_events, From_hour, From_minute, TimePickerDailogue_24);

		case 3:

			return new TimePickerDialog(TAVLMainMapGa.this,
					to_timeListener_events, To_Hour, To_Minute,TimePickerDailogue_24);

		/* I/O Element */

		case 4:
			return new DatePickerDialog(TAVLMainMapGa.this,
					from_dateListener_io, From_year, From_month, From_day);

		case 5:
			return new DatePickerDialog(TAVLMainMapGa.this,
					to_dateListener_io, To_Year, To_Month, To_Day);

		case 6:

			return new TimePickerDialog(TAVLMainMapGa.this,
					from_timeListener_io, From_hour, From_minute, TimePickerDailogue_24);

		case 7:

			return new TimePickerDialog(TAVLMainMapGa.this,
					to_timeListener_io, To_Hour, To_Minute, TimePickerDailogue_24);

		/* Report Strip */

		case 8:
			return new DatePickerDialog(TAVLMainMapGa.this,
					from_dateListener_reportstrip, From_year, From_month,
					From_day);

		case 9:
			return new DatePickerDialog(TAVLMainMapGa.this,
					to_dateListener_reportstrip, To_Year, To_Month, To_Day);

		case 10:

			return new TimePickerDialog(TAVLMainMapGa.this,
					from_timeListener_reportstrip, From_hour, From_minute, TimePickerDailogue_24);

		case 11:

			return new TimePickerDialog(TAVLMainMapGa.this,
					to_timeListener_reportstrip, To_Hour, To_Minute, TimePickerDailogue_24);
			
			/*Reports Strack*/
		case 12:
			return new DatePickerDialog(TAVLMainMapGa.this,
					from_dateListener_reportstrack, From_year, From_month,
					From_day);

		case 13:
			return new DatePickerDialog(TAVLMainMapGa.this,
					to_dateListener_reportstrack, To_Year, To_Month, To_Day);

		case 14:

			return new TimePickerDialog(TAVLMainMapGa.this,
					from_timeListener_reportstrack, From_hour, From_minute,TimePickerDailogue_24);

		case 15:

			return new TimePickerDialog(TAVLMainMapGa.this,
					to_timeListener_reportstrack, To_Hour, To_Minute, TimePickerDailogue_24);

		}
		return null;
	}
}
