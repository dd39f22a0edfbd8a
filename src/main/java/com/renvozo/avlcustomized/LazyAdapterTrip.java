/*
 * Binds trip rows to the list_row_trip layout from two lists read at the same position. data
 * supplies the start text, zone, start date and stop time, and datatripstart supplies the
 * distance, driving time and stop date. getView looks up every child view on each call and
 * rewrites each shown field, so a recycled row keeps nothing of its last item.
 * Frag_Trip.checkingdrivingtime, a shared static string, decides whether the first row's start
 * date is blanked.
 */
package com.renvozo.avlcustomized;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterTrip extends BaseAdapter {
    
	private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Parallel list indexed by the same position as data; only the three-argument constructor sets
     * it, and getView and getCounts need it non-null and at least as long as data.
     */
    private ArrayList<HashMap<String, String>> datatripstart;
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;

    public LazyAdapterTrip(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    
    public LazyAdapterTrip(Activity a, ArrayList<HashMap<String, String>> d,ArrayList<HashMap<String, String>> datatripstart) {
        activity = a;
        data=d;
        this.datatripstart=datatripstart;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
 
    @Override
    public int getCount() {
        return data.size();
    }
    
    /**
     * Size of the parallel list, kept apart from getCount, which the ListView uses and which
     * follows data.
     */
    public int getCounts() {
        return datatripstart.size();
    }
 
    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than a row.
        return position;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    class ViewHolder{
    	
    	TextView TripStartTime;
    	TextView TripTotaltime;
    	TextView TripStarLocation;
    	TextView TripStoptime;
    	TextView TripStopLocation;
    	TextView TripDistance;
    	LinearLayout comment;
    	LinearLayout linearForListRowTrip;
    	LinearLayout distance;
    	LinearLayout drivingduration;
    	LinearLayout layoutLocation;
    	LinearLayout stopped;
    	LinearLayout stoppedDuration;

    	 /**
    	  * Resolves the row's child views once from base; TripTotaltime and comment are not
    	  * assigned here and stay null.
    	  */
    	 ViewHolder(View base) {
				super();
				
				TripStartTime=(TextView) base.findViewById(R.id.tripStartTimeShow);
				TripStarLocation=(TextView) base.findViewById(R.id.tripStarLocation);
				TripStoptime=(TextView) base.findViewById(R.id.tripStopTimeShow);
				TripStopLocation=(TextView) base.findViewById(R.id.tripStopLocation);
				TripDistance=(TextView) base.findViewById(R.id.tripTotalDistanceShow);
				linearForListRowTrip=(LinearLayout) base.findViewById(R.id.linearForListRowTrip);
				distance=(LinearLayout) base.findViewById(R.id.distance);
				drivingduration=(LinearLayout) base.findViewById(R.id.drivingduration);
				layoutLocation=(LinearLayout) base.findViewById(R.id.layoutLocation);
				stopped=(LinearLayout) base.findViewById(R.id.stopped);
				stoppedDuration=(LinearLayout) base.findViewById(R.id.stoppedDuration);
				
			}
    	
    }
    
    
    
    @SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null)
            vi = inflater.inflate(R.layout.list_row_trip, null);
        
        TextView tripNumber=(TextView) vi.findViewById(R.id.TripNumber);
        TextView tripStartTimeShow=(TextView) vi.findViewById(R.id.tripStartTimeShow);
        TextView tripStarLocation=(TextView) vi.findViewById(R.id.tripStarLocation);
        TextView tripStartTimeShowZone=(TextView) vi.findViewById(R.id.tripStartTimeShowZone);
        TextView tripStopTimeShow=(TextView) vi.findViewById(R.id.tripStopTimeShow);
        TextView tripStopLocation=(TextView) vi.findViewById(R.id.tripStopLocation);
        TextView tripTotalDistanceShow=(TextView) vi.findViewById(R.id.tripTotalDistanceShow);
        LinearLayout linearForListRowTrip=(LinearLayout) vi.findViewById(R.id.linearForListRowTrip);
        LinearLayout distance=(LinearLayout) vi.findViewById(R.id.distance);
        LinearLayout drivingduration=(LinearLayout) vi.findViewById(R.id.drivingduration);
        LinearLayout layoutLocation=(LinearLayout) vi.findViewById(R.id.layoutLocation);
        LinearLayout stopped=(LinearLayout) vi.findViewById(R.id.stopped);
        LinearLayout stoppedDuration=(LinearLayout) vi.findViewById(R.id.stoppedDuration);
        LinearLayout layoutLocationZone=(LinearLayout) vi.findViewById(R.id.layoutLocationZone);
        
        HashMap<String, String> trip = new HashMap<String, String>();
        HashMap<String, String> tripStart = new HashMap<String, String>();
        
        trip=data.get(position);
        // Distance, driving time and stop location come from this parallel entry, not from trip.
        tripStart=datatripstart.get(position);
        
        tripStartTimeShow.setText(trip.get("geoInfo"));
        
        
        // Reset to visible first because a recycled view may have been hidden for an earlier row.
        // Then an empty zone hides it, the literal text "null" shows a blank, and any other zone
        // is shown as is. A missing zone key gives null and isEmpty throws.
        layoutLocationZone.setVisibility(View.VISIBLE);
        if(trip.get("zone").isEmpty()){
        
        layoutLocationZone.setVisibility(View.GONE);
        }
        else if(trip.get("zone").contentEquals("null")){
        	tripStartTimeShowZone.setText("");
        }
        else{
        	tripStartTimeShowZone.setText(trip.get("zone"));
        }
        
        // Only the first row depends on checkingdrivingtime: unless it holds the text "null", that
        // row's start date is blanked; every other row shows its dateTime.
        if(position==0){
        	if(!Frag_Trip.checkingdrivingtime.contentEquals("null")){
        		
        	tripStarLocation.setText("");
        	}
        	else{
        		tripStarLocation.setText(trip.get("dateTime"));
        	}
        }else{
        	
        	tripStarLocation.setText(trip.get("dateTime"));
        }
        tripStopTimeShow.setText(trip.get("stopTime"));
        Log.d("listing3","getlist3 "+data.get(position).toString());
        // Setting all values in listview
        tripNumber.setText(tripStart.get(""));
       
        
        // An empty drivedDistance blanks both the distance and the stop date; otherwise distance
        // and driving time are joined, e.g. "12 km" and "00:20" give "12 km (00:20)". A missing
        // key throws here.
        if(tripStart.get("drivedDistance").isEmpty()){
        	tripTotalDistanceShow.setText("");
        	tripStopLocation.setText("");
        }
        else{
        	tripTotalDistanceShow.setText(tripStart.get("drivedDistance")+" ("+tripStart.get("drivingTime")+")");
        	tripStopLocation.setText(tripStart.get("dateTime"));
        }
        
        return vi;
    }
}
