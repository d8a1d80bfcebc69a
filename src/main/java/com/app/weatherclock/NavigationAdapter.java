/*
 * Renders the drawer from one string list that mixes fixed menu labels with saved city ids; the
 * row's position alone decides which kind a row is. Each row is inflated fresh and given the
 * shared font.
 */
package com.app.weatherclock;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Drawer rows. Rows 0..11 are the menu entries MainActivity.initDrawer adds, each with its icon;
 * a row above 11 holds a saved city id, shown by name with the id kept as the text view's tag.
 */
public class NavigationAdapter extends ArrayAdapter<String> {
	Context context;
	int layoutResourceId;
	ArrayList<String> values = new ArrayList<String>();
	/**
	 * Twelve icons, one for each menu position from 0 to 11 in order; the caller's list must put
	 * its twelve menu labels first, or the icons and the city test below fall out of step.
	 */
	int[] icons = {R.drawable.ic_home, R.drawable.ic_update, R.drawable.ic_world, R.drawable.ic_sat,
			R.drawable.ic_time, R.drawable.ic_air, R.drawable.ic_contact, R.drawable.ic_message,
			R.drawable.ic_store, R.drawable.ic_settings, R.drawable.ic_heart, R.drawable.ic_about};

	public NavigationAdapter(Context context, int layoutResourceId, ArrayList<String> values) {
		super(context, layoutResourceId, values);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(layoutResourceId, parent, false);

		TextView textView = (TextView) row.findViewById(R.id.drawer_item_text);
		ImageView imageView = (ImageView) row.findViewById(R.id.drawer_item_icon);

		Typeface face = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
		textView.setTypeface(face);

		// With twelve menu rows, position 12 is the first city; for example, position 13 is the
		// second saved city and gets the generic city icon.
		if (position > 11) {
			ConversationClass cnv = new ConversationClass();
			DatabaseClass db = new DatabaseClass();
			textView.setText(cnv.reshape(context, db.getCityName(context, values.get(position))));
			// The shown text is the reshaped name, so callers read the city id back from the tag.
			textView.setTag(values.get(position));
			imageView.setImageResource(R.drawable.ic_city);
		} else {
			// Menu labels are shown as given; they are not reshaped here.
			textView.setText(values.get(position));
			imageView.setImageResource(icons[position]);
		}
		return row;
	}
}
