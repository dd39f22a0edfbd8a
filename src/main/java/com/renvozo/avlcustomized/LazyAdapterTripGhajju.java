/*
 * Binds trip rows to the list_row_trip layout from a single list, caching each row's child views
 * in a ViewHolder stored as the view's tag so recycled rows skip the lookups. Each row shows
 * either its driving section or its stop section by position parity, and
 * Frag_Trip.checkingdrivingtime, a shared static string, flips which parity is which. Start text,
 * zone, dates, stop time and distance all come from the same map in data.
 */
package com.renvozo.avlcustomized;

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

public class LazyAdapterTripGhajju extends BaseAdapter {
    
	private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Set only by the three-argument constructor; getCounts throws if the two-argument one was
     * used, since the list is then null.
     */
    private ArrayList<HashMap<String, String>> datatripstart;
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;

    public LazyAdapterTripGhajju(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    
    public LazyAdapterTripGhajju(Activity a, ArrayList<HashMap<String, String>> d,ArrayList<HashMap<String, String>> datatripstart) {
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
    
    public int getCounts() {
        return datatripstart.size();
    }
 
    @Override
    public Object getItem(int position) {
        return position;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    /**
     * Holds the child views of one row so a recycled view reuses them through its tag instead of
     * finding each by id again.
     */
    class ViewHolder{
    	
    	TextView tripNumber;
    	TextView TripStartTime;
    	TextView TripStarLocation;
    	TextView tripStartTimeShowZone;
    	TextView TripStoptime;
    	TextView TripStopLocation;
    	TextView TripDistance;
    	LinearLayout linearForListRowTrip;
    	LinearLayout distance;
    	LinearLayout drivingduration;
    	LinearLayout layoutLocation;
    	LinearLayout layoutLocationZone;
    	LinearLayout stopped;
    	LinearLayout stoppedDuration;
    	LinearLayout stopLayout;
    	 LinearLayout drivingLayout;

    }
    
     
    
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder viewHolder;
    	
        // Only a new row inflates and fills a holder; inflating with false lets parent supply
        // layout parameters without adding the view, which the ListView does itself.
        if (convertView == null) {
        	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	convertView = inflater.inflate(R.layout.list_row_trip, parent, false);
        	
        	viewHolder = new ViewHolder();
            viewHolder.tripNumber = (TextView) convertView.findViewById(R.id.TripNumber);
            viewHolder.TripStartTime=(TextView) convertView.findViewById(R.id.tripStartTimeShow);
            viewHolder.TripStarLocation=(TextView) convertView.findViewById(R.id.tripStarLocation);
            viewHolder.tripStartTimeShowZone=(TextView) convertView.findViewById(R.id.tripStartTimeShowZone);
            viewHolder.TripStoptime=(TextView) convertView.findViewById(R.id.tripStopTimeShow);
            viewHolder.TripStopLocation=(TextView) convertView.findViewById(R.id.tripStopLocation);
            viewHolder.TripDistance=(TextView) convertView.findViewById(R.id.tripTotalDistanceShow);
            viewHolder.linearForListRowTrip=(LinearLayout) convertView.findViewById(R.id.linearForListRowTrip);
            viewHolder.distance=(LinearLayout) convertView.findViewById(R.id.distance);
            viewHolder.drivingduration=(LinearLayout) convertView.findViewById(R.id.drivingduration);
            viewHolder.layoutLocation=(LinearLayout) convertView.findViewById(R.id.layoutLocation);
            viewHolder.stopped=(LinearLayout) convertView.findViewById(R.id.stopped);
            viewHolder.stoppedDuration=(LinearLayout) convertView.findViewById(R.id.stoppedDuration);
            viewHolder.layoutLocationZone=(LinearLayout) convertView.findViewById(R.id.layoutLocationZone);
            viewHolder.stopLayout=(LinearLayout) convertView.findViewById(R.id.stopLayout);
            viewHolder.drivingLayout=(LinearLayout) convertView.findViewById(R.id.drvingLayout);
            
            
            convertView.setTag(viewHolder);
        } else {
            // Every view this adapter returns got its tag in the branch above, so a recycled
            // view's tag is a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
            
        }
        
    
          HashMap<String, String> trip = new HashMap<String, String>();
          HashMap<String, String> tripStart = new HashMap<String, String>();
          
          trip=data.get(position);
          
          // rows alternate between driving and stop entries
          if(!Frag_Trip.checkingdrivingtime.contentEquals("null")){
        	  
        	  // When checkingdrivingtime is not the text "null", even positions show driving and
        	  // odd ones show stop, e.g. position 2 shows driving; otherwise the roles swap and
        	  // position 2 shows stop. Both layouts are set on every path, so a recycled row never
        	  // keeps the other section visible.
        	  if(position%2==0){
        	  
        	  viewHolder.stopLayout.setVisibility(View.GONE);
        	  viewHolder.drivingLayout.setVisibility(View.VISIBLE);
        	  }else{
        		  
        		  viewHolder.drivingLayout.setVisibility(View.GONE);
            	  viewHolder.stopLayout.setVisibility(View.VISIBLE);
        		  
        	  }
         	 
          }else{
          if(position%2==0){
         	 viewHolder.stopLayout.setVisibility(View.VISIBLE);
         	 viewHolder.drivingLayout.setVisibility(View.GONE);
         	 
          }
          else{
         	 viewHolder.drivingLayout.setVisibility(View.VISIBLE);
           	 viewHolder.stopLayout.setVisibility(View.GONE);
         	 
          }
          }
          
          viewHolder.TripStartTime.setText(trip.get("geoInfo"));
          
          
          // An empty zone hides its layout; otherwise the layout is shown again for recycled rows,
          // and the literal text "null" becomes a blank. A missing zone key gives null and isEmpty
          // throws.
          if(trip.get("zone").isEmpty()){
          
          viewHolder.layoutLocationZone.setVisibility(View.GONE);
          }
          else{
        	  viewHolder.layoutLocationZone.setVisibility(View.VISIBLE);
          if(trip.get("zone").contentEquals("null")){
          	viewHolder.tripStartTimeShowZone.setText("");
          }
          else{
          	viewHolder.tripStartTimeShowZone.setText(trip.get("zone"));
          }
          }
          
          // Only row 0 checks checkingdrivingtime: unless it is the text "null", the start date is
          // blanked there; all other rows show dateTime.
          if(position==0){
          	if(!Frag_Trip.checkingdrivingtime.contentEquals("null")){
          		
          		viewHolder.TripStarLocation.setText("");
          	}
          	else{
          		viewHolder.TripStarLocation.setText(trip.get("dateTime"));
          	}
          }else{
          	
          	viewHolder.TripStarLocation.setText(trip.get("dateTime"));
          }
          // stopTime is written on every row; a missing key shows empty text, since setText treats
          // null as empty.
          viewHolder.TripStoptime.setText(trip.get("stopTime"));
          Log.d("listing3","getlist3 "+data.get(position).toString());
          // Setting all values in listview
          viewHolder.tripNumber.setText(trip.get(""));
         
          
          // Unlike LazyAdapterTrip, distance, driving time and stop date are read from the same
          // row map. An empty drivedDistance blanks both fields; otherwise e.g. "12 km" and
          // "00:20" show as "12 km (00:20)".
          if(trip.get("drivedDistance").isEmpty()){
        	  viewHolder.TripDistance.setText("");
        	  viewHolder.TripStopLocation.setText("");
          }
          else{
        	  viewHolder.TripDistance.setText(trip.get("drivedDistance")+" ("+trip.get("drivingTime")+")");
        	  viewHolder.TripStopLocation.setText(trip.get("dateTime"));
          }
        
        return convertView;
    }
}
