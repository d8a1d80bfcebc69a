/*
 * Builds one row per saved place, showing a city name looked up from the stored value next to a
 * delete icon. A delete asks for confirmation, plays a row animation and calls db.deleteLocation
 * when the animation ends. On success it clears the backing list, sends message 1 to
 * PlacesActivity.mHandler so the list is rebuilt with a new adapter, and also notifies
 * MainActivity.mHandler when that handler exists. A false result only shows a toast.
 */
package com.app.weatherclock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PlacesAdapter extends ArrayAdapter<String> {
    Context context;
    int layoutResourceId;
    /**
     * The same list object is handed to the ArrayAdapter superclass, so clearing it here also
     * empties what the adapter reports.
     */
    ArrayList<String> values = new ArrayList<>();

    public static Lock l = new ReentrantLock(false);

    public PlacesAdapter(Context context, int layoutResourceId, ArrayList<String> values) {
        super(context, layoutResourceId, values);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.values=values;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row from layoutResourceId and ignores the recycled view
        // argument.
        final View row = inflater.inflate(layoutResourceId, parent, false);


        TextView textView = (TextView) row.findViewById(R.id.city_item);
        ImageView delete_icon = (ImageView) row.findViewById(R.id.delete_item_icon);

        Typeface face = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
        textView.setTypeface(face);

        final ConversationClass cnv = new ConversationClass();
        final DatabaseClass db = new DatabaseClass();

        // values holds one stored key per place; getCityName turns it into the display name, and
        // the raw key is kept as the text view's tag.
        String cityname = db.getCityName(context, values.get(position));

        cityname = cnv.reshape(context, cityname);

        textView.setText(cityname);
        textView.setTag(values.get(position));

        delete_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // position is captured as final, so the listener deletes whatever entry is at that
                // index in values when the animation ends.
                final Animation anim = AnimationUtils.loadAnimation(context, R.anim.locdelete);

                AlertDialog.Builder ad = new AlertDialog.Builder(context);
                ad.setMessage(cnv.reshape(context, "آیا مطمعن هستید؟" ));
                ad.setTitle(cnv.reshape(context, "حذف شهر" ));
                ad.setIcon(android.R.drawable.ic_menu_delete);
                ad.setPositiveButton(cnv.reshape(context, "بلی" ), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Runs only after the user confirms and the row animation ends; a
                            // false result leaves values untouched.
                            Boolean result = db.deleteLocation(context, values.get(position));

                            if(result==true){

                                // Emptied before the refresh so that the showList run by the
                                // handler, which reloads from db.getLocations, starts from an
                                // empty list.
                                values.clear();

                                // Has no null check, so PlacesActivity's onCreate must already
                                // have created the handler.
                                PlacesActivity.mHandler.sendEmptyMessage(1);

                                Toast.makeText(context, cnv.reshape(context, "شهر مورد نظر حذف شد"), Toast.LENGTH_LONG).show();

                                // notify the main activity's handler as well
                                try {
                                    // Null-checked because MainActivity's handler is created only
                                    // when that activity sets it up.
                                    if (MainActivity.mHandler != null) {
                                        MainActivity.mHandler.sendEmptyMessage(1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else{
                                Toast.makeText(context, String.valueOf(cnv.reshape(context, "حذف شهر پیشفرض امکانپذیر نمی باشد.")) , Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // The animation starts only after the user confirms, and the delete waits for
                    // it to end.
                    row.startAnimation(anim);

                }
            });

            // The negative button adds nothing beyond the dialog's own dismissal.
            ad.setNegativeButton(cnv.reshape(context, "خیر"), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            ad.show();

        }
    });


        return row;

    }

}
