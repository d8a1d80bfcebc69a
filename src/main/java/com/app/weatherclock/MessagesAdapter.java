/*
 * Builds each message row from scratch: it inflates the layout without reusing convertView, looks
 * up the title and read status in the database by the row's id, reshapes the title and sets the
 * shared font. Row positions map directly onto the id list the caller passes in.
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
 * Row adapter for message ids: each row shows the message title and an icon telling read from
 * unread.
 */
public class MessagesAdapter extends ArrayAdapter<String> {
    Context context;
    int layoutResourceId;
    ArrayList<String> values = new ArrayList<>();

    public MessagesAdapter(Context context, int layoutResourceId, ArrayList<String> values) {
        super(context, layoutResourceId, values);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.values = values;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(layoutResourceId, parent, false);

        TextView textView = (TextView) row.findViewById(R.id.message_item);
        ImageView icon = (ImageView) row.findViewById(R.id.message_item_icon);

        Typeface face = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
        textView.setTypeface(face);

        ConversationClass cnv = new ConversationClass();
        DatabaseClass db = new DatabaseClass();
        // Ids are kept as strings, so a non-numeric entry throws NumberFormatException here.
        int nid = Integer.parseInt(values.get(position));

        textView.setText(cnv.reshape(context, db.getNotifTitle(context, nid)));
        // A true status selects the opened icon and false the closed one, so a message read since
        // the last rebuild changes icon.
        if (db.getNotifStatus(context, nid)) {
            icon.setImageResource(R.drawable.ic_message_opened);
        } else {
            icon.setImageResource(R.drawable.ic_message_closed);
        }

        return row;
    }

}
