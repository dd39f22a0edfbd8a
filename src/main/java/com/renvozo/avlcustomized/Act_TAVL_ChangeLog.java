/*
 * Shows a heading, the latest version and the installed version from ApplicationStatistics, with
 * ServiceStatistics.AppricationVersionDate in parentheses after the installed one.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;

///----Change log: the installed and the latest version.
public class Act_TAVL_ChangeLog extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the about screen's layout, so the text goes into that layout's single txtAbout
		// view.
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.txtAbout)).setText(getResources().getString(R.string.TAVL_SCREEN_Change_Log)
				+ "\n" + getResources().getString(R.string.TAVL_ChangeLog_Latest) + " " + ApplicationStatistics.ApplicationLatestVersion
				+ "\n" + getResources().getString(R.string.TAVL_ChangeLog_Installed) + " " + ApplicationStatistics.ApplicationCurrentVersion + " (" + ServiceStatistics.AppricationVersionDate + ")");
	}
}
