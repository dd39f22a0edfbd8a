package com.renvozo.avlcustomized;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import java.util.ArrayList;
import java.util.HashMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This activity opens the report dialog and the I/O element date-range dialog, and keeps the
 * chosen range in fields that both dialogs share.
 */
public class TAVLMainMapGa extends Activity {

    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    private String activty_Action = "";
    static int screenWidth;
    WindowManager.LayoutParams lp;

    boolean TimePickerDailogue_24 = false;

    private TextView tvFromDate, tvToDate, tvFromTime, tvToTime;
    public int From_year, From_month, From_day, From_hour;
    public int To_Year, To_Month, To_Day, To_Hour;
    /**
     * These fields are static, so every instance of this activity shares the last chosen range.
     */
    public static String To_Date_Value, From_Date_Value,
            To_Time_Value, From_Time_Value;

    Integer dataSourceIds;
    String ioElementName;
    Dialog reports;
    Dialog ioelements;

  
    public ArrayList<HashMap<String, String>> io_elements_list = new ArrayList<HashMap<String, String>>();
    public ArrayList<Integer> dataSourceId = new ArrayList<Integer>();

    // When Click On Report Button It Will Go To There 3 Options Distance, Trip Or
    // Track
    private View.OnClickListener reportsClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {

            // A hidden dialog is never reused: only a showing one keeps its window, and any other
            // state gets a new dialog.
            if (reports == null) {
                LiveTrackTimerCheck();
                reports = new Dialog(com.renvozo.avlcustomized.TAVLMainMapGa.this);
                reports.requestWindowFeature(Window.FEATURE_NO_TITLE);
                reports.setContentView(R.layout.layout_report_ga);
                // lp must already hold a LayoutParams instance here. Copying the dialog's own
                // attributes first keeps its other window settings, and only width and height are
                // overridden.
                lp.copyFrom(reports.getWindow().getAttributes());
                lp.width = screenWidth;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                reports.getWindow().setAttributes(lp);

                Button btnClose = (Button) reports.findViewById(R.id.btnClose);
                btnClose.setOnClickListener(btnCloseClickListener);
                Button btnDistance = (Button) reports.findViewById(R.id.btnDistance);
                btnDistance.setOnClickListener(btnonClickListener);

                Button btnTrip = (Button) reports.findViewById(R.id.btnTrip);
                btnTrip.setOnClickListener(btnTripOnClickListner);

                Button btnTrack = (Button) reports.findViewById(R.id.btnTrack);
                btnTrack.setOnClickListener(btnTrackClickListener);

                reports.show();

            } else if (reports.isShowing()) {
                LiveTrackTimerCheck();
                // setContentView replaces every view in the dialog, so the four button listeners
                // must be bound again. The window size set at creation is kept.
                reports.setContentView(R.layout.layout_report_ga);
                Button btnClose = (Button) reports.findViewById(R.id.btnClose);
                btnClose.setOnClickListener(btnCloseClickListener);

                Button btnDistance = (Button) reports.findViewById(R.id.btnDistance);
                btnDistance.setOnClickListener(btnonClickListener);

                Button btnTrip = (Button) reports.findViewById(R.id.btnTrip);
                btnTrip.setOnClickListener(btnTripOnClickListner);
                Button btnTrack = (Button) reports.findViewById(R.id.btnTrack);
                btnTrack.setOnClickListener(btnTrackClickListener);
            } else {
                LiveTrackTimerCheck();
                reports = new Dialog(com.renvozo.avlcustomized.TAVLMainMapGa.this);
                reports.requestWindowFeature(Window.FEATURE_NO_TITLE);
                reports.setContentView(R.layout.layout_report_ga);
                lp.copyFrom(reports.getWindow().getAttributes());
                lp.width = screenWidth;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                reports.getWindow().setAttributes(lp);
                Button btnClose = (Button) reports.findViewById(R.id.btnClose);
                btnClose.setOnClickListener(btnCloseClickListener);
                Button btnDistance = (Button) reports.findViewById(R.id.btnDistance);
                btnDistance.setOnClickListener(btnonClickListener);
                Button btnTrip = (Button) reports.findViewById(R.id.btnTrip);
                btnTrip.setOnClickListener(btnTripOnClickListner);
                Button btnTrack = (Button) reports.findViewById(R.id.btnTrack);
                btnTrack.setOnClickListener(btnTrackClickListener);
                reports.show();
            }
        }
    };

    // when click on close in report layout
    private View.OnClickListener btnCloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // reports is non-null here, because this listener is only bound to a button inside
            // that dialog.
            reports.dismiss();
        }

    };
    // when click on close in io_elements layout
    private View.OnClickListener btnIoElementsCloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // ioelements is non-null here, because this listener is only bound to buttons inside
            // that dialog.
            ioelements.dismiss();
        }
    };
    // when click on back in Graph_Ios layout
    private View.OnClickListener ioelements_GraphBackClickListener = new View.OnClickListener() {

        // This rebuilds the date-range form but leaves dataSourceIds and ioElementName alone, so
        // the element picked earlier is still the one graphed. io_elementsListItemClickListener
        // builds the same form, so change both together.
        public void onClick(View v) {
        	initizationforcalander();
            ioelements.setContentView(R.layout.layout_ioelements_dialog_ga);
            tvFromDate = (TextView) ioelements.findViewById(R.id.tvFromDate);
            tvFromDate.setText(new StringBuilder()
                    // Month is 0 based so add 1
                    .append(From_day).append("-")
                    .append(From_month + 1).append("-")
                    .append(From_year));

            // The value keeps year-month-day order with no zero padding, unlike the day-month-year
            // text shown. For example, day 7 with month index 2 ends in "-3-7".
            From_Date_Value = (From_year) + "-"
                    + (From_month + 1) + "-" + (From_day);
            tvToDate = (TextView) ioelements.findViewById(R.id.tvToDatetxt);
            tvToDate.setText(new StringBuilder()
                    // Month is 0 based so add 1
                    .append(To_Day).append("-")
                    .append(To_Month + 1).append("-")
                    .append(To_Year));

            To_Date_Value = (To_Year) + "-"
                    + (To_Month + 1) + "-" + (To_Day);
            tvFromTime = (TextView) ioelements.findViewById(R.id.tvFromTime);
            // This is set before OnFromDateTimeSet runs. The clock-format branch below then
            // overwrites it.
            tvFromTime.setText("00:00:00 AM");
            TAVLMainMapGa.From_Time_Value = "00:00:00 AM";
            OnFromDateTimeSet();
            tvToTime = (TextView) ioelements.findViewById(R.id.tvToTimetxt);

            // If DateStandardFormat matches neither format entry, tvToTime and To_Time_Value are
            // not set here. TimePickerDailogue_24 then keeps its previous value.
            if (com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat
                    .equals(new com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat().GetDateFormatArray()[0])) {
                LOG.info("TavlTripDateTime -> AMPM:"
                        + com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat);
                tvFromTime.setText("00:00:00 AM");
                TAVLMainMapGa.From_Time_Value = "00:00:00 AM";

                tvToTime.setText("11:59:59 PM");
                To_Time_Value = "11:59:59 PM";
                // This records that the time pickers for this form use the 12-hour clock.
                TimePickerDailogue_24 = false;
            } else if (com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat
                    .equals(new com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat().GetDateFormatArray()[1])) {
                LOG.info("TavlTripDateTime -> 24hr:"
                        + com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat);
                tvFromTime.setText("00:00:00");
                // In 24-hour mode only the shown text changes. From_Time_Value and To_Time_Value
                // always stay in the 12-hour AM/PM form.
                TAVLMainMapGa.From_Time_Value = "00:00:00 AM";

                tvToTime.setText("23:59:59");
                To_Time_Value = "11:59:59 PM";
                // This records that the time pickers for this form use the 24-hour clock.
                TimePickerDailogue_24 = true;
            }

            Button btnClose = (Button) ioelements.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(btnIoElementsCloseClickListener);
            Button btnIOsBack = (Button) ioelements
                    .findViewById(R.id.btnBack);
            btnIOsBack.setOnClickListener(btnIoElementsClickListener);

            CutomButton btnFromDate = (CutomButton) ioelements
                    .findViewById(R.id.btnFromDate);
            btnFromDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The Activity's managed dialog ids are 4 for the from-date, 5 for the
                    // to-date, 6 for the from-time and 7 for the to-time.
                    showDialog(4);
                }
            });

            CutomButton btnFromTime = (CutomButton) ioelements
                    .findViewById(R.id.btnFromTime);
            btnFromTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(6);
                }
            });

            CutomButton btnToDate = (CutomButton) ioelements
                    .findViewById(R.id.btnToDate);
            btnToDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(5);
                }
            });

            CutomButton btnToTime = (CutomButton) ioelements
                    .findViewById(R.id.btnToTime);
            btnToTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(7);
                }
            });

            CutomButton btnSearch = (CutomButton) ioelements
                    .findViewById(R.id.btnSearch);
            btnSearch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The action is stored before callnewclass runs.
                    activty_Action = ApplicationStatistics.ActivityGraph;

                    callnewclass();
                }
            });
            LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour + "," + To_Hour);
            // This runs only after tvToTime is found and the clock-format branch has set its text.
            OnToDateTimeSet();
            LOG.info("OnToDateTimeSet..");
            RegisteredDatePicker_io();
            LOG.info("RegisteredDatePicker..");
            RegisteredTimePickers_io();
            LOG.info("RegisteredTimePickers..");
            addListenerOnSpinnerItemSelection();
            LOG.info("addListenerOnSpinnerItemSelection..");

        }

    };
    // when click on a item in io_elements Listview
    AdapterView.OnItemClickListener io_elementsListItemClickListener = new AdapterView.OnItemClickListener() {

        // The selection is stored first, and then the list view in ioelements is swapped for the
        // date-range form.
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        	initizationforcalander();
        	// The same position indexes both dataSourceId and io_elements_list, so the two lists
        	// must stay the same length and order. Otherwise the graph gets another element's id,
        	// or get throws IndexOutOfBoundsException.
        	dataSourceIds = dataSourceId.get(position);
            // This is null when the selected row has no "Parameter" key.
            ioElementName = io_elements_list.get(position).get("Parameter");

            // ioelements must already exist, since the clicked list is inside it.
            ioelements
                    .setContentView(R.layout.layout_ioelements_dialog_ga);
            tvFromDate = (TextView) ioelements.findViewById(R.id.tvFromDate);
            tvFromDate.setText(new StringBuilder()
                    // Month is 0 based so add 1
                    .append(From_day).append("-")
                    .append(From_month + 1).append("-")
                    .append(From_year));

            From_Date_Value = (From_year) + "-"
                    + (From_month + 1) + "-" + (From_day);
            tvToDate = (TextView) ioelements.findViewById(R.id.tvToDatetxt);
            tvToDate.setText(new StringBuilder()
                    // Month is 0 based so add 1
                    .append(To_Day).append("-")
                    .append(To_Month + 1).append("-")
                    .append(To_Year));

            To_Date_Value = (To_Year) + "-"
                    + (To_Month + 1) + "-" + (To_Day);
            tvFromTime = (TextView) ioelements.findViewById(R.id.tvFromTime);
            // This is set before OnFromDateTimeSet runs. The clock-format branch below then
            // overwrites it.
            tvFromTime.setText("00:00:00 AM");
            TAVLMainMapGa.From_Time_Value = "00:00:00 AM";
            OnFromDateTimeSet();
            tvToTime = (TextView) ioelements.findViewById(R.id.tvToTimetxt);

            // If DateStandardFormat matches neither format entry, tvToTime and To_Time_Value are
            // not set here. TimePickerDailogue_24 then keeps its previous value.
            if (com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat
                    .equals(new com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat().GetDateFormatArray()[0])) {
                LOG.info("TavlTripDateTime -> AMPM:"
                        + com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat);
                tvFromTime.setText("00:00:00 AM");
                TAVLMainMapGa.From_Time_Value = "00:00:00 AM";

                tvToTime.setText("11:59:59 PM");
                To_Time_Value ="11:59:59 PM"; 
                TimePickerDailogue_24 = false;
            } else if (com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat
                    .equals(new com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat().GetDateFormatArray()[1])) {
                LOG.info("TavlTripDateTime -> 24hr:"
                        + com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat);
                tvFromTime.setText("00:00:00");
                // In 24-hour mode only the shown text changes. The stored time values stay in the
                // 12-hour AM/PM form.
                TAVLMainMapGa.From_Time_Value = "00:00:00 AM";

                tvToTime.setText("23:59:59");
                To_Time_Value = "11:59:59 PM"; 
                TimePickerDailogue_24 = true;
            }
            Button btnClose = (Button) ioelements.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(btnIoElementsCloseClickListener);
            Button btnIOsBack = (Button) ioelements
                    .findViewById(R.id.btnBack);
            btnIOsBack.setOnClickListener(btnIoElementsClickListener);

            CutomButton btnFromDate = (CutomButton) ioelements
                    .findViewById(R.id.btnFromDate);
            btnFromDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(4);
                }
            });

            CutomButton btnFromTime = (CutomButton) ioelements
                    .findViewById(R.id.btnFromTime);
            btnFromTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(6);
                }
            });

            CutomButton btnToDate = (CutomButton) ioelements
                    .findViewById(R.id.btnToDate);
            btnToDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(5);
                }
            });

            CutomButton btnToTime = (CutomButton) ioelements
                    .findViewById(R.id.btnToTime);
            btnToTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(7);
                }
            });

            CutomButton btnSearch = (CutomButton) ioelements
                    .findViewById(R.id.btnSearch);
            btnSearch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activty_Action = ApplicationStatistics.ActivityGraph;
                    callnewclass();
                }
            });
            LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour + "," + To_Hour);
            // This runs only after tvToTime is found and the clock-format branch has set its text.
            OnToDateTimeSet();
            LOG.info("OnToDateTimeSet..");
            RegisteredDatePicker_io();
            LOG.info("RegisteredDatePicker..");
            RegisteredTimePickers_io();
            LOG.info("RegisteredTimePickers..");
            addListenerOnSpinnerItemSelection();
            LOG.info("addListenerOnSpinnerItemSelection..");
        }
    };
}
