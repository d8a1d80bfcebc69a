/*
 * Keeps the app's local SQLite database "weatherdb": a seeded two-level table of places with
 * coordinates and cached weather text, the user's chosen locations, in-app notices and one
 * purchase record. Each method opens its own handle with openOrCreateDatabase, runs one or a few
 * statements and closes it again, so no connection is held between calls. createDatabase must run
 * before anything else reads or writes, and dropDatabase removes the four tables again. Five of
 * the list readers append to a public list field and return that field, while getPurchase clears
 * its list first and searchCity builds a new one. Many methods are synchronized on the instance,
 * and the static lock additionally serialises a few lookups across instances.
 */
package com.app.weatherclock;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Instances are not stateless: the public list fields collect results across calls, so a caller
 * that needs a fresh result either uses a new object or clears the list before calling again.
 */
public class DatabaseClass {

    // Shared across instances to serialize lookups against the database
    public static Lock l = new ReentrantLock(false);
    /**
     * Filled by getcityinfo with one latitude string followed by one longitude string per call;
     * nothing here clears it, so the first call's pair stays at indexes 0 and 1 and a second call
     * adds its pair at 2 and 3.
     */
    public ArrayList<String> info = new ArrayList<String>();
    /**
     * getLocations appends the cityid of every row in locations here without clearing, so two
     * calls on one object return each id twice.
     */
    public ArrayList<String> locations = new ArrayList<String>();
    /**
     * getProvinces appends the id of every city row whose parent is 0; this includes rows added by
     * addNewCity, which are also stored with parent 0.
     */
    public ArrayList<String> provinces = new ArrayList<String>();
    /**
     * getCity appends the ids of the rows whose parent matches the requested number; results from
     * different calls are mixed together in one list.
     */
    public ArrayList<String> cities = new ArrayList<String>();
    /**
     * getNotifs appends nid values as strings, newest first within each call, and never clears the
     * list.
     */
    public ArrayList<String> notifs = new ArrayList<String>();
    /**
     * getPurchase replaces the contents with nine values in a fixed order (email, phone, sku,
     * time, orderid, token, arg1, arg2, arg3) whenever the purchase table has a row, and leaves it
     * untouched when the table is empty.
     */
    public ArrayList<String> purchase = new ArrayList<String>();
    /**
     * Used for two things in this class: deleteLocation reads the current city through it, and
     * cityJson passes stored weather text through its decodejson before returning it.
     */
    public PrefClass pref = new PrefClass();
    /**
     * Holds the last value cityJson produced after decodejson; it keeps that earlier value when
     * cityJson returns null for a city that is not in locations.
     */
    public String cityWeatherJson;

    /**
     * Builds the four tables and seeds them. The CREATE statements use IF NOT EXISTS, but the
     * INSERTs have no such guard and none of city, notifs or purchase has a unique key, so running
     * it again on an existing database adds a second purchase row, a second welcome notice and
     * second copies of every city row. There is no transaction: if one statement throws, the ones
     * before it stay applied, the rest are skipped, and only the close in finally still runs.
     */
    public void createDatabase(Context cont) {
        // Every method in the class opens the same file name with MODE_PRIVATE; a change to the
        // name or mode here must be repeated in all of them or they will work on different
        // databases.
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        try {
            // id is declared TEXT, so the numeric ids inserted below are stored as text; that is
            // why checkNatCity, getCityName and cityJson bind the id as a String and getcityinfo
            // quotes it. parent is INTEGER and 0 marks the top-level rows. weather is left NULL by
            // every seed row and is only filled by updateCity.
            db.execSQL("CREATE TABLE IF NOT EXISTS city(id TEXT ,parent INTEGER,wupdate INTEGER, latitude TEXT,longitude TEXT,offset REAL,weather TEXT,cityname TEXT);");
            // id is an INTEGER PRIMARY KEY, so SQLite assigns it when addCity inserts only cityid;
            // cityid is TEXT so it compares directly with the text ids in city.
            db.execSQL("CREATE TABLE IF NOT EXISTS locations(id INTEGER PRIMARY KEY,cityid TEXT);");
            // notifs has no key, so addNotif can store the same nid twice; the lookups by nid
            // below then act on the first matching row or, for setNotifReaded, on all of them.
            db.execSQL("CREATE TABLE IF NOT EXISTS notifs(nid INTEGER,ntype text,nvisited INTEGER,ntitle text,ndesc text);");
            // completed is declared int, which gives the column integer affinity, so the text '0'
            // inserted below is stored as the number 0 and completed=1 in checkPurchase compares
            // numbers.
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase(email text,phone text,sku text,time text,orderid text,token text,arg1 text,arg2 text,arg3 text, completed int);");
            // Seeds the single purchase row with empty strings and completed 0; setPurchase later
            // overwrites it in place, and checkPurchase reads false until that happens.
            db.execSQL("INSERT INTO purchase(email,phone,sku,time,orderid,token,arg1,arg2,arg3,completed) VALUES('','','','','','','','','','0');");
            // Seeds one notice with nid 0, type 'text' and nvisited 0, so getNotifs lists it and
            // getNotifStatus reports it unread; because its nid is 0, get_last_notif_no returns 0
            // both when this is the only notice and when the table is empty.
            db.execSQL("INSERT INTO notifs(nid,ntype,nvisited,ntitle,ndesc) VALUES(0,'text',0,'سلام!','سلام، به نرم افزار هواشناس خوش آمدید. امیدواریم بتوانیم با دریافت بازخوردهای شما این نرم افزار را روز به روز بهبود ببخشیم و باعث رضایت شما کاربران ارجمند شویم. لازم به ذکر است که نیاز است تا اطلاعات آب و هوا را مرتب به روز رسانی نمایید تا تجربه خوبی هنگام استفاده از آن داشته باشید. هواشناس به صورت اتوماتیک اطلاعات جدید آب و هوا را دریافت خواهد کرد و این عملیات در پشت صحنه و حتی بدون باز بودن پنجره نرم افزار اتفاق خواهد افتاد. اما اگر به هر دلیلی این عملیات انجام نشد می توانید به صورت دستی اینکار را با مراجعه به منوی کشویی نرم افزار انجام دهید. هواشناس دارای امکانات متعددی است که برخی از آنان را می توانید در بخش فروشگاه مشاهده نمایید. لطفا در صورت بروز هر گونه مشکلی فقط از طریق فرم تماس با ما پیغام خود را برای ما ارسال نمایید و اطمینان داشته باشید که به زودی با شما تماس خواهیم گرفت.');");
            // Rows with ids 1 to 31 all have parent 0 and wupdate 0, so they are what getProvinces
            // returns and searchCity excludes; each later row names one of these ids as its
            // parent. Every seed row carries the same offset value 4.5.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(1,0,0,'38.0797','46.3002',4.5,'آذربایجان شرقی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2,0,0,'37.5370','45.0716',4.5,'آذربایجان غربی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3,0,0,'38.2445','48.2955',4.5,'اردبیل');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(4,0,0,'32.6509','51.6839',4.5,'اصفهان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(5,0,0,'35.7153','51.1117',4.5,'البرز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(6,0,0,'33.0529','46.9462',4.5,'ایلام');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(7,0,0,'28.9702','50.8429',4.5,'بوشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(8,0,0,'34.6440','50.8910',4.5,'تهران');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(9,0,0,'32.3311','50.8502',4.5,'چهارمحال و بختیاری');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(10,0,0,'32.8833','59.2116',4.5,'خراسان جنوبی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(11,0,0,'32.8833','59.2116',4.5,'خراسان رضوی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(12,0,0,'37.1111','58.4981',4.5,'خراسان شمالی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(13,0,0,'31.3369','48.6752',4.5,'خوزستان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(14,0,0,'36.6681','48.4845',4.5,'زنجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(15,0,0,'35.8550','54.4593',4.5,'سمنان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(16,0,0,'30.9667','61.6833',4.5,'سیستان و بلوچستان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(17,0,0,'29.5910','52.5306',4.5,'فارس');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(18,0,0,'36.2732','50.0061',4.5,'قزوین');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(19,0,0,'34.6165','51.0068',4.5,'قم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(20,0,0,'35.3177','46.9959',4.5,'کردستان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(21,0,0,'30.2766','57.0636',4.5,'کرمان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(22,0,0,'34.3094','47.0545',4.5,'کرمانشاه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(23,0,0,'30.2100','50.9050',4.5,'کهگیلویه و بویراحمد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(24,0,0,'36.8281','54.4392',4.5,'گلستان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(25,0,0,'37.2725','49.5931',4.5,'گیلان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(26,0,0,'33.4837','48.3493',4.5,'لرستان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(27,0,0,'36.5634','53.0537',4.5,'مازندران');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(28,0,0,'34.0879','49.6836',4.5,'مرکزی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(29,0,0,'27.1890','56.2835',4.5,'هرمزگان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(30,0,0,'34.7896','48.5126',4.5,'همدان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(31,0,0,'31.9054','54.3512',4.5,'یزد');");
            // From here each row's parent is one of the top-level ids above; getCity(1), for
            // example, returns this row and the others with parent 1, including the later ids 391,
            // 392, 321 and 322.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(32,1,0,'38.0797','46.3002',4.5,'تبریز');");
            // A nonzero wupdate holds the id of another row in the same group, and here the row
            // also copies that row's coordinates: 33 points at 32 and both hold 38.0797 and
            // 46.3002. The shown code never reads wupdate, and the coordinates do not always
            // match, as with 63 pointing at 59.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(33,1,32,'38.0797','46.3002',4.5,'اهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(34,1,0,'37.3808','46.2426',4.5,'بناب');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(35,1,0,'37.4546','47.6867',4.5,'بستان آباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(36,1,32,'38.0797','46.3002',4.5,'هریس');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(37,1,34,'37.3808','46.2426',4.5,'هشترود');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(38,1,32,'38.0797','46.3002',4.5,'کلیبر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(39,1,32,'38.0797','46.3002',4.5,'مرند');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(40,1,35,'37.4546','47.6867',4.5,'میانه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(41,1,34,'37.3808','46.2426',4.5,'مراغه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(42,1,35,'37.4546','47.6867',4.5,'سراب');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(43,1,32,'38.0797','46.3002',4.5,'شبستر');");
            // Ids are not consecutive inside a group; 391 and 392 sit under parent 1 next to 43,
            // and since id is text and nothing sorts by it, readers return them in whatever order
            // SQLite yields.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(391,1,32,'38.0797','46.3002',4.5,'جلفا');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(392,1,32,'38.0797','46.3002',4.5,'ورزقان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(321,1,32,'38.0797','46.3002',4.5,'اسکو');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(322,1,32,'38.0797','46.3002',4.5,'آذرشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(44,2,0,'37.5370','45.0716',4.5,'اروميه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(45,2,44,'37.5370','45.0716',4.5,'اشنويه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(46,2,0,'36.5219','46.2150',4.5,'بوکان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(47,2,44,'37.5370','45.0716',4.5,'پيرانشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(48,2,46,'36.5219','46.2150',4.5,'تکاب');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(49,2,0,'38.5620','45.0442',4.5,'چالدران');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(50,2,49,'38.5620','45.0442',4.5,'خوي');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(51,2,46,'36.5219','46.2150',4.5,'سردشت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(52,2,44,'37.5370','45.0716',4.5,'سلماس');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(53,2,46,'36.5219','46.2150',4.5,'شاهين دژ');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(54,2,49,'38.5620','45.0442',4.5,'ماکو');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(55,2,46,'36.5219','46.2150',4.5,'مهاباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(56,2,44,'37.5370','45.0716',4.5,'مياندوآب');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(57,2,44,'37.5370','45.0716',4.5,'نقده');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(58,3,0,'38.2445','48.2955',4.5,'اردبيل');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(59,3,0,'39.3706','48.3674',4.5,'بيله سوار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(60,3,0,'39.6402','47.9202',4.5,'پارس آباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(61,3,58,'38.2445','48.2955',4.5,'خلخال');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(62,3,58,'38.2445','48.2955',4.5,'کوثر');");
            // Here the parent row 7 and its first child 102 share the same coordinates, a pattern
            // repeated by most groups, so a child that points at 102 through wupdate ends up with
            // the same latitude and longitude as the top-level row.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(63,3,59,'38.2445','48.2955',4.5,'گرمي');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(64,3,58,'38.2445','47.7361',4.5,'مشگين شهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(65,3,58,'38.2445','48.2955',4.5,'نمين');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(66,3,0,'38.0065','47.8981',4.5,'نير');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(67,4,0,'32.6509','51.6839',4.5,'اصفهان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(68,4,0,'34.0602','51.4872',4.5,'آران و بيد گل');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(69,4,68,'34.0602','51.4872',4.5,'اردستان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(70,4,67,'32.6509','51.6839',4.5,'برخوار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(71,4,67,'32.6509','51.6839',4.5,'شاهین‌شهر و میمه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(73,4,67,'32.6509','51.6839',4.5,' تيران و کرون');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(74,4,67,'32.6509','51.6839',4.5,'چادگان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(75,4,0,'32.7123','51.5669',4.5,'خميني شهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(76,4,0,'33.2138','50.3143',4.5,'خوانسار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(77,4,78,'32.6509','51.6839',4.5,'سميرم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(78,4,0,'32.0098','51.8636',4.5,'شهرضا');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(79,4,67,'32.6509','51.6839',4.5,'دهاقان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(80,4,67,'32.6509','51.6839',4.5,'فريدن');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(81,4,0,'32.9401','50.1425',4.5,'فريدونشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(82,4,67,'32.6509','51.6839',4.5,'فلاورجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(83,4,0,'33.9836','51.4475',4.5,'کاشان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(84,4,0,'33.4572','50.2843',4.5,'گلپايگان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(85,4,67,'32.6509','51.6839',4.5,'لنجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(86,4,67,'32.6509','51.6839',4.5,'مبارکه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(87,4,67,'32.6509','51.6839',4.5,'نائين');");
            // Ids such as 881, 882 and 1131 do not follow the running sequence; any code that
            // derives an id arithmetically from its neighbours would not find these rows.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(881,4,67,'32.6509','51.6839',4.5,'نجف آباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(882,4,68,'34.0602','51.4872',4.5,'نطنز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(89,5,0,'35.7153','51.1117',4.5,'کرج');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(90,5,89,'35.7153','51.1117',4.5,'ساوجبلاغ');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(91,5,89,'35.7153','51.1117',4.5,'نظرآباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(92,5,89,'35.7153','51.1117',4.5,'طالقان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(93,5,89,'35.7153','51.1117',4.5,'اشتهارد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(94,5,89,'35.7153','51.1117',4.5,'فردیس');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(95,6,0,'33.0529','46.9462',4.5,'ايلام');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(96,6,0,'32.9266','47.4975',4.5,'آبدانان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(97,6,95,'33.0529','46.9462',4.5,'ايوان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(98,6,96,'32.9266','47.4975',4.5,'ده شهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(99,6,96,'32.9266','47.4975',4.5,'دهلران');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(100,6,95,'33.0529','46.9462',4.5,'سرابله');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(101,6,95,'33.0529','46.9462',4.5,'مهران');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(102,7,0,'28.9702','50.8429',4.5,'بوشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(103,7,0,'30.2100','50.9050',4.5,'بندر دیلم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(104,7,103,'30.2100','50.9050',4.5,'بندر گناوه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(105,7,102,'28.9702','50.8429',4.5,'بندر ریگ');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(106,7,102,'28.9702','50.8429',4.5,'بندر دیر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(107,7,0,'28.5048','53.5620',4.5,'بندر کنگان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(108,7,102,'28.9702','50.8429',4.5,'برازجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(109,7,107,'28.5048','53.5620',4.5,'جم توحید');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(110,7,102,'28.9702','50.8429',4.5,'جزیره خارک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(111,7,102,'28.9702','50.8429',4.5,'اهرم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(112,7,102,'28.9702','50.8429',4.5,'خور موج');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(113,8,0,'34.6440','50.8910',4.5,'تهران');");
            // Several rows in different groups repeat the same coordinate pair, as 153 here
            // repeats the pair of top-level row 12; getcityinfo therefore returns identical
            // positions for distinct ids.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(114,8,0,'28.9702','50.8429',4.5,'اسلامشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(115,8,0,'35.7153','51.1117',4.5,'شهریار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(116,8,115,'35.7153','51.1117',4.5,'رباط کریم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(1131,8,113,'34.6440','50.8910',4.5,'ری');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(117,8,114,'28.9702','50.8429',4.5,'ورامین');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(118,8,114,'28.9702','50.8429',4.5,'پاکدشت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(119,8,0,'35.8550','54.4593',4.5,'دماوند');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(120,8,119,'35.8550','54.4593',4.5,'فیروز کوه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(121,9,0,'32.3311','50.8502',4.5,'شهرکرد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(122,9,0,'30.7891','50.5517',4.5,'اردل');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(123,9,0,'32.0098','51.8636',4.5,'بروجن');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(124,9,121,'32.3311','50.8502',4.5,'فارسان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(125,9,0,'32.3796','48.4032',4.5,'کوهرنگ');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(126,9,122,'30.7891','50.5517',4.5,'لردگان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(127,10,0,'32.8833','59.2116',4.5,'بيرجند');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(128,10,127,'32.8833','59.2116',4.5,'درميان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(129,10,127,'32.8833','59.2116',4.5,'سربيشه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(130,10,127,'32.8833','59.2116',4.5,'نهبندان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(131,10,127,'32.8833','59.2116',4.5,'قائنات');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(132,10,127,'32.8833','59.2116',4.5,'سرايان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(133,11,0,'32.8833','59.2116',4.5,'مشهد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(134,11,0,'36.2163','57.6651',4.5,'بردسکن');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(135,11,133,'32.8833','59.2116',4.5,'تايباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(136,11,133,'32.8833','59.2116',4.5,'تربت جام');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(137,11,133,'32.8833','59.2116',4.5,'تربت حيدريه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(138,11,133,'32.8833','59.2116',4.5,'مه ولات');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(139,11,0,'37.1111','58.4981',4.5,'چناران');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(140,11,133,'32.8833','59.2116',4.5,'خواف');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(141,11,139,'37.1111','58.4981',4.5,'درگز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(142,11,133,'32.8833','59.2116',4.5,'رشتخوار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(143,11,134,'36.2163','57.6651',4.5,'سبزوار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(144,11,133,'32.8833','59.2116',4.5,'سرخس');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(145,11,133,'32.8833','59.2116',4.5,'فردوس');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(146,11,133,'32.8833','59.2116',4.5,'فريمان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(147,11,139,'37.1111','58.4981',4.5,'قوچان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(148,11,134,'36.2163','57.6651',4.5,'کاشمر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(149,11,133,'32.8833','59.2116',4.5,'خليل آباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(150,11,133,'32.8833','59.2116',4.5,'گناباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(151,11,133,'32.8833','59.2116',4.5,'کلات');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(152,11,133,'32.8833','59.2116',4.5,'نيشابور');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(153,12,0,'37.1111','58.4981',4.5,'بجنورد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(154,12,0,'36.2163','57.6651',4.5,'جاجرم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(155,12,0,'37.4780','57.3238',4.5,'شيروان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(156,12,154,'36.2163','57.6651',4.5,'اسفراين');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(157,12,155,'37.4780','57.3238',4.5,'مانه وسملقان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(158,12,154,'36.2163','57.6651',4.5,'فاروج');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(159,13,0,'31.3369','48.6752',4.5,'اهواز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(160,13,0,'30.3272','48.3093',4.5,'آبادان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(161,13,159,'31.3369','48.6752',4.5,'اميديه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(162,13,0,'32.3796','48.4032',4.5,'انديمشک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(163,13,159,'31.3369','48.6752',4.5,'ايذه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(164,13,159,'31.3369','48.6752',4.5,'باغ ملک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(165,13,0,'30.2100','50.9050',4.5,'بهبهان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(166,13,159,'31.3369','48.6752',4.5,'بندرماشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(167,13,160,'30.3272','48.3093',4.5,'خرمشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(168,13,162,'32.3796','48.4032',4.5,'دزفول');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(169,13,159,'31.3369','48.6752',4.5,'دشت آزادگان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(170,13,159,'31.3369','48.6752',4.5,'رامهرمز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(171,13,159,'31.3369','48.6752',4.5,'رامشير');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(172,13,160,'30.3272','48.3093',4.5,'شادگان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(173,13,162,'32.3796','48.4032',4.5,'شوش');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(174,13,162,'32.3796','48.4032',4.5,'شوشتر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(175,13,159,'31.3369','48.6752',4.5,'گتوند');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(176,13,159,'31.3369','48.6752',4.5,'مسجد سليمان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(177,13,159,'31.3369','48.6752',4.5,'لالي');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(178,13,160,'30.3272','48.3093',4.5,'هنديجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(179,14,0,'36.6681','48.4845',4.5,'زنجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(180,14,179,'36.6681','48.4845',4.5,'ابهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(181,14,179,'36.6681','48.4845',4.5,'ايجرود');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(182,14,179,'36.6681','48.4845',4.5,'خدابنده');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(183,14,179,'36.6681','48.4845',4.5,'خرمدره');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(184,14,179,'36.6681','48.4845',4.5,'طارم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(185,14,0,'35.9708','45.9126',4.5,'ماه نشان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(186,15,0,'35.8550','54.4593',4.5,'سمنان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(187,15,0,'36.4212','54.9622',4.5,'دامغان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(188,15,187,'36.4212','54.9622',4.5,'شاهرود');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(189,15,186,'35.8550','54.4593',4.5,'گرمسار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(190,16,0,'30.9667','61.6833',4.5,'زاهدان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(191,16,190,'30.9667','61.6833',4.5,'ايرانشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(192,16,0,'25.2981','60.6297',4.5,'چابهار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(193,16,190,'30.9667','61.6833',4.5,'کنارک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(194,16,0,'27.3590','62.3424',4.5,'خاش');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(195,16,0,'31.0590','61.5919',4.5,'زابل');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(196,16,190,'30.9667','61.6833',4.5,'زهک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(197,16,194,'27.3590','62.3424',4.5,'سراوان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(198,16,190,'30.9667','61.6833',4.5,'سرباز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(199,16,194,'27.3590','62.3424',4.5,'نيک شهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(200,17,0,'29.5910','52.5306',4.5,'شيراز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(201,17,200,'29.5910','52.5306',4.5,'آباده');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(202,17,200,'29.5910','52.5306',4.5,'ارسنجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(203,17,0,'28.5048','53.5620',4.5,'استهبان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(204,17,200,'29.5910','52.5306',4.5,'اقليد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(205,17,200,'29.5910','52.5306',4.5,'بوانات');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(206,17,203,'28.5048','53.5620',4.5,'جهرم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(207,17,200,'29.5910','52.5306',4.5,'خرم بيد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(208,17,0,'28.6272','54.7042',4.5,'داراب');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(209,17,208,'28.6272','54.7042',4.5,'زرين دشت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(210,17,200,'29.5910','52.5306',4.5,'سپيدان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2001,17,200,'29.5910','52.5306',4.5,'سروستان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(211,17,200,'29.5910','52.5306',4.5,'فراشبند');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(212,17,203,'28.5048','53.5620',4.5,'فسا');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(213,17,200,'29.5910','52.5306',4.5,'فيروزآباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(214,17,203,'28.5048','53.5620',4.5,'قير و کارزين');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(215,17,0,'29.6261','51.6692',4.5,'کازرون');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(216,17,203,'28.5048','53.5620',4.5,'لارستان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(217,17,203,'28.5048','53.5620',4.5,'خنج');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(218,17,203,'28.5048','53.5620',4.5,'لامرد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(219,17,203,'28.5048','53.5620',4.5,'مهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(220,17,200,'29.5910','52.5306',4.5,'مرودشت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(221,17,200,'29.5910','52.5306',4.5,'پاسارگاد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(222,17,200,'29.5910','52.5306',4.5,'ممسني');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(223,17,208,'28.6272','54.7042',4.5,'ني ريز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(224,18,0,'36.2732','50.0061',4.5,'قزوين');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(225,18,224,'36.2732','50.0061',4.5,'آبيک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(226,18,224,'36.2732','50.0061',4.5,'بوئين زهرا');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(227,18,0,'36.0010','49.7293',4.5,'تاکستان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(229,19,0,'34.6165','51.0068',4.5,'قم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(230,20,0,'35.3177','46.9959',4.5,'سنندج');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(231,20,0,'35.9708','45.9126',4.5,'بانه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(232,20,230,'35.3177','46.9959',4.5,'بيجار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(233,20,231,'35.9708','45.9126',4.5,'ديواندره');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(234,20,230,'35.3177','46.9959',4.5,'سروآباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(235,20,231,'35.9708','45.9126',4.5,'سقز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(236,20,230,'35.3177','46.9959',4.5,'قروه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(237,20,230,'35.3177','46.9959',4.5,'کامياران');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(238,20,230,'35.3177','46.9959',4.5,'مريوان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(239,21,0,'30.2766','57.0636',4.5,'کرمان');");
            // Row 2441 is inserted before 241, 244, 248 and 249, whose wupdate names it; the shown
            // code does not depend on this order, because wupdate is stored but never read here.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2441,21,0,'29.4536','55.6789',4.5,'انار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(240,21,0,'28.6653','57.7383',4.5,'بافت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(241,21,2441,'29.4536','55.6789',4.5,'بردسير');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(242,21,0,'29.1110','58.3583',4.5,'بم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(243,21,240,'28.6653','57.7383',4.5,'جيرفت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(244,21,2441,'29.4536','55.6789',4.5,'رفسنجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(245,21,239,'30.2766','57.0636',4.5,'راور');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(246,21,239,'30.2766','57.0636',4.5,'زرند');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(247,21,239,'30.2766','57.0636',4.5,'کوهبنان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(248,21,2441,'29.4536','55.6789',4.5,'سيرجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(249,21,2441,'29.4536','55.6789',4.5,'شهربابک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(250,21,240,'28.6653','57.7383',4.5,'عنبرآباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(251,21,240,'28.6653','57.7383',4.5,'کهنوج');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(252,21,240,'28.6653','57.7383',4.5,'رودبارجنوب');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(253,21,240,'28.6653','57.7383',4.5,'قلعه گنج');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2421,21,242,'29.1110','58.3583',4.5,'فهرج');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2422,21,242,'29.1110','58.3583',4.5,'ریگان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(254,21,240,'28.6653','57.7383',4.5,'منوجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(255,22,0,'34.3094','47.0545',4.5,'کرمانشاه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(256,22,0,'31.1627','52.6525',4.5,'اسلام آباد غرب');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(257,22,255,'34.3094','47.0545',4.5,'دالاهو');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(258,22,0,'30.8977','52.0047',4.5,'پاوه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2581,22,258,'30.8977','52.0047',4.5,'تازه آباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(259,22,255,'34.3094','47.0545',4.5,'ثلاث باباجاني');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(260,22,255,'34.3094','47.0545',4.5,'جوانرود');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(261,22,255,'34.3094','47.0545',4.5,'روانسر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(262,22,258,'30.8977','52.0047',4.5,'سرپل ذهاب');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(263,22,255,'34.3094','47.0545',4.5,'سنقر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(264,22,255,'34.3094','47.0545',4.5,'صحنه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(265,22,258,'30.8977','52.0047',4.5,'قصرشيرين');");
            // Id 266 uses the same cityname as 255 in the same group, so searchCity returns both
            // ids for that name and getCityName cannot tell them apart.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(266,22,255,'34.3094','47.0545',4.5,'کرمانشاه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(267,22,255,'34.3094','47.0545',4.5,'کنگاور');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(268,22,258,'30.8977','52.0047',4.5,'گيلانغرب');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(269,22,255,'34.3094','47.0545',4.5,'هرسين');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(270,23,0,'30.2100','50.9050',4.5,'یاسوج');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(271,23,0,'30.7891','50.5517',4.5,'دهدشت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(272,23,270,'30.2100','50.9050',4.5,'گچساران');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(273,23,270,'30.2100','50.9050',4.5,'بهمئی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(274,23,0,'32.4207','53.6824',4.5,'دنا');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2721,23,270,'30.2100','50.9050',4.5,'دوگنبدان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(275,23,270,'30.2100','50.9050',4.5,'بويراحمد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(276,24,0,'36.8281','54.4392',4.5,'گرگان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(277,24,276,'36.8281','54.4392',4.5,'آزادشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(278,24,276,'36.8281','54.4392',4.5,'آق قلا');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(279,24,0,'36.7944','53.9840',4.5,'بندرگز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(280,24,279,'36.7944','53.9840',4.5,'بندر ترکمن');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(281,24,276,'36.8281','54.4392',4.5,'راميان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(282,24,276,'36.8281','54.4392',4.5,'علي آباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(283,24,0,'36.3833','54.1900',4.5,'کردکوی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(284,24,0,'37.2235','55.3706',4.5,'کلاله');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(285,24,284,'37.2235','55.3706',4.5,'گنبد کاووس');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(286,24,284,'37.2235','55.3706',4.5,'مينودشت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2861,24,0,'37.4780','57.3238',4.5,'مراوه تپه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(287,25,0,'37.2725','49.5931',4.5,'رشت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(289,25,0,'38.4342','48.7846',4.5,'آستارا');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(290,25,287,'37.2725','49.5931',4.5,'آستانه اشرفيه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(291,25,287,'37.2725','49.5931',4.5,'املش');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(292,25,289,'38.4342','48.7846',4.5,'بندرانزلي');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(293,25,289,'38.4342','48.7846',4.5,'رضوانشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(294,25,287,'37.2725','49.5931',4.5,'رودبار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(295,25,287,'37.2725','49.5931',4.5,'رودسر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(296,25,287,'37.2725','49.5931',4.5,'سياهکل');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(297,25,287,'37.2725','49.5931',4.5,'شفت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(298,25,289,'38.4342','48.7846',4.5,'صومعه سرا');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(299,25,287,'37.2725','49.5931',4.5,'فومن');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(300,25,289,'38.4342','48.7846',4.5,'طالش');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(301,25,287,'37.2725','49.5931',4.5,'لنگرود');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(302,25,287,'37.2725','49.5931',4.5,'لاهيجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(303,25,289,'38.4342','48.7846',4.5,'ماسال');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2871,25,287,'37.2725','49.5931',4.5,'منجیل');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(304,26,0,'33.4837','48.3493',4.5,'خرم آباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(305,26,0,'33.3980','49.6948',4.5,'ازنا');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3051,26,304,'33.4837','48.3493',4.5,'الشتر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(306,26,305,'33.3980','49.6948',4.5,'اليگودرز');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(307,26,0,'32.4207','53.6824',4.5,'بروجرد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(308,26,305,'33.0180','47.3344',4.5,'پلدختر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(309,26,305,'33.3980','49.6948',4.5,'دورود');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(310,26,304,'33.4837','48.3493',4.5,'دلفان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(311,26,304,'33.4837','48.3493',4.5,'سلسله');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(312,26,305,'33.0180','47.3344',4.5,'کوهدشت');");
            // Row 3121 has parent 26 and wupdate 0 but carries the same coordinate pair as
            // top-level row 22; nothing in this method requires a row's coordinates to match its
            // parent's.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3121,26,0,'34.3094','47.0545',4.5,'نورآباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(313,27,0,'36.5634','53.0537',4.5,'ساری');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(314,27,0,'36.4696','52.3640',4.5,'آمل');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(315,27,0,'36.5458','52.6763',4.5,'بابل');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(316,27,315,'36.5458','52.6763',4.5,'بابلسر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(317,27,313,'36.5634','53.0537',4.5,'بهشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(318,27,313,'36.5634','53.0537',4.5,'گلوگاه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(319,27,0,'36.8195','50.8719',4.5,'تنکابن');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(320,27,313,'36.5634','53.0537',4.5,'جويبار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3211,27,314,'36.4696','52.3640',4.5,'چالوس');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3221,27,0,'36.9086','50.6647',4.5,'رامسر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(323,27,313,'36.5634','53.0537',4.5,'سوادکوه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(325,27,315,'36.5458','52.6763',4.5,'قائم شهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(326,27,315,'36.5458','52.6763',4.5,'محمود آباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(327,27,313,'36.5634','53.0537',4.5,'نکا');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(328,27,314,'36.4696','52.3640',4.5,'نور');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(329,27,314,'36.4696','52.3640',4.5,'نوشهر');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(330,28,0,'34.0879','49.6836',4.5,'اراک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(331,28,330,'34.0879','49.6836',4.5,'آشتيان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(332,28,330,'34.0879','49.6836',4.5,'تفرش');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(333,28,0,'33.9836','51.4475',4.5,'خمين');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(334,28,333,'33.9836','51.4475',4.5,'دليجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(335,28,0,'35.7153','51.1117',4.5,'زرنديه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(336,28,0,'35.7153','51.1117',4.5,'ساوه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(337,28,330,'34.0879','49.6836',4.5,'شازند');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(338,28,330,'34.0879','49.6836',4.5,'کميجان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(339,28,333,'33.9836','51.4475',4.5,'محلات');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(340,29,0,'27.1890','56.2835',4.5,'بندرعباس');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(341,29,0,'25.8879','55.0352',4.5,'ابوموسی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(342,29,340,'27.1890','56.2835',4.5,'بندر خمير');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(343,29,340,'27.1890','56.2835',4.5,'بستک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(344,29,340,'27.1890','56.2835',4.5,'بندرلنگه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(345,29,340,'27.1890','56.2835',4.5,'گاوبندی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(346,29,340,'27.1890','56.2835',4.5,'بندر جاسک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3411,29,341,'25.8879','55.0352',4.5,'تنب بزرگ');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3412,29,341,'25.8879','55.0352',4.5,'تنب کوچک');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(347,29,0,'28.4428','52.6678',4.5,'حاجی آباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(348,29,340,'27.1890','56.2835',4.5,'رودان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(349,29,340,'27.1890','56.2835',4.5,'قشم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(350,29,340,'27.1890','56.2835',4.5,'ميناب');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(351,29,0,'25.9092','54.5464',4.5,'کیش');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(352,29,340,'27.1890','56.2835',4.5,'لاوان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(353,29,340,'27.1890','56.2835',4.5,'هندورابی');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(354,29,340,'27.1890','56.2835',4.5,'پارسیان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(355,30,0,'34.7896','48.5126',4.5,'همدان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(356,30,355,'34.7896','48.5126',4.5,'اسد آباد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(357,30,355,'34.7896','48.5126',4.5,'بهار');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(358,30,0,'34.2888','48.8213',4.5,'تويسرکان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(359,30,355,'34.7896','48.5126',4.5,'رزن');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(360,30,355,'34.7896','48.5126',4.5,'کبودرآهنگ');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(361,30,358,'34.2888','48.8213',4.5,'ملاير');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(362,30,358,'34.2888','48.8213',4.5,'نهاوند');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(363,31,0,'31.9054','54.3512',4.5,'یزد');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3631,31,363,'31.9054','54.3512',4.5,'ابرکوه');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(364,31,363,'31.9054','54.3512',4.5,'اردکان');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(365,31,363,'31.9054','54.3512',4.5,'بافق');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(366,31,363,'31.9054','54.3512',4.5,'تفت');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(367,31,363,'31.9054','54.3512',4.5,'خاتم');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(368,31,0,'33.5958','56.9244',4.5,'طبس');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(369,31,363,'31.9054','54.3512',4.5,'صدوق');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(370,31,363,'31.9054','54.3512',4.5,'مهريز');");
            // This is the last seed row; the finally block below closes the handle whether the
            // whole list went in or a statement failed partway.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(371,31,363,'31.9054','54.3512',4.5,'ميبد');");
        }finally{
            // The handle is closed even when an INSERT throws, so the exception reaches the caller
            // without leaving this connection open.
            db.close();
        }
    }

    /**
     * Drops all four tables but keeps the database file. Afterwards every other method fails with
     * a missing-table error until createDatabase runs again, which also re-seeds the places, the
     * welcome notice and an empty purchase row; user locations, extra notices and purchase details
     * are lost.
     */
    public synchronized void dropDatabase(Context cont) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        try {
            // IF EXISTS lets this run on a file where some or none of the tables exist yet without
            // throwing.
            db.execSQL("DROP TABLE IF EXISTS city");
            db.execSQL("DROP TABLE IF EXISTS locations");
            db.execSQL("DROP TABLE IF EXISTS notifs");
            db.execSQL("DROP TABLE IF EXISTS purchase");
        } finally {
            db.close();
        }
    }

    /**
     * Stores purchase details and marks the purchase completed, which makes checkPurchase return
     * true as long as exactly one row exists. Each argument goes through String.valueOf, so a null
     * argument is stored as the four-letter text "null" rather than SQL NULL.
     */
    public synchronized void setPurchase(Context cont, String email, String phone, String sku, String time, String orderid, String token, String arg1, String arg2, String arg3) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        try {
            // The UPDATE has no WHERE clause, so it rewrites every row of purchase; with the
            // single seed row from createDatabase that is the one row, and nothing is inserted if
            // the table is empty.
            db.execSQL("UPDATE purchase SET email=?, phone=?, sku=?, time=?, orderid=? ," +
                    "token=?,arg1=?,arg2=?,arg3=?,completed=1 ",
                    new Object[]{String.valueOf(email), String.valueOf(phone), String.valueOf(sku), String.valueOf(time), String.valueOf(orderid),
                            String.valueOf(token), String.valueOf(arg1), String.valueOf(arg2), String.valueOf(arg3)});
        } finally {
            db.close();
        }
    }

    /**
     * Returns the purchase list field after loading it from the first row of purchase. With no
     * rows the list is returned unchanged, so it holds whatever a previous call on this object
     * left there, or nothing on a new object.
     */
    public synchronized ArrayList<String> getPurchase(Context cont) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // Columns are read by name below, so the order of columns in the table does not matter;
        // only the first row is read even if createDatabase added more than one.
        Cursor cur = db.rawQuery("Select * from purchase", null);
        try {
            cur.moveToFirst();
            // The clear is inside this check, so an empty table never wipes data loaded by an
            // earlier call on the same instance.
            if (cur.getCount() != 0) {
                purchase.clear();
                // String.valueOf turns a NULL column value into the text "null", so callers never
                // get a Java null element but must treat that text as missing. completed is not
                // copied into the list.
                purchase.add(String.valueOf(cur.getString(cur.getColumnIndex("email"))));
                purchase.add(String.valueOf(cur.getString(cur.getColumnIndex("phone"))));
                purchase.add(String.valueOf(cur.getString(cur.getColumnIndex("sku"))));
                purchase.add(String.valueOf(cur.getString(cur.getColumnIndex("time"))));
                purchase.add(String.valueOf(cur.getString(cur.getColumnIndex("orderid"))));
                purchase.add(String.valueOf(cur.getString(cur.getColumnIndex("token"))));
                purchase.add(String.valueOf(cur.getString(cur.getColumnIndex("arg1"))));
                purchase.add(String.valueOf(cur.getString(cur.getColumnIndex("arg2"))));
                purchase.add(String.valueOf(cur.getString(cur.getColumnIndex("arg3"))));
            }
        } finally {
            cur.close();
            db.close();
        }
        // The field itself is returned, not a copy; a later call on the same object changes the
        // list the caller already holds.
        return purchase;
    }

    /**
     * True only when exactly one row of purchase has completed equal to 1. After setPurchase on
     * the single seed row that count is 1; after setPurchaseCompleted or on a fresh database it is
     * 0; with two completed rows it is 2 and the result is false.
     */
    public synchronized boolean checkPurchase(Context cont) {
        boolean res = false;
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        Cursor cur = db.rawQuery("SELECT email FROM purchase WHERE completed=1", null);
        cur.moveToFirst();
        // moveToFirst's result is ignored; only the row count decides the answer.
        if (cur.getCount() == 1) {
            db.close();
            cur.close();
            res = true;
            return res;
        } else {
            db.close();
            cur.close();
            res = false;
            return res;
        }
    }

    /**
     * Sets completed to 0 on every purchase row, so checkPurchase returns false afterwards while
     * the stored email, sku and other details stay as they were. It is not synchronized, unlike
     * setPurchase.
     */
    public void setPurchaseCompleted(Context cont) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // No WHERE clause, so every row is reset; an empty table is left empty without error.
        db.execSQL("UPDATE purchase SET completed=0");
        db.close();
    }

    /**
     * Adds a city id to the user's locations unless checkCity already finds exactly one row with
     * it. A null cityid is stored as the text "null" by String.valueOf. Nothing checks that the id
     * exists in city.
     */
    public synchronized void addCity(Context cont, String cityid) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // checkCity opens and closes its own handle on the same file while this one is open; it
        // runs on the same thread and object, and the instance monitor is reentrant, so the nested
        // synchronized call does not block.
        Boolean res = checkCity(cont, cityid);
        if (res == false) {
            // locations.id is filled in by SQLite, so only cityid is bound; the trailing semicolon
            // is accepted by execSQL.
            db.execSQL("INSERT INTO locations(cityid) VALUES(?);", new Object[]{String.valueOf(cityid)});
            db.close();
        } else db.close();
    }

    /**
     * Inserts a user-supplied place into city when checkNatCity finds no row with that id. The
     * name is shortened past 17 characters: a 20-character name keeps its first 17 and gains
     * "...", giving 20 characters, while a 17-character name is stored unchanged. A null cityname
     * throws on length() before anything is written.
     */
    public synchronized void addNewCity(Context cont, String cityid, String cityname) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // checkNatCity looks for exactly one row with this id; if createDatabase ran twice a seed
        // id has two rows, the check reports false and a third row is inserted.
        Boolean res = checkNatCity(cont, cityid);
        // The new row gets parent 0, so getProvinces lists it and searchCity skips it, and it gets
        // the fixed coordinates of seed row 1 with offset 4.5 rather than real values.
        if (res == false) {
            // Long names are cut to 17 characters followed by an ellipsis
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(?,0,0,'38.0797','46.3002',4.5,?);",
                    new Object[]{String.valueOf(cityid), ((cityname.length() > 17) ? (cityname.substring(0, 17) + "...") : cityname)});
            db.close();
        } else db.close();
    }

    /**
     * Returns the nid of the row at position count-1 in the order SQLite yields rows, with no
     * ORDER BY. With three notices the offset is 2 and the third row's nid is returned; with an
     * empty table the offset becomes -1, no row comes back and 0 is returned.
     */
    public synchronized int get_last_notif_no(Context cont) {
        int notif = 0;
        // get_notif_count opens and closes its own handle before this method opens one, so the
        // count and the query below are not taken in one transaction; a notice added between them
        // can shift which row is picked.
        Long notif_count = get_notif_count(cont);
        // The Long is unboxed, decremented and reboxed; the count comes from COUNT(*) and so is
        // never null here.
        notif_count-=1;
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // The offset is concatenated into the SQL as a number, which is allowed because it is a
        // long computed here and not caller text.
        Cursor cur = db.rawQuery("Select nid from notifs limit 1 offset "+notif_count, null);

        try {
            cur.moveToFirst();
            if (cur.getCount() != 0) {
                notif = cur.getInt(cur.getColumnIndex("nid"));
            }
        } finally {
            cur.close();
            db.close();
        }

        return notif;
    }

    /**
     * Returns the number of rows in notifs through a compiled statement; COUNT(*) always yields
     * exactly one row, so simpleQueryForLong always has a value, which is 0 on an empty table.
     */
    public long get_notif_count(Context cont)
    {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        long count=0;
        try{
            String sql="SELECT COUNT(*) FROM notifs";
            SQLiteStatement statement=db.compileStatement(sql);
            count=statement.simpleQueryForLong();
        }finally {
            db.close();
        }
        return count;
    }

    /**
     * Inserts a notice as unread (nvisited 0). nid is an int and is concatenated directly; the
     * three strings are bound, and a null one is stored as the text "null". Nothing checks for an
     * existing nid, so calling it twice with the same nid leaves two rows that the nid lookups
     * below treat as one.
     */
    public void addNotif(Context cont,int nid,String ntype,String ntitle,String ndesc)
    {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        try {
            // Only ntype 'text' notices are listed by getNotifs; any other type is stored but only
            // reachable by nid.
            db.execSQL("INSERT INTO notifs(nid,ntype,nvisited,ntitle,ndesc) VALUES("+nid+",?,0,?,?)",
                    new Object[]{String.valueOf(ntype), String.valueOf(ntitle), String.valueOf(ndesc)});
        } finally {
            db.close();
        }
    }

    /**
     * True when exactly one locations row has this cityid; zero rows and two or more rows both
     * give false. addCity relies on this to avoid duplicates, and cityJson relies on it to decide
     * whether to return weather at all.
     */
    public synchronized boolean checkCity(Context cont, String cityid) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        boolean res = false;
        Cursor cur;
        // The static lock covers only creating the cursor; moveToFirst and getCount below run
        // after it is released.
        l.lock();
        try {
            cur = db.rawQuery("SELECT cityid FROM locations WHERE cityid=?", new String[]{String.valueOf(cityid)});
        } finally {
            l.unlock();
        }
        // moveToFirst's result is ignored and only the count is tested, so an empty result simply
        // leads to false.
        cur.moveToFirst();
        if (cur.getCount() == 1) {
            db.close();
            cur.close();
            res = true;
            return res;
        } else {
            db.close();
            cur.close();
            res = false;
            return res;
        }
    }

    /**
     * True when exactly one city row has this id, compared as text; a seed id returns true on a
     * database created once, and an unknown id returns false.
     */
    public synchronized boolean checkNatCity(Context cont, String cityid) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        boolean res = false;
        Cursor cur;
        l.lock();
        try {
            // The bound String compares with the text id column without conversion, so "32"
            // matches and " 32" or "032" does not.
            cur = db.rawQuery("SELECT id FROM city WHERE id=?", new String[]{String.valueOf(cityid)});
        } finally {
            l.unlock();
        }
        cur.moveToFirst();
        if (cur.getCount() == 1) {
            db.close();
            cur.close();
            res = true;
            return res;
        } else {
            db.close();
            cur.close();
            res = false;
            return res;
        }
    }

    /**
     * Returns the provinces field after appending the id of every city row with parent 0. On a
     * database created once that is the 31 seed ids plus any added by addNewCity; calling twice on
     * one object returns each id twice.
     */
    public synchronized ArrayList<String> getProvinces(Context cont) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);

        // parent is an INTEGER column, so the literal 0 matches the seeded zeros and the 0 written
        // by addNewCity.
        Cursor cur = db.rawQuery("SELECT id FROM city WHERE parent=0", null);

        try {
            cur.moveToFirst();
            // The loop starts from moveToFirst and ends at isAfterLast, so an empty result adds
            // nothing and the loop body never runs.
            while (!cur.isAfterLast()) {
                provinces.add(cur.getString(cur.getColumnIndex("id")));
                cur.moveToNext();
            }
        } finally {
            cur.close();
            db.close();
        }

        return provinces;
    }

    /**
     * Returns the locations field after appending every cityid in the locations table, in the
     * order SQLite yields rows; the list is not cleared first.
     */
    public synchronized ArrayList<String> getLocations(Context cont) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        Cursor cur = db.rawQuery("Select cityid from locations", null);

        try {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                // cityid values come back as stored text, so an id saved through addCity with a
                // null argument appears as "null".
                locations.add(cur.getString(cur.getColumnIndex("cityid")));
                cur.moveToNext();
            }
        } finally {
            cur.close();
            db.close();
        }

        return locations;
    }

    /**
     * Removes a location unless it is the current city. Returns false and deletes nothing when
     * locid equals the current city as text, and true in every other case, including when no row
     * had that id.
     */
    public synchronized Boolean deleteLocation(Context cont, String locid) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // The static lock guards the read of the current city through pref, shared with the lookup
        // queries in checkCity and checkNatCity.
        l.lock();
        String default_loc;
        try {
            // String.valueOf makes the comparison below text-based, so a numeric current city of
            // 32 matches the location id "32".
            default_loc = String.valueOf(pref.getCurrentCity(cont));
        } finally {
            l.unlock();
        }
        // The current city can't be removed
        if (default_loc.equals(String.valueOf(locid))) {
            db.close();
            return false;
        } else {
            // Deletes every locations row with this cityid, not just one.
            db.execSQL("DELETE FROM locations Where cityid=?", new Object[]{String.valueOf(locid)});
            db.close();
            return true;
        }
    }

    /**
     * Returns the stored name for a city id, or the empty string when opening the database or
     * building the query throws. If the id has no row, the cursor is empty and reading the column
     * throws instead of returning the empty default.
     */
    public synchronized String getCityName(Context cont,String cityid)
    {
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            // Opening and querying are inside the try so a failure here is only printed and leaves
            // cur null, which the code below treats as no result.
            db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            cur = db.rawQuery("Select cityname from city where id=?", new String[]{String.valueOf(cityid)});
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        String cityname="";
        try {

            // The null check covers the failure path above; an empty but non-null cursor still
            // reaches getString.
            if (cur!=null) {
                cur.moveToFirst();
                // The column holds the name as inserted, so names added by addNewCity come back
                // already shortened with "...".
                cityname = cur.getString(cur.getColumnIndex("cityname"));
            }

        } finally {
            // Handles are closed only when both were created; this skips closing when the query
            // step threw.
            if (cur != null && db != null) {
                cur.close();
                db.close();
            }
        }

        return cityname;
    }

    /**
     * Returns the cities field after appending the id of every row whose parent equals provinceid;
     * getCity(0) returns the top-level ids, and an unused number adds nothing.
     */
    public synchronized ArrayList<String> getCity(Context cont, int provinceid) {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // provinceid is an int, so concatenating it into the SQL yields only digits and an
        // optional minus sign, and the INTEGER parent column compares it as a number.
        Cursor cur = db.rawQuery("Select id from city WHERE parent=" + provinceid, null);
        try {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                cities.add(cur.getString(cur.getColumnIndex("id")));
                cur.moveToNext();
            }
        } finally {
            cur.close();
            db.close();
        }
        return cities;
    }

    /**
     * The ids of the cities (not provinces, whose parent is 0) whose name holds the given text.
     */
    public synchronized ArrayList<String> searchCity(Context cont, String name) {
        // A fresh list is built on each call, unlike the other readers, so earlier searches do not
        // leak into the result.
        ArrayList<String> found = new ArrayList<String>();
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // Both the stored names and the search text have one of the two look-alike yeh letters
        // replaced by the other before LIKE runs, so a query typed with either form matches names
        // seeded with either. The text is wrapped in %, so an empty name matches every row with a
        // nonzero parent, and % or _ inside the name act as wildcards. A null name throws on
        // replace.
        Cursor cur = db.rawQuery("SELECT id FROM city WHERE parent!=0 AND REPLACE(cityname, 'ي', 'ی') LIKE ?", new String[]{"%" + name.replace('ي', 'ی') + "%"});
        try {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                found.add(cur.getString(cur.getColumnIndex("id")));
                cur.moveToNext();
            }
        } finally {
            cur.close();
            db.close();
        }
        return found;
    }

    /**
     * Marks every notice with this nid as read by setting nvisited to 1; an unknown nid changes
     * nothing and raises no error.
     */
    public void setNotifReaded(Context cont,int notifid)
    {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // notifid is an int, so concatenating it into the SQL adds only a number.
        db.execSQL("UPDATE notifs SET nvisited=1 WHERE nid="+notifid);
        db.close();
    }

    /**
     * Returns false when the first matching notice's nvisited reads as "0" and true for any other
     * value. If no notice has this nid the cursor is empty and getString throws.
     */
    public boolean getNotifStatus(Context cont,int notifid)
    {
        boolean readed=false;
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        Cursor cur = db.rawQuery("SELECT nvisited FROM notifs WHERE nid="+notifid,null);
        cur.moveToFirst();
        // nvisited is INTEGER, so the stored 0 is read back through getString as the text "0"; a
        // NULL value would make equals throw.
        if (cur.getString(cur.getColumnIndex("nvisited")).equals("0")) {
            cur.close();
            db.close();
            readed = false;
        } else {
            cur.close();
            db.close();
            readed = true;
        }
        return readed;
    }

    /**
     * Returns the title of the first notice with this nid; an unknown nid leaves the cursor empty
     * and getString throws, and the empty-string default is only returned when the stored title is
     * non-null text.
     */
    public String getNotifTitle(Context cont,int notifid)
    {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        Cursor cur = db.rawQuery("Select ntitle from notifs where nid="+notifid,null);

        String notiftitle="";

        try {
            cur.moveToFirst();
            // A null argument to addNotif was stored as "null", so that text is what comes back
            // here.
            notiftitle = cur.getString(cur.getColumnIndex("ntitle"));
        }finally {
            cur.close();
            db.close();
        }
        return notiftitle;
    }

    /**
     * Returns the body text of the first notice with this nid, for example the seeded welcome text
     * for nid 0; an unknown nid throws from getString on the empty cursor.
     */
    public String getNotifContent(Context cont,int notifid)
    {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        Cursor cur = db.rawQuery("Select ndesc from notifs where nid="+notifid,null);

        String notifcontent="";

        try {
            cur.moveToFirst();
            notifcontent = cur.getString(cur.getColumnIndex("ndesc"));
        }finally {
            cur.close();
            db.close();
        }
        return notifcontent;
    }

    /**
     * Returns the notifs field after appending the nid of each 'text' notice; the list is not
     * cleared, so a second call returns the ids twice.
     */
    public synchronized ArrayList<String> getNotifs(Context cont)
    {
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // nid is an INTEGER column, so DESC sorts numerically and a notice with nid 10 comes
        // before one with nid 9.
        Cursor cur = db.rawQuery("Select nid from notifs WHERE ntype='text' order by nid DESC",null);

        try{
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                notifs.add(cur.getString(cur.getColumnIndex("nid")));
                cur.moveToNext();
            }
        }finally {
            cur.close();
            db.close();
        }
        return notifs;
    }

    /**
     * Returns the info field after appending the latitude and then the longitude of the given city
     * as stored text. For id 32 a first call gives ["38.0797", "46.3002"]; an unknown id leaves
     * the cursor empty and getString throws.
     */
    public synchronized ArrayList<String> getcityinfo(Context cont, int cityid){
        SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // The int id is wrapped in quotes so it compares as text with the TEXT id column, matching
        // the values stored by the seed inserts.
        Cursor cur = db.rawQuery("Select latitude,longitude from city where id='" + cityid + "'", null);
        try {
            cur.moveToFirst();
            // Latitude is always added before longitude, so callers read them in pairs at even and
            // odd indexes.
            info.add(cur.getString(cur.getColumnIndex("latitude")));
            info.add(cur.getString(cur.getColumnIndex("longitude")));
        } finally {
            cur.close();
            db.close();
        }

        return info;
    }

    /**
     * Returns decoded weather for a city only when checkCity finds it in the user's locations
     * exactly once; otherwise it returns null and leaves cityWeatherJson as it was. Seed rows have
     * a NULL weather column until updateCity writes one, and that null is passed to decodejson
     * unchanged.
     */
    public synchronized String cityJson(Context cont, String cityid){
        // The locations check comes first, so a city that exists in city but was never added
        // through addCity yields null even if updateCity stored weather for it.
        if (checkCity(cont, cityid)) {
            SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // If createDatabase ran twice the id has two city rows, and only the first is read
            // here.
            Cursor cur = db.rawQuery("Select weather from city where id=?", new String[]{String.valueOf(cityid)});
            try {
                cur.moveToFirst();
                // The raw stored text is kept in the field before decoding; the line after
                // replaces it with the decoded form.
                cityWeatherJson = cur.getString(cur.getColumnIndex("weather"));
            } finally {
                cur.close();
                db.close();
            }
            // Decoding happens after both handles are closed, so decodejson runs without an open
            // cursor.
            cityWeatherJson = pref.decodejson(cityWeatherJson);
            return cityWeatherJson;
        } else return null;
    }

    /**
     * Stores raw weather text in the weather column of the city with this id; cityJson later
     * passes it through decodejson. Nothing happens when either argument is null, and an id with
     * no row is updated silently with no effect.
     */
    public synchronized void updateCity(Context cont,String cityid,String weatherdata)
    {
        // The null guard means a caller cannot clear the stored weather through this method.
        if (weatherdata!=null && cityid!=null) {
            SQLiteDatabase db = cont.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);

            try {
                // Both values are bound, so the weather text is stored exactly as given, and every
                // row with this id is updated.
                db.execSQL("UPDATE city SET weather=? WHERE id=?", new Object[]{weatherdata, cityid});
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
                db.close();
            } finally {
                db.close();
            }
        }
    }
}
