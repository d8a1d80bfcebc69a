package com.app.weatherclock;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class NavigationAdapter extends ArrayAdapter<String> {
	public NavigationAdapter(Context context, int layoutResourceId, ArrayList<String> values) {
		super(context, layoutResourceId, values);
	}
}
