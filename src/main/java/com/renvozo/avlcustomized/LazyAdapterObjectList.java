/*
 * Feeds a ListView with one row per tracked object, each row a map of string fields such as
 * Number, VectorSpeed, TimeStamp and Comment. getView fills a recycled or newly inflated row. It
 * turns the speed text into a number that picks the moving or parked icons, and turns TimeStamp
 * into a relative duration through TimeAgo. filter narrows the shown rows by refilling data from
 * datas, then asks the list to redraw.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.TimeAgo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LazyAdapterObjectList extends BaseAdapter {
			 
		    private Activity activity;
		    /**
		     * Same list object the caller passed in, so filter's clear and addAll also change the
		     * caller's list.
		     */
		    public ArrayList<HashMap<String, String>> data;
		    private static LayoutInflater inflater=null;
		    public ImageLoader imageLoader; 
		    TimeAgo timeAgo;
		    /**
		     * Copy of the rows taken at construction; filter always rebuilds data from it, so rows
		     * added to data later are dropped on the next filter call.
		     */
		    private ArrayList<HashMap<String, String>> datas;

		    public LazyAdapterObjectList(Activity a , ArrayList<HashMap<String, String>> d) {
		        activity = a;
		        data=d;
		        datas = new ArrayList<HashMap<String, String>>();
		        datas.addAll(data);
		        inflater = (LayoutInflater)activity.
		                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        imageLoader=new ImageLoader(activity.getApplicationContext());
		        timeAgo = new TimeAgo(activity);
		        notifyDataSetChanged();
		    }

		    @Override
		    public int getCount() {
		        return data.size();
		    }

		    @Override
		    public Object getItem(int position) {
		        // Returns the position boxed as an Integer, not the row map; the row itself is
		        // read from data.
		        return position;
		    }

		    @Override
		    public long getItemId(int position) {
		        return position;
		    }

		    @SuppressLint( { "InflateParams", "DefaultLocale" })
			@Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View vi = convertView;
		        if (convertView == null)
		            vi = inflater.inflate(R.layout.custom_objectlist_new, null);
		        
		        TextView title = (TextView)vi.findViewById(R.id.title); // title
		        TextView duration = (TextView)vi.findViewById(R.id.duration);
		        ImageView listImage = (ImageView) vi.findViewById(R.id.list_image);
		        ImageView ignitionImage=(ImageView) vi.findViewById(R.id.imgIgnition);
		        TextView speedText = (TextView)vi.findViewById(R.id.tvSpeed);
		        
		        HashMap<String, String> row = new HashMap<String, String>();
		        row = data.get(position);
		        Log.d("listing2","getlist2 "+data.get(position).toString());
		        // Setting all values in listview
		        title.setText(row.get("Number"));
		        Log.d("listing","getlist Number");
		        String vectorSpeed = row.get("VectorSpeed");

		        duration.setText(timeAgo.toDuration(row.get("TimeStamp")));
		        System.out.println("Lazy Adapter Speed : " + row.get("VectorSpeed"));
		        String language = Locale.getDefault().getDisplayLanguage();
		        String languageLower=language.toLowerCase();
		    	// getDisplayLanguage names the language in the default locale's own language, so
		    	// only a name containing "english" takes the first branch and every other language
		    	// goes to the decimal-comma branch.
		    	String englishOrSpanish = languageLower.contains("english") ? "English" : "Spanish";
		    	
		    	if(englishOrSpanish.contentEquals("English")){
		    		// The regex drops everything from the first space on, so "45.5 km/h" parses as
		    		// 45.5; text that is still not a number throws NumberFormatException. The
		    		// shown value is the double's string form, so "45" appears as "45.0".
		    		double speed =Double.parseDouble(vectorSpeed.replaceAll(" .+", ""));
		    		speedText.setText(speed+"");
		    		// Speeds above 3 count as moving: 45.5 gives the moving and engine-on icons,
		    		// while 3 or less gives the parked and engine-off ones.
		    		if (Double.parseDouble(vectorSpeed.replaceAll(" .+", "")) > 3) 
		   		{
		   			listImage.setImageResource(R.drawable.ic_moving);
		   			ignitionImage.setImageResource(R.drawable.ic_engin_on);
		   			
		   		} 
		   		else 
		   		{
		   			listImage.setImageResource(R.drawable.ic_parking);
		   			ignitionImage.setImageResource(R.drawable.ic_engin_off);
		   		}
		    	}
		    	else{
		    		// other locales use a decimal comma
		    		String vectorSpeedWithPoint = vectorSpeed.replaceAll(",", ".");
		    		
		    		// Example: "2,5 km/h" becomes "2.5 km/h", then 2.5, which is not above 3, so
		    		// the parked icons are shown.
		    		double speed =Double.parseDouble(vectorSpeedWithPoint.replaceAll(" .+", ""));
		    		speedText.setText(speed+"");
		    		if (Double.parseDouble(vectorSpeedWithPoint.replaceAll(" .+", "")) > 3) 
		   		{
		   			listImage.setImageResource(R.drawable.ic_moving);
		   			ignitionImage.setImageResource(R.drawable.ic_engin_on);
		   			
		   		} 
		   		else 
		   		{
		   			listImage.setImageResource(R.drawable.ic_parking);
		   			ignitionImage.setImageResource(R.drawable.ic_engin_off);
		   		}
		    	}
		        
		        TextView comment = (TextView)vi.findViewById(R.id.artist);
		        comment.setText(row.get("Comment"));
		        String commentText  = row.get("Comment");
		        // Both branches set visibility because a recycled row may carry the state of its
		        // last item; a missing Comment key gives null and length() then throws.
		        if(commentText.length()<1){
		        	comment.setVisibility(View.GONE);
		        	
		        }else{
		        	
		        	comment.setVisibility(View.VISIBLE);
		        }
		        
		        return vi;
		    }

		    /**
		     * Matching ignores case under the default locale, and a row is kept when any of its
		     * values contains the text, e.g. "ab" keeps a row whose Number is "AB-12". The break
		     * adds each row at most once, and an empty query restores every row from datas.
		     */
		    public void filter(String charText) {
		        charText = charText.toLowerCase(Locale.getDefault());
		        data.clear();
		        if (charText.length() == 0) {
		            data.addAll(datas);
		        } else {
		            for (HashMap<String, String> row : datas) {
		                for (String key : row.keySet()) {
		                	if (row.get(key).toLowerCase(Locale.getDefault()).contains(charText)) {
		                		data.add(row);
		                		break;
		                	}
		                }
		            }
		        }
		        notifyDataSetChanged();
		    }
}
