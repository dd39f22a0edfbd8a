/*
 * Shows a list of Notification objects in the custom_notification_items layout. Each row shows a
 * read or unread icon, the name with its value, the number and the GPS time. The count comes from
 * the list passed in, which is also the list getView reads.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.Utilities.Notification;

import java.util.ArrayList;

public class Custom_adapter_Events extends BaseAdapter {
    private Activity activity;
    private static LayoutInflater inflater = null;

    public ImageLoader imageLoader;

    private ArrayList<Notification> data;
    private ArrayList<Notification> datas;

    public Custom_adapter_Events(Activity a, ArrayList<Notification> d) {
        activity = a;
        data = d;
        datas = new ArrayList<Notification>();
        datas.addAll(data);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * This returns the position itself, not the Notification, so callers must look the item up in
     * their own list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Rows are inflated only when no view is offered for reuse; the child views are looked up
        // again on every call.
        if (vi == null)
            vi = inflater.inflate(R.layout.custom_notification_items, null);
        ImageView th_image = (ImageView) vi.findViewById(R.id.notify_image);
        TextView title = (TextView) vi.findViewById(R.id.title); // title
        TextView artist = (TextView) vi.findViewById(R.id.artist); // artist name
        TextView duration = (TextView) vi.findViewById(R.id.duration);// duration
        Notification notification = new Notification();
        notification = data.get(position);
        Log.d("listing4", "getlist4 " + data.get(position).toString());
        // Only an isread value of exactly "1" shows ic_notify_one; any other value shows
        // ic_notify_two.
        if(notification.getIsread().equals("1"))
            th_image.setImageResource(R.drawable.ic_notify_one);
        else
            th_image.setImageResource(R.drawable.ic_notify_two);
        // The value is cast to double before concatenation, so a value of 5 is shown as "5.0".
        title.setText(notification.getName() + " " + (double) notification.getValue());
        artist.setText(notification.getNumber());
        duration.setText(notification.getGpsTime());
        return vi;
    }
}
