/*
 * Adapts a list of NavDrawerItem objects to drawer rows that show an icon, a title and an optional
 * counter. Each row is rebuilt from the item at its position, reusing any recycled view.
 */
package com.renvozo.avlcustomized;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;
	
	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems){
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {		
		// Unlike the adapters that return the position, this one gives the NavDrawerItem itself.
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflates without a parent because the ListView attaches the row itself; a recycled view
		// skips this step.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater)
 	                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.layout_navigation_list_item,null);
	    }
	
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon); //imgIcon
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title); //txtTitle
		
		TextView txtCount = (TextView) convertView.findViewById(R.id.counter); //txtCount
		
		imgIcon.setImageResource(navDrawerItems.get(position).getIcon());        
		txtTitle.setText(navDrawerItems.get(position).getTitle());
		
		// displaying count
		// check whether it set visible or not
		if(navDrawerItems.get(position).getCounterVisibility()){
			txtCount.setVisibility(View.VISIBLE);
			txtCount.setText(navDrawerItems.get(position).getCount());
		}else{
			// hide the counter view
			txtCount.setVisibility(View.GONE);
		}
		return convertView;
	}
}
