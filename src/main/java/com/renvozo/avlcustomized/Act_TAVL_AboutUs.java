/*
 * Builds three lines of text from string resources and
 * ApplicationStatistics.ApplicationCurrentVersion, and sets them once in onCreate. Nothing is
 * loaded or sent.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;

///----About screen: the application's name, version, creation date and website.
public class Act_TAVL_AboutUs extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.txtAbout)).setText(getResources().getString(R.string.app_name) + " " + ApplicationStatistics.ApplicationCurrentVersion
				+ "\n" + getResources().getString(R.string.app_creation_date)
				+ "\n" + getResources().getString(R.string.renvozo_website_url));
	}
}
