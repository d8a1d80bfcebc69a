/*
 * Keeps the app's settings as named int and string values in one SharedPreferences file, with a
 * getter and a setter for each key, where every getter supplies its own default when the key is
 * absent. It also holds one static in-memory flag shared by all instances, a generic int get and
 * set that takes any key name, a network check through ConnectivityManager, and a pair of
 * quote-swapping helpers for JSON text. Callers pass a Context on every call, and no method needs
 * another to run first, so a fresh new PrefClass() can be used at once.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Every accessor reopens the same "WeatherPref" file in private mode and writes with commit(),
 * so each setter blocks until the value is on disk and a getter called right after sees it.
 */
public class PrefClass {

	/**
	 * Reassigned at the start of every preference method before it is read, so it only holds the
	 * file opened by the latest call and needs no setup; the updating accessors, isOnline,
	 * encodejson and decodejson never touch it.
	 */
	SharedPreferences settings;
	/**
	 * Static and in memory only: one value for every PrefClass in the process, never written to
	 * the WeatherPref file, so clearPref leaves it alone and it is back to 0 whenever the process
	 * starts again.
	 */
	static int updating = 0;

	
	/**
	 * Accepts any int with no range check; because the field is static, new
	 * PrefClass().setUpdating(1) makes getUpdating() on any other instance return 1.
	 */
	public void setUpdating(int val)
	{
		updating = val;
	}
	public int getUpdating()
	{
		return updating ;
	}

	
	/**
	 * Removes every key, after which each getter falls back to its own default rather than a
	 * shared one, e.g. getUnit gives 1, getNotifDelay 10000 and getCurrentCity "1". Here and in
	 * every setter the boolean from commit() is dropped, so a write that does not reach disk is
	 * not reported to the caller.
	 */
	public void clearPref(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.clear();
		prefEditor.commit();
	}

	/**
	 * Reads 0 until the key has been stored, including after clearPref has emptied the file.
	 */
	public int getfirstrun(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("firstrun", 0));
	}

	public void setfirstrun(Context cont, int val) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("firstrun", 1);
		prefEditor.commit();
	}

	public int getHelpMode(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("helpmode", 0));
	}

	public void setHelpMode(Context cont, int val) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("helpmode", val);
		prefEditor.commit();
	}
	
	/**
	 * Falls back to 10000 when nothing is stored, the only int default in the class other than 0
	 * or 1.
	 */
	public int getNotifDelay(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("notifdelay", 10000));
	}

	public void setNotifDelay(Context cont, int val) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("notifdelay", val);
		prefEditor.commit();
	}
	
	/**
	 * Defaults to 1 rather than 0, as do getUnit, getSpeedUnit, getNotifStatus and getShowMainAd;
	 * every other stored int getter except getNotifDelay defaults to 0.
	 */
	public int getGeocode(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("geocode", 1));
	}

	public void setGeocode(Context cont, int val) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("geocode", val);
		prefEditor.commit();
	}

	/**
	 * Stored as a String with "0" as its default, while the city-id getters such as getCurrentCity
	 * default to "1", so callers must compare these as strings, not ints.
	 */
	public String getOfflineCity(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("offlinecity", "0"));
	}

	public void setOfflineCity(Context cont, String val) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("offlinecity", val);
		prefEditor.commit();
	}

	public int getOfflineAccess(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("offlineaccess", 0));
	}

	public void setOfflineAccess(Context cont, int val) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("offlineaccess", val);
		prefEditor.commit();
	}
	
	public int getDatabase(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("database", 0));
	}
	public void setDatabase(Context cont, int value) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("database", value);
		prefEditor.commit();
	}
	/**
	 * Returns 0 when no version code has been saved, as with a new data file or after clearPref.
	 */
	public int getVersioncode(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("versioncode", 0));
	}
	public void setVersioncode(Context cont, int value) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("versioncode", value);
		prefEditor.commit();
	}
	public int getUpdate(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("updateneeded", 0));
	}
	public void setUpdate(Context cont, int val) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("updateneeded", val);
		prefEditor.commit();
	}
	public int getCityAdd(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("cityadd", 0));
	}

	public void setCityAdd(Context cont, int status) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("cityadd", status);
		prefEditor.commit();
	}
	
	public String getEmail(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("email", ""));
	}

	public void setEmail(Context cont, String username) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("email", username);
		prefEditor.commit();
	}
	/**
	 * The value lives under the key "getlastupdate", so anything reading the file by key name must
	 * use that exact string.
	 */
	public String getLastUpdate(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("getlastupdate", ""));
	}
	public void setLastUpdate(Context cont, String lastupdate) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("getlastupdate", lastupdate);
		prefEditor.commit();
	}
	/**
	 * Returns the built-in address until setLink stores another; setLink(cont, null) removes the
	 * key through the editor, so the next getLink gives the built-in default again.
	 */
	public String getLink(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("weblink", "http://weblink.example"));
	}
	public void setLink(Context cont, String url) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("weblink", url);
		prefEditor.commit();
	}
	
	public String getPhone(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("phone", ""));
	}

	public void setPhone(Context cont, String phone) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("phone", phone);
		prefEditor.commit();
	}

	public int getCurrentNotif(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("currentnotif", 0));
	}

	public void setCurrentNotif(Context cont, int cnotif) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("currentnotif", cnotif);
		prefEditor.commit();
	}
		
	public int getGpsNotif(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("gpsnotif", 0));
	}

	public void setGpsNotif(Context cont, int cnotif) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("gpsnotif", cnotif);
		prefEditor.commit();
	}
	
	public int getSearchNotif(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("searchnotif", 0));
	}

	public void setSearchNotif(Context cont, int cnotif) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("searchnotif", cnotif);
		prefEditor.commit();
	}
	
	/**
	 * Current, time and market city ids are separate keys, each defaulting to "1", so changing one
	 * through its setter leaves the other two at their own values.
	 */
	public String getCurrentCity(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("current_city", "1"));
	}

	public void setCurrentCity(Context cont, String cityid) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("current_city", cityid);
		prefEditor.commit();
	}
	public String getTimeCity(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("timecity", "1"));
	}

	public void setTimeCity(Context cont, String cityid) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("timecity", cityid);
		prefEditor.commit();
	}
	
	/**
	 * The notification, update, air and map server addresses each have a built-in default; once
	 * the matching setter stores a value it wins over that default until clearPref removes it.
	 */
	public String getNotifServer(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("notifserver", "http://weatherapi.example/api/management/get_last.php"));
	}

	public void setNotifServer(Context cont, String server) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("notifserver", server);
		prefEditor.commit();

	}
	public String getAirLink(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("airlink", "http://appserver.example/api/service/v3/air.php"));
	}

	public void setAirLink(Context cont, String server) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("airlink", server);
		prefEditor.commit();
	}
	
	public String getMapLink(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("maplink", "http://appserver.example/api/service/v3/map/image.php"));
	}

	public void setMapLink(Context cont, String server) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("maplink", server);
		prefEditor.commit();
	}
	
	public String getUpdateServer(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("updateserver",  "http://weatherapi.example/api/data/newapi.php"));
	}

	public void setUpdateServer(Context cont, String server) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("updateserver", server);
		prefEditor.commit();
	}
	/**
	 * Defaults to the string "1", the same as the id getters, so an unset name cannot be told
	 * apart by value from a stored "1".
	 */
	public String getTimeCityName(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("timecityname", "1"));
	}

	public void setTimeCityName(Context cont, String cityname) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("timecityname", cityname);
		prefEditor.commit();
	}
	
	public String getMarketCity(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getString("marketcity", "1"));
	}

	public void setMarketCity(Context cont, String cityid) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putString("marketcity", cityid);
		prefEditor.commit();
	}
	public int getUnit(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("unit", 1));
	}

	public void setUnit(Context cont, int unit) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("unit", unit);
		prefEditor.commit();
	}
	
	public int getSpeedUnit(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("speedunit", 1));
	}

	public void setSpeedUnit(Context cont, int unit) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("speedunit", unit);
		prefEditor.commit();
	}
	
	public int getReshape(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("reshape", 0));
	}

	public void setReshape(Context cont, int reshape) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("reshape", reshape);
		prefEditor.commit();
	}
	
	public int getSelectedProvince(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("selectedprovince", 0));
	}

	public void setSelectedProvince(Context cont, int id) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("selectedprovince", id);
		prefEditor.commit();
	}
	
	public int getSelectedCity(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("selectedcity", 0));
	}

	public void setSelectedCity(Context cont, int id) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("selectedcity", id);
		prefEditor.commit();
	}
	
	public int getDefaultLocation(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("defaultloc", 0));
	}

	public void setDefaultLocation(Context cont, int locid) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("defaultloc", locid);
		prefEditor.commit();
	}
	
	/**
	 * Stores whatever count is passed and has no increment of its own, so a caller must read with
	 * getShareCount, add, and write back with setShareCount.
	 */
	public int getShareCount(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("sharecount", 0));
	}

	public void setShareCount(Context cont, int count) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("sharecount", count);
		prefEditor.commit();
	}
	
	public int getShareAccess(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("shareaccess", 0));
	}

	public void setShareAccess(Context cont, int count) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("shareaccess", count);
		prefEditor.commit();
	}
	
	public int getWidgetAccess(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("widgetaccess", 0));
	}

	public void setWidgetAccess(Context cont, int val) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("widgetaccess", val);
		prefEditor.commit();
	}
	
	public int getNotifStatus(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("notifstatus", 1));
	}

	public void setNotifStatus(Context cont, int st) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("notifstatus", st);
		prefEditor.commit();
	}
	
	public int getShowAd(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("showad", 0));
	}

	public void setShowAd(Context cont, int st) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("showad", st);
		prefEditor.commit();
	}
	
	/**
	 * Defaults to 1 while getShowAd defaults to 0, so the two flags start in opposite states on an
	 * empty file.
	 */
	public int getShowMainAd(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("showmainad", 1));
	}

	public void setShowMainAd(Context cont, int st) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("showmainad", st);
		prefEditor.commit();
	}
	/**
	 * Reads any key as an int with a default of 0, which can differ from the dedicated getter: on
	 * an empty file getSetting(cont, "unit") returns 0 where getUnit returns 1. A key that holds a
	 * String, such as "email", makes getInt throw ClassCastException.
	 */
	public int getSetting(Context cont, String setting) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt(setting, 0));
	}

	/**
	 * Writes any int under any key, including keys the named setters use, so setSetting(cont,
	 * "unit", 2) is read back as 2 by getUnit; an int written over a String key such as "phone"
	 * makes getPhone throw ClassCastException.
	 */
	public void setSetting(Context cont, String setting, int value ) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt(setting, value);
		prefEditor.commit();
	}
	/**
	 * Asks the system connectivity service for the active default network and returns whether one
	 * is reported; a null result, meaning there is no default network, gives false.
	 */
	public boolean isOnline(Context cont) {
		ConnectivityManager connectivityManager = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Swaps every double quote for a single quote, e.g. {"t":5} becomes {'t':5}; null input yields
	 * an empty string, never null.
	 */
	public String encodejson(String weatherJson) {
		String str = "";
		if (weatherJson != null) {
			str = weatherJson.replace("\"", "'");
		}
		return str;
	}

	/**
	 * Reverses encodejson by turning every single quote into a double quote, so the round trip
	 * restores the text only when it had no single quotes of its own: {"c":"it's"} encodes to
	 * {'c':'it's'} and decodes to {"c":"it"s"}. Null yields an empty string.
	 */
	public String decodejson(String weatherJson) {
		String str = "";
		if (weatherJson != null) {
			str = weatherJson.replace("'", "\"");
		}
		return str;
	}
	/**
	 * helpmode, helpmachine, helpoffline and helpplaces are separate keys, each 0 until set, so
	 * setting one leaves the others unchanged, and clearPref returns all four to 0.
	 */
	public int getHelpMachine(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("helpmachine", 0));
	}

	public void setHelpMachine(Context cont, int st) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("helpmachine", st);
		prefEditor.commit();
	}
	public int getHelpOffline(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("helpoffline", 0));
	}

	public void setHelpOffline(Context cont, int st) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("helpoffline", st);
		prefEditor.commit();
	}
	public int getHelpPlaces(Context cont) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		return (settings.getInt("helpplaces", 0));
	}

	public void setHelpPlaces(Context cont, int st) {
		settings = cont.getSharedPreferences("WeatherPref", Context.MODE_PRIVATE);
		Editor prefEditor = settings.edit();
		prefEditor.putInt("helpplaces", st);
		prefEditor.commit();
	}
}
