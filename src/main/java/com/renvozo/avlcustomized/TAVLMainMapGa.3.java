package com.renvozo.avlcustomized;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Map activity. These click listeners set up the report dialog screens
 * (trip, track and object information) and their date and time fields.
 */
public class TAVLMainMapGa extends Activity
{
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    private String activty_Action = "";
    
    // Dates shown in the report dialog

    public int From_year;
    public int To_Year;
    public int From_month;
    /**
     * Month values start from 0, so every place that shows or stores a month adds 1.
     */
    public int To_Month; // Month integer values starts from 0.
    public int From_day;
    public int To_Day;

    // Hours shown in the report dialog
    public int From_hour;
    public int To_Hour;
    
    /* Record values for query. */
    public static String From_Date_Value ;
    public static String From_Time_Value ;
    public static String To_Date_Value ;
    public static String To_Time_Value ;

    Dialog reports;
    /* Date and time text views of the report dialog. */
    private TextView tvToTime;
    private TextView tvFromTime;
    private TextView tvFromDate;
    private TextView tvToDate;
    // Text views of the object information layout.
    public TextView tvObject;
    public TextView tvLandmark;
    public TextView tvSpeed;
    public TextView tvTime;
    public TextView tvDistance;
    public TextView tvMaxSpeed;
    public TextView tvAvgSpeed;
    public TextView tvLastStopTime;
    public TextView tvIgnition;

    /**
     * Closes the reports dialog.
     */
    private View.OnClickListener btnCloseClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {           
           // None of these listeners assigns reports, so it must be set before any of their
           // buttons can fire.
           reports.dismiss();
        }
    };

    private View.OnClickListener btnTrackClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Runs before any From_ or To_ field is read below.
            initizationforcalander();
            
            /* Deploy layout for track data. */
            reports.setContentView(R.layout.layout_reports_dialog_ga);

            /* Fill the From Date text box. */
            tvFromDate = (TextView) reports.findViewById(R.id.tvFromDate);
            tvFromDate.setText(From_day + "-" + (From_month+1) + "-" + From_year);
            // The query value is year-month-day while the text box shows day-month-year. The month
            // gets 1 added in both, so From_month 0 appears as 1.
            From_Date_Value = From_year + "-" + (From_month+1) + "-" + From_day;
            
            /* Fill the To Date text box. */
            tvToDate = (TextView) reports.findViewById(R.id.tvToDatetxt);
            tvToDate.setText(To_Day + "-" + (To_Month+1) + "-" + To_Year);
            // The to date follows the same rule, so To_Month 11 appears as 12.
            To_Date_Value = To_Year + "-" + (To_Month+1) + "-" + To_Day;
            /* Fill the From Time text box (from hour set to 00). */
            tvFromTime = (TextView) reports.findViewById(R.id.tvFromTime);
            // Start at the lowest time of the day.
            tvFromTime.setText("00:00:00 AM");
            From_Time_Value = "00:00:00 AM";

            /* Apply the from date and time, then fill the time boxes for the current date format. */
            OnFromDateTimeSet();
            tvToTime = (TextView) reports.findViewById(R.id.tvToTimetxt);
            // The first entry of the format array selects AM/PM display and the second selects 24
            // hour display. If neither matches, the from-time text stays "00:00:00 AM", the
            // to-time text and To_Time_Value keep their earlier values, and TimePickerDailogue_24
            // is left unchanged.
            if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[0]))
            {
            	LOG.info("TavlTripDateTime -> AMPM:" + ServiceStatistics.DateStandardFormat);
            	 // Initialize from time
                tvFromTime.setText("00:00:00 AM");
                From_Time_Value = "00:00:00 AM";
                
                // initialize to time
                tvToTime.setText("11:59:59 PM");
                To_Time_Value = "11:59:59 PM";
                
                // disable 24 hr times
                TimePickerDailogue_24 = false;
            }
            else if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
            {
            	LOG.info("TavlTripDateTime -> 24hr:" + ServiceStatistics.DateStandardFormat);
            	// Initialize from time
                tvFromTime.setText("00:00:00");
                // Only the text box shows 24 hour form. The stored query values stay in AM/PM form
                // in both branches, so From_Time_Value and To_Time_Value never depend on the
                // display format.
                From_Time_Value = "00:00:00 AM";
                
                // initialize to time
                tvToTime.setText("23:59:59");
                To_Time_Value = "11:59:59 PM";
                
                // enable 24 hr times
                TimePickerDailogue_24 = true;
            }
            
            /* Close and back buttons. */
            Button button2 = (Button) reports.findViewById(R.id.btnClose);
            button2.setOnClickListener(btnCloseClickListener);
           
            Button button1 = (Button) reports.findViewById(R.id.btnBack);
            // Back returns through reportsClickListener instead of closing the dialog.
            button1.setOnClickListener(reportsClickListener);
            
            /* Date and time picker buttons. */
            final Button mDateButton = (CutomButton) reports.findViewById(R.id.btnFromDate);
            mDateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The track report picker ids (12 to 15) differ from the trip report ids (8 to
                    // 11). Each button must keep the id of its own report.
                    showDialog(12);
                }
            });

            Button mTimeButton = (CutomButton) reports.findViewById(R.id.btnFromTime);
            mTimeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(14);
                }
            });

            Button mEndDateButton = (CutomButton) reports.findViewById(R.id.btnToDate);
            mEndDateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(13);
                }
            });
            Button mEndTimeButton = (CutomButton) reports.findViewById(R.id.btnToTime);
            mEndTimeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(15);
                }
            });

            /* Search button starts the track report. */
            Button SearchButton = (CutomButton) reports.findViewById(R.id.btnSearch);
            SearchButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Set before callnewclass so that the call runs with the track action. The
                    // same field is set to the trip value by the trip search button.
                    activty_Action = ApplicationStatistics.ActivityTrackValue;
                	callnewclass();
                }
            });            
            LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour + "," + To_Hour);

            /* Apply the to date and time. */
            OnToDateTimeSet();
            LOG.info("OnToDateTimeSet..");          

            // Register the date and time pickers of the track report.
            RegisteredDatePicker_reportstrack();
            LOG.info("RegisteredDatePicker..");
            RegisteredTimePickers_reportstrack();
            LOG.info("RegisteredTimePickers..");

            LOG.info("addListenerOnSpinnerItemSelection..");
        } // end of onClick layout evaluation.
    };
    /* Object information in callback format*/
    private View.OnClickListener btnonClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            /* Open object info Layout*/
            reports.setContentView(R.layout.layout_object_info_ga);
            /* Object information fields. */
            tvObject = (TextView) reports.findViewById(R.id.tvObjectShow);
            tvLandmark = (TextView) reports.findViewById(R.id.tvCurrentLocationShow);
            tvSpeed = (TextView) reports.findViewById(R.id.tvSpeedShow);
            tvTime = (TextView) reports.findViewById(R.id.tvTimeShow);
            tvDistance = (TextView) reports.findViewById(R.id.tvDistanceShow);
            tvMaxSpeed = (TextView) reports.findViewById(R.id.tvMaxSpeedShow);
            tvAvgSpeed = (TextView) reports.findViewById(R.id.tvAvgSpeedShow);
            tvLastStopTime = (TextView) reports.findViewById(R.id.tvLastStopTimeShow);
            tvIgnition = (TextView) reports.findViewById(R.id.tvIgnitionShow);
            /* Close and back buttons. */
            Button cbutton2 = (Button) reports.findViewById(R.id.btnClose);
            cbutton2.setOnClickListener(btnCloseClickListener);

            Button button1 = (Button) reports.findViewById(R.id.btnBack);
            button1.setOnClickListener(reportsClickListener);

            /* Load the distance information in the background. */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB  &&  android.os.Build.VERSION.SDK_INT >= 11 )
            {
                ayncLoadDistanceInformation LoadDistanceData = new ayncLoadDistanceInformation();
                LoadDistanceData.execute();
            }
        }// end of onClick of btnInfo Click Listener
    };

    /* Trip information in callback format */
    private View.OnClickListener btnTripOnClickListner = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	// Runs before any From_ or To_ field is read below.
        	initizationforcalander();
            
            /* Deploy layout for trip data. */
            reports.setContentView(R.layout.layout_reports_dialog_ga);

            /* Fill the From Date text box. */
            tvFromDate = (TextView) reports.findViewById(R.id.tvFromDate);
            tvFromDate.setText(From_day + "-" + (From_month+1) + "-" + From_year);
            // The query value is year-month-day while the text box shows day-month-year. The month
            // gets 1 added in both, so From_month 0 appears as 1.
            From_Date_Value = From_year + "-" + (From_month+1) + "-" + From_day;
            
            /* Fill the To Date text box. */
            tvToDate = (TextView) reports.findViewById(R.id.tvToDatetxt);
            tvToDate.setText(To_Day + "-" + (To_Month+1) + "-" + To_Year);
            To_Date_Value = To_Year + "-" + (To_Month+1) + "-" + To_Day;
            
            /* Fill the From Time text box (from hour set to 00). */
            tvFromTime = (TextView) reports.findViewById(R.id.tvFromTime);
            // Start at the lowest time of the day.
            tvFromTime.setText("00:00:00 AM");
            From_Time_Value = "00:00:00 AM";

            /* Apply the from date and time, then fill the time boxes for the current date format. */
            OnFromDateTimeSet();
            tvToTime = (TextView) reports.findViewById(R.id.tvToTimetxt);
            if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[0]))
            {
            	LOG.info("TavlTripDateTime -> AMPM:" + ServiceStatistics.DateStandardFormat);
            	 // Initialize from time
                tvFromTime.setText("00:00:00 AM");
                From_Time_Value = "00:00:00 AM";
                
                // initialize to time
                tvToTime.setText("11:59:59 PM");
                To_Time_Value = "11:59:59 PM";
                
                // disable 24 hr times
                TimePickerDailogue_24 = false;
            }
            else if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
            {
            	LOG.info("TavlTripDateTime -> 24hr:" + ServiceStatistics.DateStandardFormat);
            	// Initialize from time
                tvFromTime.setText("00:00:00");
                // Only the text box shows 24 hour form. The stored query values keep the AM/PM
                // form, the same as in the AM/PM branch.
                From_Time_Value = "00:00:00 AM";
                
                // initialize to time
                tvToTime.setText("23:59:59");
                To_Time_Value = "11:59:59 PM";
                
                // enable 24 hr times
                TimePickerDailogue_24 = true;
            }
            
            
            /* Close and back buttons. */
            Button button2 = (Button) reports.findViewById(R.id.btnClose);
            button2.setOnClickListener(btnCloseClickListener);
           
            Button button1 = (Button) reports.findViewById(R.id.btnBack);
            button1.setOnClickListener(reportsClickListener);

            /* Date and time picker buttons. */
            final Button mDateButton = (CutomButton) reports.findViewById(R.id.btnFromDate);
            mDateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The trip report picker ids (8 to 11) differ from the track report ids (12 to
                    // 15).
                    showDialog(8);
                }
            });

            Button mTimeButton = (CutomButton) reports.findViewById(R.id.btnFromTime);
            mTimeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(10);
                }
            });

            Button mEndDateButton = (CutomButton) reports.findViewById(R.id.btnToDate);
            mEndDateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(9);
                }
            });
            Button mEndTimeButton = (CutomButton) reports.findViewById(R.id.btnToTime);
            mEndTimeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(11);
                }
            });

            /* Search button starts the trip report. */
            Button SearchButton = (CutomButton) reports.findViewById(R.id.btnSearch);
            SearchButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Set before callnewclass so that the call runs with the trip action rather
                    // than any action left by the track dialog.
                    activty_Action = ApplicationStatistics.ActivityTripValue;
                    callnewclass();
                }
            });

            LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour + "," + To_Hour);

            /* Apply the to date and time. */
            OnToDateTimeSet();
            LOG.info("OnToDateTimeSet..");

            // Register the date and time pickers of the trip report.
            RegisteredDatePicker_reportstrip();
            LOG.info("RegisteredDatePicker..");
            RegisteredTimePickers_reportstrip();
            LOG.info("RegisteredTimePickers..");

            LOG.info("addListenerOnSpinnerItemSelection..");            
        }
    };
    /* Whether the time picker dialogs use the 24 hour format. */
    boolean TimePickerDailogue_24 =false;
}
