/*
 * Rebuilds the list from the DB in every onResume, so coming back from a notification shows the
 * current rows. A tap passes the Notification at that position to Act_Tavl_Notification_View under
 * the "notifacationLists" key.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvozo.avlcustomized.Tavl.Utilities.Notification;

import java.util.ArrayList;

///----Inbox: the stored event notifications of the logged-in user; a tap shows one on the map.
public class Act_TAVL_Inbox_Notification extends Activity {
	ListView list_notification;
	ArrayList<Notification> notifications;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox_notification);
		list_notification = (ListView) findViewById(R.id.list_notification);
		// With no rows, the layout's txtInboxEmpty view is shown instead of the list.
		list_notification.setEmptyView(findViewById(R.id.txtInboxEmpty));
		list_notification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Act_TAVL_Inbox_Notification.this, Act_Tavl_Notification_View.class);
				intent.putExtra("notifacationLists", notifications.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The rows are stored under the same user as DB.insertNotification files them.
		int userId = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).getInt("filterAdminUser", 0) == 0 ? Act_TAVL_Login.clientId : Act_Main_Admin.ClientId;
		notifications = new DB(this).GetAllNotification(userId);
		list_notification.setAdapter(new Custom_adapter_Events(this, notifications));
	}
}
