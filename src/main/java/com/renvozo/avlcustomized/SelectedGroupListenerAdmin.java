/*
 * Handles group spinner picks: it toasts the entry's text and records the matching group from
 * Act_Main_Admin's static arrays.
 */
package com.renvozo.avlcustomized;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;

public class SelectedGroupListenerAdmin implements AdapterView.OnItemSelectedListener {
	public static String filter = "";
	/**
	 * Sets positionGroup in ApplicationStatistics and stores the selected
	 * group in ApplicationStatistics.
	 * **/
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int positionGroup, long id) {
		Toast.makeText(
				parent.getContext(),
				parent.getItemAtPosition(positionGroup).toString() + " "
						+ ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Group_Selected,
				Toast.LENGTH_SHORT).show();
		// The spinner position indexes GroupId and GroupName directly, so both arrays must line up
		// with the spinner's entries and be at least as long, or an ArrayIndexOutOfBoundsException
		// follows.
		ApplicationStatistics.positionGroup  = positionGroup;	
		// Use this to finalize the selected group
		ApplicationStatistics.setSelectedGroupData(Act_Main_Admin.GroupId[positionGroup],
				Act_Main_Admin.GroupName[positionGroup]);
		
		
		
	}
	

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
