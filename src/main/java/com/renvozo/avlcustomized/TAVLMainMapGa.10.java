package com.renvozo.avlcustomized;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// This file shows one section of the TAVLMainMapGa activity class. The section covers
// opening the events, trip and graph dialogs, loading tracks, drawing map tracks and zooming the map.
// Members used here but declared in other sections:
//   private View.OnClickListener ioelements_GraphBackClickListener
//   private View.OnClickListener btnTripOnClickListner
//   public void initizationforcalander()
//   private void OnFromDateTimeSet()
//   private void OnToDateTimeSet()
//   public void RegisteredDatePicker_events()
//   public void RegisteredTimePickers_events()
//   public void TAVLCurrentLocation(CurrentLocation location)
//   public void LiveTrackTimerCheck()
//   private void addListenerOnSpinnerItemSelection()
//   public class asyncGetEventAlerts extends AsyncTask<Void, Void, ServiceResponse>
//   public class asyncLoadTripData extends AsyncTask<Void, Void, ServiceResponse>
//   public class asyncTripTrack extends AsyncTask<Void, Void, ServiceResponse>
//   public class asyncTrackData extends AsyncTask<Void, Void, ServiceResponse>
//   public class asyncGraphData extends AsyncTask<Void, Void, ServiceResponse>
public class TAVLMainMapGa extends Activity {

	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");

	Dialog events;
	Dialog reports;
	Dialog ioelements;
	private GoogleMap mMap;

	private LineChart mChart;
	/**
	 * This stays null until a trip or track load replaces it with an empty list.
	 */
	private ArrayList<LatLng> arrayPoints = null;
	LatLngBounds.Builder bc = new LatLngBounds.Builder();
	PolylineOptions polylineOptions;

	private CurrentLocation _currentLocation;
	private String activty_Action = "";
	public static String ObjectName = "";
	public static String MessageId = "";
	public static String PassMessageId = "";
	private TextView tvFromDate;
	private TextView tvToDate;
	private TextView tvFromTime;
	private TextView tvToTime;
	public TextView tvObjectName;
	public static String From_Date_Value;
	public static String To_Date_Value;
	public static String From_Time_Value;
	public static String To_Time_Value;

	public static String[] LatitudeArrayAlerts;
	public static String[] LongitudeArrayAlerts;
	public static String[] TimeArrayAlerts;
	public static String[] SpeedArrayAlerts;
	public static LatLng MapLoc;

	public ListView list_report_start;

	public ListView list;
	public ListView list_show;
	public int From_day;
	public int From_month;
	public int From_year;
	public int To_Day;
	public int To_Hour;
	public int To_Month;
	public int To_Year;
	public int From_hour;
	public static int positionTime;

	List<Float> yaxisvalues;

	/**
	 * moveCamera with a bounds update throws if the map has not been laid out yet. The exception
	 * is logged and the camera stays where it was.
	 */
	protected void zoomMapInitial(final LatLng latlng1, final LatLng latlng2) {
		try {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(latlng1);
			builder.include(latlng2);
			LatLngBounds bounds_ = builder.build();
			// The 200 is padding in pixels around the two points.
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds_, 200));
		} catch (Exception ex) {

			new MenuController(getApplicationContext()).LogExpection(LOG, ex,
					" method zoomMapInitial().");
		}
	}

	/**
	 * Builds and shows the dialog or map load that matches activty_Action. The match ignores case.
	 * An action matching no branch does nothing.
	 */
	private void callnewclass() {

		LOG.info(" Moving to activty_Action : " + activty_Action);
		if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityEventValue)) {
			events.setContentView(R.layout.layout_event_show_ga);

			tvObjectName = (TextView) events.findViewById(R.id.tvUnitName);
			tvObjectName.setText(getResources().getString(R.string.Object_Number)
					+ " " + ObjectName);
			// PassMessageId takes the current MessageId before the loader for this dialog starts.
			PassMessageId = MessageId;
			list_show = (ListView) events.findViewById(R.id.list);
			String currentSDKVersion = Build.VERSION.RELEASE;

			Button btnClose = (Button) events.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					events.dismiss();
				}
			});

			Button btnBack = (Button) events.findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Back rebuilds the search form inside the same dialog instead of opening a
					// new one.
					events.setContentView(R.layout.layout_events_dialog_ga);
					LiveTrackTimerCheck();
					initizationforcalander();
					tvFromDate = (TextView) events.findViewById(R.id.tvFromDate);
					// Months are zero-based, so index 2 shows as 3. The label reads
					// day-month-year. The stored value reads year-month-day with no zero padding,
					// for example 5 and index 2 give "5-3-…" and "…-3-5".
					tvFromDate.setText(From_day + "-" + (From_month + 1) + "-"
							+ From_year);
					From_Date_Value = (From_year + "-" + (From_month + 1) + "-" + From_day);
					tvToDate = (TextView) events.findViewById(R.id.tvToDatetxt);
					tvToDate.setText(To_Day + "-" + (To_Month + 1) + "-" + To_Year);
					To_Date_Value = (To_Year + "-" + (To_Month + 1) + "-" + To_Day);

					tvFromTime = (TextView) events.findViewById(R.id.tvFromTime);
					// This reset is overwritten by the format branch below whenever the format
					// matches entry 0 or 1.
					tvFromTime.setText("00:00:00 AM");
					From_Time_Value = "00:00:00 AM";

					OnFromDateTimeSet();
					tvToTime = (TextView) events.findViewById(R.id.tvToTimetxt);

					/* Time */
					if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat()
							.GetDateFormatArray()[0])) {
						LOG.info("TavlTripDateTime -> AMPM:"
								+ ServiceStatistics.DateStandardFormat);
						tvFromTime.setText("00:00:00 AM");
						From_Time_Value = "00:00:00 AM";
						tvToTime.setText("11:59:59 PM");
						To_Time_Value = "11:59:59 PM";
						TimePickerDailogue_24 = false;
					}

					else if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat()
							.GetDateFormatArray()[1])) {
						LOG.info("TavlTripDateTime -> 24hr:"
								+ ServiceStatistics.DateStandardFormat);
						tvFromTime.setText("00:00:00");
						// The stored values keep the 12-hour form even when the labels show
						// 24-hour time. Only the picker mode changes.
						From_Time_Value = "00:00:00 AM";
						tvToTime.setText("23:59:59");
						To_Time_Value = "11:59:59 PM";
						TimePickerDailogue_24 = true;
					}

					Button btnClose = (Button) events
							.findViewById(R.id.btnClose);
					btnClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							events.dismiss();
						}
					});
					CutomButton btnFromDate = (CutomButton) events
							.findViewById(R.id.btnFromDate);
					btnFromDate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Dialog ids are 0 for the from date, 1 for the to date, 2 for the
							// from time and 3 for the to time.
							showDialog(0);

						}
					});

					CutomButton btnFromTime = (CutomButton) events.findViewById(R.id.btnFromTime);

					btnFromTime.setOnClickListener(new View.OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {

							showDialog(2);

						}
					});

					CutomButton btnToDate = (CutomButton) events.findViewById(R.id.btnToDate);

					btnToDate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							showDialog(1);

						}
					});

					CutomButton btnToTime = (CutomButton) events.findViewById(R.id.btnToTime);

					btnToTime.setOnClickListener(new View.OnClickListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {
							showDialog(3);

						}

					});

					CutomButton btnSearch = (CutomButton) events.findViewById(R.id.btnSearch);
					btnSearch.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Search sets the action back to events and re-enters this method,
							// which swaps the form for the results view.
							activty_Action = ApplicationStatistics.ActivityEventValue;

							callnewclass();

						}
					});

					LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour
							+ "," + To_Hour);
					// These run after every view above is bound, because they work on the form
					// that was just set.
					OnToDateTimeSet();
					LOG.info("OnToDateTimeSet..");
					RegisteredDatePicker_events();
					LOG.info("RegisteredDatePicker..");
					RegisteredTimePickers_events();
					LOG.info("RegisteredTimePickers..");
					addListenerOnSpinnerItemSelection();
					LOG.info("addListenerOnSpinnerItemSelection..");
				}
			});

			Double Version = Double.valueOf(currentSDKVersion
					.toCharArray()[0]);

			if (Build.VERSION.SDK_INT >= 11) {
				if (Build.VERSION.SDK_INT >= 11) {

					new asyncGetEventAlerts().execute();

				}

			}

			list_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// The four alert arrays must hold one entry per list row, in row order, or
					// this lookup goes out of range.
					events.dismiss();
					_currentLocation
							.setLatitude(LatitudeArrayAlerts[position]);
					_currentLocation
							.setLongitude(LongitudeArrayAlerts[position]);
					_currentLocation
							.setTimeStamp(TimeArrayAlerts[position]);
					_currentLocation
							.setSpeed(SpeedArrayAlerts[position]);
					events.dismiss();
					TAVLCurrentLocation(_currentLocation);
				}
			});

			// The dialog opens at once and the list fills in when the loader finishes.
			events.show();

		} else if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityTripValue)) {
			reports.setContentView(R.layout.layout_reports_start_stop_ga);
			tvObjectName = (TextView) reports.findViewById(R.id.tvUnitName);
			tvObjectName.setText(getResources().getString(R.string.Object_Number)
					+ " " + ObjectName);
			PassMessageId = MessageId;
			list_report_start = (ListView) reports.findViewById(R.id.list);
			String currentSDKVersion = Build.VERSION.RELEASE;

			Button btnClose = (Button) reports.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(btnCloseClickListener);

			Button btnBack = (Button) reports.findViewById(R.id.btnBack);
			btnBack.setOnClickListener(btnTripOnClickListner);

			Double Version = Double.valueOf(currentSDKVersion
					.toCharArray()[0]);

			if (Build.VERSION.SDK_INT >= 11) {
				if (Build.VERSION.SDK_INT >= 11) {
					new asyncLoadTripData().execute();
				}
			}

			list_report_start.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// positionTime records the picked trip row for the track load that follows.
					positionTime = position;
					mMap.clear();
					// The map, point list and bounds are reset so the chosen trip is not joined
					// onto the previous track.
					arrayPoints = new ArrayList<LatLng>();
					bc = new LatLngBounds.Builder();
					callTripTrack();

				}
			});

		} else if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityTrackValue)) {

			if (Build.VERSION.SDK_INT >= 11) {
				if (Build.VERSION.SDK_INT >= 11) {

					this.mMap.clear();
					// The same reset as for a trip, so the loaded track starts from an empty line
					// and empty bounds.
					this.arrayPoints = new ArrayList<LatLng>();
					this.bc = new LatLngBounds.Builder();
					new asyncTrackData().execute();
				}
			}

		} else if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityGraph)) {
			ioelements.setContentView(R.layout.graph_scatter);
			Button btnClose = (Button) ioelements
					.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(btnIoElementsCloseClickListener);
			Button btnBack = (Button) ioelements.findViewById(R.id.btnBack);
			btnBack.setOnClickListener(ioelements_GraphBackClickListener);
			mChart = (LineChart) ioelements.findViewById(R.id.chart1);
			mChart.setDescription("");
			mChart.setPinchZoom(false);
			mChart.setDrawGridBackground(false);

			LimitLine ll = new LimitLine(10f, "Index 10");
			ll.setLineWidth(4f);
			ll.disableDashedLine();
			ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
			ll.setTextSize(10f);

			XAxis xAxis = mChart.getXAxis();
			xAxis.setDrawGridLines(false);

			YAxis leftAxis = mChart.getAxisLeft();
			leftAxis.setDrawLimitLinesBehindData(false);

			YAxis rightAxis = mChart.getAxisRight();
			// With the right axis off, only the left axis labels values.
			rightAxis.setEnabled(false);
			// The x-axis animation lasts 2500 ms.
			mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

			Legend l = mChart.getLegend();
			l.setForm(Legend.LegendForm.LINE);

			mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

				@Override
				public void onValueSelected(Entry e, int dataSetIndex,
											Highlight h) {
					// Collections.min and max throw on an empty list, so yaxisvalues must be
					// filled before a point can be picked.
					float lowestvalues = Collections.min(yaxisvalues);
					float highestValue = Collections.max(yaxisvalues);
					LineData data1 = mChart.getData();
					List<String> x1 = data1.getXVals();
					// The x index of the picked entry selects its label, which is the timestamp
					// shown.
					String timeStamp = x1.get(e.getXIndex());
					Toast.makeText(getApplicationContext(),

							"Value: " + e.getVal() + "\n \n" + "Time: "
									+ timeStamp, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onNothingSelected() {

				}
			});

			if (Build.VERSION.SDK_INT >= 11) {
				if (Build.VERSION.SDK_INT >= 11) {

					new asyncGraphData().execute();
				}
			}

			ioelements.show();

		}
	}

	private View.OnClickListener btnCloseClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			reports.dismiss();
		}
	};

	private View.OnClickListener btnIoElementsCloseClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			ioelements.dismiss();
		}
	};
	boolean TimePickerDailogue_24 = false;

	public void callTripTrack() {

		if (Build.VERSION.SDK_INT >= 11) {
			if (Build.VERSION.SDK_INT >= 11) {
				new asyncTripTrack().execute();
			}
		}
	}

	/**
	 * Adds one track point to the map. Points with speed 255 or more, or with "0" as a coordinate,
	 * are dropped. In marker mode every kept point joins the line. Otherwise only points with
	 * speed above 3 join it. arrayPoints must be non-null before the first call.
	 */
	private void showMapTrack(String longitude, String latitude, String speed,
							  String dateTimeValue, Boolean showMarkers, int i) {

		MapLoc = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
		String details = "";
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getBaseContext());
		// Everything from the first "-" that has text after it is cut off before parsing, so
		// "12-3" parses as 12.0.
		Double DoubleSpeedTemp = Double.valueOf(speed.replaceAll("-.+", ""));

		if (status == ConnectionResult.SUCCESS) {
			if (showMarkers) {
				if (DoubleSpeedTemp < 255 && longitude != "0" && latitude != "0") {
					details = getResources().getText(R.string.Infowindow_Speed)
							.toString()
							+ speed.toString()
							+ ",\r\n"
							+ getResources().getText(
							R.string.Infowindow_Landmarks).toString()
							+ longitude
							+ ", "
							+ latitude
							+ ",\r\n"
							+ getResources().getText(
							R.string.Infowindow_Date_Time).toString()
							+ dateTimeValue;
					// The first point (i == 0) joins the line but never gets a marker. Later
					// points get a red marker when stopped and a green one when moving.
					if (i != 0) {
						if (DoubleSpeedTemp == 0) {

							mMap.addMarker(new MarkerOptions()
									.position(MapLoc)
									.title(getResources().getText(
											R.string.Infowindow_Object)
											+ TAVLMainMapGa.ObjectName)
									.snippet(details)
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.red)));

						}

						else if (DoubleSpeedTemp > 0) {
							mMap.addMarker(new MarkerOptions()
									.position(MapLoc)
									.title(getResources().getText(
											R.string.Infowindow_Object)
											+ TAVLMainMapGa.ObjectName)
									.snippet(details)
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.green)));

						}
					}

					// Each call adds a new polyline built from every point collected so far, not
					// just the newest segment.
					polylineOptions = new PolylineOptions();
					polylineOptions.color(Color.BLUE);
					polylineOptions.width(5);

					this.arrayPoints.add(MapLoc);
					// bc gathers the bounds of every point drawn on the line.
					bc.include(MapLoc);

					polylineOptions.addAll(arrayPoints);
					mMap.addPolyline(polylineOptions);
				}
			} else {
				if (DoubleSpeedTemp < 255 && DoubleSpeedTemp > 3
						&& longitude != "0" && latitude != "0") {
					polylineOptions = new PolylineOptions();
					polylineOptions.color(Color.BLUE);
					polylineOptions.width(5);

					this.arrayPoints.add(MapLoc);
					bc.include(MapLoc);

					polylineOptions.addAll(arrayPoints);
					mMap.addPolyline(polylineOptions);
				}
			}

			// Below API 11 the camera centres on each new point at zoom 15.
			if (Build.VERSION.SDK_INT < 11) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						MapLoc,
						(float) 15));
			}
		} else // Google Play Services are not available
		{
			// Play Services is unavailable here, so its own error dialog is shown and nothing is
			// drawn.
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
					this, requestCode);
			dialog.show();

		}
	}

}
