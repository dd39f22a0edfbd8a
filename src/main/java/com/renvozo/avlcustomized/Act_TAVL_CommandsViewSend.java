/*
 * onCreate checks the login, reads the object from the extra and starts asyncLoadCommands. Its
 * result goes to bindingListAsyncLoadCommands, which keeps the parsed list in commandList and
 * shows it. A tap looks up the command id at that position in commandList and runs
 * asyncSendCommand, whose reply goes to bindingAsyncSendCommand. Both tasks turn any exception
 * into a ServiceResponse with code -4, so the binders only branch on the code.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.Domain.ObjectsCommandDataList;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lists the commands of the object given by the "CurrentLocation" extra from the Command service. Tapping one sends it
 * (SendSMSCommand) and shows the server's "message".
 */
public class Act_TAVL_CommandsViewSend extends Activity {

	/**
	 * Kept as text from the extra and parsed on each call. A non-numeric id throws inside
	 * doInBackground and becomes a -4 response.
	 */
	private String objectId;
	private ListView list;
	private TextView tvObjectName;
	/**
	 * Null until the load succeeds. The tap handler indexes it, which is valid because the adapter
	 * is built from this same list.
	 */
	private ObjectsCommandDataList commandList;
	private String ActivityName = "TAVLCommandsViewSend";
	private final Logger LOG = LoggerFactory.getLogger(" VIEW_SEND_COMMANDS_SCREEN ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tavl_commandsviewsend);
		// checklogin only calls Menu_Logout; onCreate keeps running after it.
		checklogin();
		// The extra must be present: getObjectName is called on it two lines below.
		CurrentLocation _Loc = (CurrentLocation) getIntent().getSerializableExtra("CurrentLocation");
		tvObjectName = (TextView) findViewById(R.id.tvUnitName);
		tvObjectName.setText(getResources().getString(R.string.Object_Number) + " " + _Loc.getObjectName());
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into commandList, because the adapter is set only
				// when that list is non-empty.
				new asyncSendCommand(commandList.getObjectCommandDataList().get(position).getCommandId()).execute();
			}
		});
		objectId = _Loc.getObjectId();
		new asyncLoadCommands().execute();
	}

	private void bindingListAsyncLoadCommands(ServiceResponse response) {
		try {
			if (response.getResponseCode() == 200) {
				// A body without the list, or with an empty one, takes the "no commands" branch.
				commandList = new Gson().fromJson(response.getContent(), ObjectsCommandDataList.class);
				if (commandList.getObjectCommandDataList() != null && commandList.getObjectCommandDataList().size() > 0) {
					list.setAdapter(new LazyAdapterViewSendCommands(this, commandList));
				} else {
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
							getResources().getString(R.string.screens_commands_none));
					tvObjectName.setText(getResources().getString(R.string.screens_commands_none));
				}
			} else {
				// Also reached for -4, where the content is the exception message.
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
						getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getContent(), LOG);
			}
		} catch (Exception ex) {
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : "
					+ UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
	}

	private void bindingAsyncSendCommand(ServiceResponse response) {
		try {
			if (response.getResponseCode() == 200) {
				// The body must be a JSON object with a "message" key; otherwise JSONException is
				// thrown and the client-side toast is shown. The dialog gets the activity as
				// context, since a dialog needs a window, while the toasts use the application
				// context.
				new MenuController(this).showAlertDialog(this, getResources().getString(R.string.Meesage_From_Server),
						new JSONObject(response.getContent()).getString("message"), true);
			} else {
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
						getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getContent(), LOG);
			}
		} catch (Exception ex) {
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : "
					+ UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
	}

	public class asyncLoadCommands extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_CommandsViewSend.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.screens_commands_loading));
			// Not cancelable, so the screen is blocked until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse response;
			try {
				response = new ServiceCaller().GetObjectCommands(Integer.parseInt(objectId), LOG);
			} catch (Exception ex) {
				// -4 marks a failure on the client: the content is the message and the exception
				// field holds the stack trace.
				response = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + response.getResponseCode()
						+ ", \n ResponseContent : " + response.getContent() + ", \n ResponseExpection : " + response.getException());
			}
			return response;
		}

		@Override
		public void onPostExecute(ServiceResponse response) {
			bindingListAsyncLoadCommands(response);
			// Dismissed only after binding, so the spinner covers parsing as well as the call.
			progressDialog.dismiss();
		}
	}

	public class asyncSendCommand extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;
		/**
		 * Captured when the task is created, so two quick taps each send their own command.
		 */
		private int commandId;

		asyncSendCommand(int commandId) {
			this.commandId = commandId;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_CommandsViewSend.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.screens_command_sending));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse response;
			try {
				// Act_TAVL_Login.clientId is read at send time, not when the screen opened.
				response = new ServiceCaller().SendSMSCommand(Integer.parseInt(objectId), commandId, "", Act_TAVL_Login.clientId, LOG);
			} catch (Exception ex) {
				response = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + response.getResponseCode()
						+ ", \n ResponseContent : " + response.getContent() + ", \n ResponseExpection : " + response.getException());
			}
			return response;
		}

		@Override
		public void onPostExecute(ServiceResponse response) {
			// Dismissed before binding, so the progress dialog is gone before the server's message
			// dialog appears.
			progressDialog.dismiss();
			bindingAsyncSendCommand(response);
		}
	}

	/**
	 * Uses the same gate as the other TAVL screens. It only calls Menu_Logout and never stops the
	 * caller.
	 */
	private void checklogin() {
		if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser == "") {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
		}
	}
}
