/*
 * Lists the descriptions of the commands held in an ObjectsCommandDataList, one text row per
 * entry, inflating a row only when no recycled view is given.
 */
package com.renvozo.avlcustomized;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.Domain.ObjectsCommandDataList;

public class LazyAdapterViewSendCommands extends BaseAdapter { 
	 
    private Activity activity;
    private ObjectsCommandDataList objectCommandDataList;
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    
    public LazyAdapterViewSendCommands(Activity a, ObjectsCommandDataList objectCommandDataList) {
        activity = a;
        this.objectCommandDataList = objectCommandDataList;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        notifyDataSetChanged();
    }
 
    @Override
    public int getCount() {
        // Reads the inner list's size on each call, so entries added to that list appear once
        // notifyDataSetChanged is called.
        return objectCommandDataList.getObjectCommandDataList().size();
    }
 
    @Override
    public Object getItem(int position) {
        // Returns the position boxed, not the command entry.
        return position;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row keeps its inflated layout; only its title text is rewritten below.
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_row_view_send_commands, null);
        
        TextView title = (TextView)vi.findViewById(R.id.title); // title 

        // Every element of the inner list must be an ObjectsCommandData, or this line throws. The
        // position indexes that list directly.
        title.setText(objectCommandDataList.getObjectCommandDataList().get(position).getDescription());
                
        return vi;
    }
}
