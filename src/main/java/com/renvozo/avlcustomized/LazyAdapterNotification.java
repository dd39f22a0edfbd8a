/*
 * Adapter that shows Notification objects, one row each: the name followed by the value, the
 * number, and the GPS time. Rows are read from the caller's list when they are displayed, and
 * getCount follows its size. Changes to that list therefore appear once the list view is told to
 * refresh.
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

import com.renvozo.avlcustomized.Tavl.Utilities.Notification;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;

import java.text.ParseException;
import java.util.ArrayList;

public class LazyAdapterNotification extends BaseAdapter {

    private Activity activity;
    private ArrayList<Notification> data;
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
     
    public LazyAdapterNotification(Activity a, ArrayList<Notification> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the Notification, so callers must look the item up in their own
     * list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }  

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Recycled row views are reused; only new ones are inflated.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_row_notification, null);
        final TextView title = (TextView) vi.findViewById(R.id.name);
        final TextView number = (TextView) vi.findViewById(R.id.number);
        final TextView gpsTime = (TextView) vi.findViewById(R.id.alarm);
      
      Notification notification=new Notification();
      notification=data.get(position);
        
        Log.d("listing3", "getlist3 "+data.get(position).toString());
        
        // The cast to double prints whole values with a decimal part, so 5 shows as 5.0.
        title.setText(notification.getName()+" "+(double) notification.getValue());
        number.setText(notification.getNumber());
     
        // The GPS time is shown exactly as received, with no time-zone conversion.
        gpsTime.setText(notification.getGpsTime());
        
		try {
			ServiceStatistics.GetConvertedDate(notification.getGpsTime(),
					ServiceStatistics.LandMarkServiceDateFormat);
		} catch (ParseException e) {
			e.printStackTrace();
		}

        return vi;
    }
}
