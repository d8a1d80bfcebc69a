/*
 * Runs the in-app store. onCreate wires the handlers, sends again any stored purchase that was
 * never reported, and asks ApiClass for the product list, which arrives as JSON on marketHandler
 * and fills the list. A tapped product goes through buy, which needs a logged-in email, runs the
 * billing purchase, stores it in the database and has ApiClass report it. The reply comes back on
 * mHandler and unlocks sharing or the offline package in PrefClass. Both handlers are static and
 * are replaced on every onCreate, so they point at the newest store screen.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import billing.InAppBilling;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store. ApiClass.getMarket hands the product list to marketHandler; mHandler takes the
 * reports of ApiClass: 1 a purchase report under way, 2 and 5 the report of a type 0 or type 1
 * purchase done, 3 the list failed, 4 the report timed out (the purchase stays stored and is
 * sent again the next time the store opens).
 */
public class MarketActivity extends Activity {
	/**
	 * Static so that ApiClass can post to it without a reference to this screen; initHandler
	 * assigns it.
	 */
	public static Handler mHandler;
	public static Handler marketHandler;

	public PrefClass pref = new PrefClass();
	public ConversationClass cnv = new ConversationClass();
	public DatabaseClass db = new DatabaseClass();
	public ApiClass api = new ApiClass();

	/**
	 * One map per row with the keys sku, type, title, desc and price; list positions index
	 * straight into it, so its order must match the adapter's.
	 */
	public ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	TextView txt_title, txt_title_desc;
	ListView market_list;
	ImageView loading_img;
	Typeface face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);

		face = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title_desc = (TextView) findViewById(R.id.txt_title_desc);
		market_list = (ListView) findViewById(R.id.market_list);
		loading_img = (ImageView) findViewById(R.id.loading_img);

		txt_title.setTypeface(face);
		txt_title_desc.setTypeface(face);
		txt_title.setText(cnv.reshape(this, "فروشگاه"));
		txt_title_desc.setText(cnv.reshape(this, "برای خرید روی محصول مورد نظر بزنید"));

		// Must run before the resend and getMarket below, because their replies are posted to
		// these static handlers.
		initHandler();

		market_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				buy(items.get(position));
			}
		});

		// A purchase whose report timed out is still stored: send it again, through an ApiClass of
		// its own, since an ApiClass keeps one timer for its tasks and getMarket would replace it
		if (db.checkPurchase(this)) {
			// Index 6 matches where the type sits among the values buy passes to db.setPurchase
			// after the context: email 0, phone 1, sku 2, time 3, order id 4 and 5, type 6.
			new ApiClass().setPurchase(this, Integer.parseInt(db.getPurchase(this).get(6)));
		}

		// Stays visible until marketHandler gets the list; if the list fails, mHandler's what 3
		// hides it.
		loading_img.setVisibility(View.VISIBLE);
		api.getMarket(this, pref.getEmail(this));
	}

	public void buy(HashMap<String, String> item) {
		String email = pref.getEmail(this);
		// An empty email means no account, so the purchase is refused before billing is touched
		// and RegisterActivity opens on top of the store.
		if (email.equals("")) {
			Toast.makeText(this, cnv.reshape(this, "برای خرید ابتدا وارد حساب کاربری خود شوید"), Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, RegisterActivity.class));
			return;
		}
		String orderid = InAppBilling.purchase(item.get("sku"));
		// A null order id is treated as a failed or cancelled purchase, and nothing is stored.
		if (orderid == null) {
			Toast.makeText(this, cnv.reshape(this, "خرید انجام نشد"), Toast.LENGTH_LONG).show();
			return;
		}
		// Whole seconds as a string: for example, 5,500 ms gives "5".
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		// arg1 keeps the type, so that a report sent again knows it
		db.setPurchase(this, email, pref.getPhone(this), item.get("sku"), time, orderid, orderid, item.get("type"), "", "");
		// The purchase is stored before it is reported, so a report that times out (what 4) still
		// leaves the row for the resend in onCreate.
		api.setPurchase(this, Integer.parseInt(item.get("type")));
	}

	public void showList(String json) {
		try {
			// Expects an object with an items array in which each element has sku, type, title,
			// desc and price; a missing key throws, and the exception is caught below.
			JSONArray jArray = new JSONObject(json).getJSONArray("items");
			// Cleared only after the items array is found, so a reply without that array keeps the
			// old rows, and a bad element keeps the rows read before it.
			items.clear();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("sku", obj.getString("sku"));
				item.put("type", obj.getString("type"));
				// Texts are reshaped once here, so getView only has to set the font.
				item.put("title", cnv.reshape(this, obj.getString("title")));
				item.put("desc", cnv.reshape(this, obj.getString("desc")));
				item.put("price", cnv.reshape(this, obj.getString("price")));
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter is set even after an exception and shows whatever rows were collected,
		// possibly none.
		market_list.setAdapter(new SimpleAdapter(this, items, R.layout.market_item_list,
				new String[]{"title", "desc", "price"},
				new int[]{R.id.market_item_title, R.id.market_item_desc, R.id.market_item_price}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// SimpleAdapter binds the three strings, and the asset font is then set on every
				// row, whether it is recycled or new.
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(R.id.market_item_title)).setTypeface(face);
				((TextView) row.findViewById(R.id.market_item_desc)).setTypeface(face);
				((TextView) row.findViewById(R.id.market_item_price)).setTypeface(face);
				return row;
			}
		});
	}


	private void initHandler() {
		marketHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loading_img.setVisibility(View.INVISIBLE);
				// Every message on this handler is treated as the product list; String.valueOf
				// turns a null obj into "null", which then fails to parse in showList.
				showList(String.valueOf(msg.obj));
			}
		};
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Unknown what values are ignored, and the loading image keeps its state.
				switch (msg.what) {
					case 1:
						loading_img.setVisibility(View.VISIBLE);
						break;
					case 2:
						loading_img.setVisibility(View.INVISIBLE);
						// A type 0 purchase sets the share access flag to 1, which unlocks
						// unlimited weather sharing.
						pref.setShareAccess(MarketActivity.this, 1);
						Toast.makeText(MarketActivity.this, cnv.reshape(MarketActivity.this, "خرید با موفقیت انجام شد. اشتراک گذاری آب و هوا از این پس بدون محدودیت است"), Toast.LENGTH_LONG).show();
						break;
					case 3:
						loading_img.setVisibility(View.INVISIBLE);
						txt_title_desc.setText(cnv.reshape(MarketActivity.this, "دریافت فهرست محصولات ممکن نشد. لطفا بعدا دوباره تلاش کنید"));
						break;
					case 4:
						loading_img.setVisibility(View.INVISIBLE);
						Toast.makeText(MarketActivity.this, cnv.reshape(MarketActivity.this, "ثبت خرید زیاد طول کشید. خرید شما ذخیره شده است و دفعه بعد که فروشگاه را باز کنید دوباره ثبت می شود"), Toast.LENGTH_LONG).show();
						break;
					case 5:
						loading_img.setVisibility(View.INVISIBLE);
						// A type 1 purchase sets the offline access flag that OfflineActivity
						// checks before it opens.
						pref.setOfflineAccess(MarketActivity.this, 1);
						Toast.makeText(MarketActivity.this, cnv.reshape(MarketActivity.this, "خرید با موفقیت انجام شد. بسته آفلاین فعال شد"), Toast.LENGTH_LONG).show();
						break;
				}
			}
		};
	}
}
