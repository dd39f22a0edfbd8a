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
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TAVLMainMapGa extends Activity {

    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    public int From_year;
    public int From_month;
    public int From_day;
    public int To_Year;
    public int To_Month;
    public int To_Day;
    public int From_hour;
    public int From_minute;
    public int To_Hour;
    public int To_Minute;
    public int From_hour_24;
    public int To_Hour_24;
    public DatePickerDialog.OnDateSetListener from_dateListener_io;
    public DatePickerDialog.OnDateSetListener from_dateListener_events;
    public DatePickerDialog.OnDateSetListener to_dateListener_io;
    public DatePickerDialog.OnDateSetListener to_dateListener_events;
    public TimePickerDialog.OnTimeSetListener from_timeListener_io;
    public TimePickerDialog.OnTimeSetListener from_timeListener_events;
    public TimePickerDialog.OnTimeSetListener to_timeListener_io;
    public TimePickerDialog.OnTimeSetListener to_timeListener_events;
    /**
     * These are static, so they are shared by every instance of this activity and keep their
     * values when a new instance is created.
     */
    public static String CompToTime = "";
    public static String CompFromTime;
    public Date tempDate;
    private TextView tvFromDate;
    private TextView tvFromTime;
    private TextView tvToDate;
    private TextView tvToTime;
    public static String From_Date_Value;
    public static String To_Date_Value;
    public static String From_Time_Value;
    public static String To_Time_Value;
     /**
      * The io and events listeners write the same From_ and To_ fields and differ only in which
      * dialog they search for views. The matching dialog must be set and contain the looked-up ids
      * before its listener fires.
      */
     Dialog events;
     Dialog ioelements;

    // Converts the chosen "from" date and time to the server time zone.
    private void OnFromDateTimeSet() {
        try {
            // Date and time come from separate pickers, and either one can run first. If the other
            // half has not been picked yet, its static field is still null and the joined text
            // contains "null". Any ParseException leaves CompFromTime at its previous value.
            tempDate = ServiceStatistics.GetConvertedDate(From_Date_Value + " "
                    + From_Time_Value, ServiceStatistics.TripStartStopDateFormat);
            LOG.info("FromDateTIME:"+From_Date_Value + " "+ From_Time_Value+", Format"+tempDate);
            // The zone change is applied only after parsing, so the parsed value is read as
            // device-local time. tempDate is shared with OnToDateTimeSet and holds whichever
            // conversion ran last.
            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
            CompFromTime = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
        } catch (ParseException e) {
            StringWriter StringWriteri = new StringWriter();
            e.printStackTrace(new PrintWriter(StringWriteri));
            LOG.error(StringWriteri.toString());
            LOG.info("Variables States  :- tempDate:"+tempDate+", From_Date_Value:"+From_Date_Value+", From_Time_Value:"+
                    From_Time_Value+", ServiceStatistics.TripStartStopDateFormat:"+ServiceStatistics.TripStartStopDateFormat+
                    ", TimeZone.getDefault():"+TimeZone.getDefault()+", TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): "+
                    TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)+", CompFromTime:"+
                    CompFromTime+", ServiceStatistics.TripStartStopDateFormat:"+ServiceStatistics.TripStartStopDateFormat);
        }
    }
    // Converts the chosen "to" date and time to the server time zone.
    private void OnToDateTimeSet() {
        try {
            // As with the "from" side, an unpicked half makes the joined text contain "null". A
            // ParseException leaves CompToTime unchanged, which starts as "" while CompFromTime
            // starts as null.
            tempDate = ServiceStatistics.GetConvertedDate(To_Date_Value + " " + To_Time_Value,ServiceStatistics.TripStartStopDateFormat);
            LOG.info("TODateTIME:" + To_Date_Value + " " + To_Time_Value + ", Format" + tempDate);
            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
            CompToTime = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
        } catch (ParseException e) {
            StringWriter StringWriteri = new StringWriter();
            e.printStackTrace(new PrintWriter(StringWriteri));
            LOG.error(StringWriteri.toString());
            LOG.info("Variables States  :- tempDate:"+tempDate+", TO_Date_Value:"+To_Date_Value+", To_Time_Value:"+
                    To_Time_Value+", ServiceStatistics.TripStartStopDateFormat:"+ServiceStatistics.TripStartStopDateFormat+
                    ", TimeZone.getDefault():"+TimeZone.getDefault()+", TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): "+
                    TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId) +", CompFromTime:"+
                    CompFromTime+", ServiceStatistics.TripStartStopDateFormat:"+ServiceStatistics.TripStartStopDateFormat);
        }
    }
    /**
     * Seeds both the from and to fields with the current device time, so both ends start equal.
     */
    public void initizationforcalander() {
        try {
            Calendar c = Calendar.getInstance();
            From_year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so From_month and To_Month hold 0–11 until a date is
            // picked. The picker listeners store 1–12.
            From_month = c.get(Calendar.MONTH);
            From_day = c.get(Calendar.DAY_OF_MONTH);
            From_hour = c.get(Calendar.HOUR_OF_DAY);
            // Calendar.HOUR is the 12-hour field (0–11), while Calendar.HOUR_OF_DAY is 0–23, so
            // this field holds 3 at 15:00.
            From_hour_24 = c.get(Calendar.HOUR);
            From_minute = c.get(Calendar.MINUTE);
            To_Year = c.get(Calendar.YEAR);
            To_Month = c.get(Calendar.MONTH);
            To_Day = c.get(Calendar.DAY_OF_MONTH);
            To_Hour = c.get(Calendar.HOUR_OF_DAY);
            To_Hour_24 = c.get(Calendar.HOUR);
            To_Minute = c.get(Calendar.MINUTE);
            LOG.info("Contructor Called..");
        } catch (Exception e) {
            StringWriter StringWriteri = new StringWriter();
            e.printStackTrace(new PrintWriter(StringWriteri));
            LOG.error(StringWriteri.toString());
            LOG.info("Variables States :- From_year:" + From_year + ", From_month:" + From_month + ", From_day:" + From_day + "," +
                    "From_hour:" + From_hour + ",From_hour_24:" + From_hour_24 + ", From_minute" + From_minute + "To_year:" + To_Year + ", To_month:" + To_Month + ", To_day:" + To_Day + "," +
                    "To_hour:" + To_Hour + ",To_hour_24:" + To_Hour_24 + ", To_minute" + To_Minute);
        }
    }
    /**
     * Builds the from/to date listeners for the I/O elements dialog. Each listener refreshes the
     * shown date and recomputes its server-zone time.
     */
    public void RegisteredDatePicker_io() {
        from_dateListener_io = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                From_year = year;
                // DatePicker months are zero-based; adding 1 makes month index 2 become 3. The
                // display text is day-month-year, the stored value is year-month-day, and neither
                // is zero-padded: the 5th of month index 2 gives "5-3-year" and "year-3-5".
                From_month = month + 1;//monthOfYear
                From_day = day;
                // The view is looked up again on every callback, so the field always points at the
                // current dialog's TextView.
                tvFromDate = (TextView) ioelements.findViewById(R.id.tvFromDate);
                tvFromDate.setText(From_day + "-" + From_month + "-" + From_year);
                From_Date_Value = From_year + "-" + From_month + "-" + From_day;
                OnFromDateTimeSet();
            }
        };
        to_dateListener_io = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                To_Year = year;
                To_Month = month + 1;//monthOfYear
                To_Day = day;
                tvToDate = (TextView) ioelements.findViewById(R.id.tvToDatetxt);
                tvToDate.setText(To_Day + "-" + To_Month + "-" + To_Year);
                To_Date_Value = To_Year + "-" + To_Month + "-" + To_Day;
                OnToDateTimeSet();
            }
        };
    }

    /**
     * Builds the from/to time listeners for the I/O elements dialog. Each listener formats the
     * picked time and recomputes its server-zone time.
     */
    public void RegisteredTimePickers_io() {
        from_timeListener_io = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
                From_hour = arg1;
                From_minute = arg2;
                tvFromTime = (TextView) ioelements.findViewById(R.id.tvFromTime);
                LOG.info("TavlTripDateTime -> From_hour_24 = :" + From_hour_24);
                // The picker reports hour 0–23, which is mapped to 12-hour text: 0 gives "12:m:00
                // AM", 9 gives "9:m:00 AM", 12 gives "12:m:00 PM" and 15 gives "3:m:00 PM".
                // Minutes are not zero-padded, so 15:05 becomes "3:5:00 PM".
                if (From_hour == 12) {
                    LOG.info("TavlTripDateTime -> From_hour == 12:" + From_hour);
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 PM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
                } else if (From_hour > 12) {
                    LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour);
                    // After this, From_hour holds the 12-hour value, not the picked 24-hour hour.
                    From_hour = From_hour - 12;
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 PM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
                } else if (From_hour == 0) {
                    LOG.info("TavlTripDateTime -> From_hour == 0:" + From_hour);
                    tvFromTime.setText("12:" + From_minute + ":00 AM");
                    From_Time_Value = "12:" + From_minute + ":00 AM";
                } else {
                    LOG.info("TavlTripDateTime -> else From_hour :" + From_hour);
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 AM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 AM";
                }

                // Only the TextView switches to 24-hour text here, and it uses arg1 because
                // From_hour may already have been reduced by 12. From_Time_Value stays in the
                // 12-hour AM/PM form in every case, so the value that gets parsed never depends on
                // the display setting.
                if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
                    tvFromTime.setText(arg1 + ":" + From_minute + ":00");

                OnFromDateTimeSet();
            }
        };
        to_timeListener_io = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
                To_Hour = arg1;
                To_Minute = arg2;
                tvToTime = (TextView) ioelements.findViewById(R.id.tvToTimetxt);
                // The same 24-to-12-hour mapping as the "from" listener: 0 gives 12 AM, 12 gives
                // 12 PM and 13–23 lose 12. To_Hour keeps the reduced value.
                if (To_Hour == 12) {
                    LOG.info("TavlTripDateTime -> To_Hour == 12:" + To_Hour);
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
                } else if (To_Hour > 12) {
                    To_Hour = To_Hour - 12;
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
                } else if (To_Hour == 0) {
                    LOG.info("TavlTripDateTime -> To_Hour == 0:" + From_hour);
                    tvToTime.setText("12:" + To_Minute + ":00 AM");
                    To_Time_Value = "12:" + To_Minute + ":00 AM";
                } else {
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 AM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 AM";
                }
                // arg1 is the raw 0–23 hour; To_Hour may already have been reduced by 12.
                if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
                    tvToTime.setText(arg1 + ":" + To_Minute + ":00");

                OnToDateTimeSet();
            }
        };
    }
    /**
     * Same as RegisteredDatePicker_io, but views are taken from the events dialog.
     */
    public void RegisteredDatePicker_events() {
        from_dateListener_events = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                From_year = year;
                From_month = month + 1;//monthOfYear
                From_day = day;
                tvFromDate = (TextView) events.findViewById(R.id.tvFromDate);
                tvFromDate.setText(From_day + "-" + From_month + "-" + From_year);
                From_Date_Value = From_year + "-" + From_month + "-" + From_day;
                OnFromDateTimeSet();
            }
        };
        to_dateListener_events = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                To_Year = year;
                To_Month = month + 1;//monthOfYear
                To_Day = day;
                tvToDate = (TextView) events.findViewById(R.id.tvToDatetxt);
                tvToDate.setText(To_Day + "-" + To_Month + "-" + To_Year);
                To_Date_Value = To_Year + "-" + To_Month + "-" + To_Day;
                OnToDateTimeSet();
            }
        };
    }

    /**
     * Same as RegisteredTimePickers_io, but views are taken from the events dialog.
     */
    public void RegisteredTimePickers_events() {
        from_timeListener_events = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
                From_hour = arg1;
                From_minute = arg2;
                tvFromTime = (TextView) events.findViewById(R.id.tvFromTime);
                LOG.info("TavlTripDateTime -> From_hour_24 = :" + From_hour_24);
                if (From_hour == 12) {
                    LOG.info("TavlTripDateTime -> From_hour == 12:" + From_hour);
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 PM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
                } else if (From_hour > 12) {
                    LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour);
                    From_hour = From_hour - 12;
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 PM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
                } else if (From_hour == 0) {
                    LOG.info("TavlTripDateTime -> From_hour == 0:" + From_hour);
                    tvFromTime.setText("12:" + From_minute + ":00 AM");
                    From_Time_Value = "12:" + From_minute + ":00 AM";
                } else {
                    LOG.info("TavlTripDateTime -> else From_hour :" + From_hour);
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 AM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 AM";
                }

                if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
                    tvFromTime.setText(arg1 + ":" + From_minute + ":00");

                OnFromDateTimeSet();
            }
        };
        to_timeListener_events = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
                To_Hour = arg1;
                To_Minute = arg2;
                tvToTime = (TextView) events.findViewById(R.id.tvToTimetxt);
                if (To_Hour == 12) {
                    LOG.info("TavlTripDateTime -> To_Hour == 12:" + To_Hour);
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
                } else if (To_Hour > 12) {
                    To_Hour = To_Hour - 12;
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
                } else if (To_Hour == 0) {
                    LOG.info("TavlTripDateTime -> To_Hour == 0:" + From_hour);
                    tvToTime.setText("12:" + To_Minute + ":00 AM");
                    To_Time_Value = "12:" + To_Minute + ":00 AM";
                } else {
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 AM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 AM";
                }
                if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
                    tvToTime.setText(arg1 + ":" + To_Minute + ":00");

                OnToDateTimeSet();
            }
        };
    }
}
