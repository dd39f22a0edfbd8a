package com.renvozo.avlcustomized;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lists the loaded objects (ApplicationStatistics._ObjectListMap) with a check box each. Search
 * keeps the picked unit ids in TavlSerachObjectList (comma separated), sets TavlSerachEnable to
 * "YES" and opens the object list, which then loads only those objects through GetSearchUnits.
 */
public class Act_TAVL_Search extends Activity {

	/**
	 * Compared with == by the object list screens: only the literals "YES" and "NO" are assigned.
	 */
	public static String TavlSerachEnable = "NO";
	public static String TavlSerachObjectList = "";

	private ListView list;
	private String ActivityName = "TAVLSearch";
	private final Logger LOG = LoggerFactory.getLogger(" SEARCH_SCREEN ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tavl_search);
		checklogin();

		// The ids and names of the loaded objects, in the order of the list rows.
		int count = ApplicationStatistics._ObjectListMap.size();
		ApplicationStatistics.TAVLSearch_ObjectListArray = new String[count];
		ApplicationStatistics.TAVLSearch_ObjectNameArray = new String[count];
		for (int i = 0; i < count; i++) {
			ApplicationStatistics.TAVLSearch_ObjectListArray[i] = ApplicationStatistics._ObjectListMap.get(i).get("unitId");
			ApplicationStatistics.TAVLSearch_ObjectNameArray[i] = ApplicationStatistics._ObjectListMap.get(i).get("Number");
		}

		list = (ListView) findViewById(R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				ApplicationStatistics.TAVLSearch_ObjectNameArray));

		Button btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Search_Click();
			}
		});
	}

	private void Search_Click() {
		String objectIdList = "";
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < ApplicationStatistics.TAVLSearch_ObjectListArray.length; i++) {
			if (checked.get(i)) {
				objectIdList = objectIdList.equals("") ? ApplicationStatistics.TAVLSearch_ObjectListArray[i]
						: objectIdList + "," + ApplicationStatistics.TAVLSearch_ObjectListArray[i];
			}
		}
		TavlSerachObjectList = objectIdList;
		TavlSerachEnable = "YES";
		LOG.info("Searching objects " + objectIdList);

		Intent intent = new Intent(Act_TAVL_Search.this, TAVLMainMapGa.class);
		startActivity(intent);
		finish();
	}

	private void checklogin() {
		if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser == "") {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
		}
	}
}
