/*
 * Adapter that shows event rows; each row is a map whose Parameter, Status and TimeStamp values
 * fill three text views. It keeps two lists. data holds the rows currently shown and is the very
 * list the caller passed in. datas is a copy made at construction, from which filter rebuilds
 * data. Because filter clears and refills data in place, the caller's list changes with it, and
 * rows added to that list after construction are dropped at the next filter call.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LazyAdapterEvents extends BaseAdapter{
	
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private ArrayList<HashMap<String, String>> datas;
    public LazyAdapterEvents(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        // Snapshot taken once; filter always searches this list, never data.
        datas = new ArrayList<HashMap<String, String>>();
		datas.addAll(data);

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
       
    }
   


    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the row map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Recycled views are reused as they are; only fresh ones are inflated.
        if(convertView==null)
        	vi = inflater.inflate(R.layout.list_row_events, null);
            final TextView tittle = (TextView) vi.findViewById(R.id.title);
            final TextView artist = (TextView) vi.findViewById(R.id.artist);
            final TextView duration = (TextView) vi.findViewById(R.id.duration);
        
          
            HashMap<String, String> event = new HashMap<String, String>();
            event = data.get(position);
            
    		Log.d("listing4", "getlist4 "+data.get(position).toString());
            
    		tittle.setText(event.get("Parameter"));
            
            artist.setText(event.get("Status")); 
            
            duration.setText(event.get("TimeStamp"));
            
        return vi;
    }
    
 // Keeps the rows that contain the text in any of their values
 	public void filter(String charText) {
 		// The query and the values are both lowercased with the default locale, so matching
 		// ignores case; an empty query restores every row.
 		charText = charText.toLowerCase(Locale.getDefault());
 		 
 		data.clear();
 		if (charText.length() == 0) {
 		 data.addAll(datas);
 		} else {
 			 for (HashMap<String, String> event : datas) {
 				 for ( String keys:event.keySet()){
 				 // break stops at the first matching value, so a row is added only once even when
 				 // several of its values contain the text.
 				 if ((event.get(keys)).toLowerCase(Locale.getDefault()).contains(charText)) {
 					data.add(event);
 					break;
 				 }}
 			 }
 		}
 		notifyDataSetChanged();
 	}
}
