/*
 * On each group pick, shows a brief toast and stores the index plus the group id and name at that
 * index in ApplicationStatistics.
 */
package com.renvozo.avlcustomized;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;

public class SelectedGroupListenerPower implements AdapterView.OnItemSelectedListener  {
	public static String filter="";
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int positionGroup, long id) {
		Toast.makeText(parent.getContext(), parent.getItemAtPosition(positionGroup).toString() +" "+ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Group_Selected, Toast.LENGTH_SHORT).show();
		ApplicationStatistics.positionGroup = positionGroup;
		// Act_Main_Admin's GroupId and GroupName need an entry at every spinner position, or this
		// call throws.
		ApplicationStatistics.setSelectedGroupData(Act_Main_Admin.GroupId[positionGroup],
				Act_Main_Admin.GroupName[positionGroup]);
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
