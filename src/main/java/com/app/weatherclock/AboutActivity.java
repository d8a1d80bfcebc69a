/*
 * Shows the app's label and version name in the shared font, reshaped when the user chose joined
 * letters; if the package info can't be read, the stack trace is printed and both text views are
 * left as they are.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's name and version, both read from the package info.
 */
public class AboutActivity extends Activity {

	public ConversationClass cnv = new ConversationClass();

	TextView txt_title, txt_title_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title_desc = (TextView) findViewById(R.id.txt_title_desc);
		txt_title.setTypeface(face);
		txt_title_desc.setTypeface(face);

		try {
			// Flags 0 asks for no extra package details, since only the label and versionName are
			// used.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// loadLabel returns a CharSequence, so String.valueOf turns it into the String that
			// reshape takes.
			txt_title.setText(cnv.reshape(this, String.valueOf(info.applicationInfo.loadLabel(getPackageManager()))));
			txt_title_desc.setText(cnv.reshape(this, "نسخه " + info.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
