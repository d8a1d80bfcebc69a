package com.app.weatherclock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The message center: the stored 'text' messages, newest first. A tapped message becomes the
 * current one (pref.setCurrentNotif) and NotifContentActivity shows it.
 */
public class MessagesActivity extends Activity {

	TextView txt_title, txt_title_desc;
	ListView list_message;

	public PrefClass pref = new PrefClass();
	public ConversationClass cnv = new ConversationClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);

		Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title_desc = (TextView) findViewById(R.id.txt_title_desc);
		list_message = (ListView) findViewById(R.id.list_message);
		txt_title.setTypeface(face);
		txt_title_desc.setTypeface(face);
		txt_title.setText(cnv.reshape(this, "مرکز پیام"));
		txt_title_desc.setText(cnv.reshape(this, "با ما در ارتباط باشید"));

		list_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each list item is a message id as a string; a non-numeric id throws here.
				pref.setCurrentNotif(MessagesActivity.this, Integer.parseInt(String.valueOf(parent.getItemAtPosition(position))));
				Intent intent = new Intent(MessagesActivity.this, NotifContentActivity.class);
				// The request code is unused; onResume rebuilds the list when this screen returns.
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * The list is rebuilt on every resume, so a message read in NotifContentActivity shows as read
	 * when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Read from the database again on each resume, so messages that arrived meanwhile show
		// too.
		MessagesAdapter adapter = new MessagesAdapter(this, R.layout.message_item_list, new DatabaseClass().getNotifs(this));
		list_message.setAdapter(adapter);
	}
}
