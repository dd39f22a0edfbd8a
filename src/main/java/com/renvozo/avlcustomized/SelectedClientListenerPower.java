/*
 * On each spinner pick, shows a brief toast with the chosen entry's text and a prompt from
 * ApplicationStatistics, then saves the index. Clearing the selection changes nothing, so the last
 * saved index stays.
 */
package com.renvozo.avlcustomized;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;

/**
 * Spinner listener that stores the chosen client index in ApplicationStatistics.positionClient.
 */
public class SelectedClientListenerPower implements AdapterView.OnItemSelectedListener  {
	public static String filter="";
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int positionClient, long id) {
		Toast.makeText(parent.getContext(), parent.getItemAtPosition(positionClient).toString() + " "+ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Client_Selected, Toast.LENGTH_SHORT).show();
		ApplicationStatistics.positionClient = positionClient;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
