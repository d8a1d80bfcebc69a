/*
 * Tests the app's data helpers without any screen. It covers ConversationClass unit rounding and
 * letter reshaping, WeatherClass reading a forecast stored for a city in the database, and
 * RestClient sending GET and POST requests to a local HTTP server. The forecast test builds JSON
 * whose hourly and daily values rise with their index. Each assertion can then name the exact
 * entry that WeatherClass picked for the current local hour or day.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {

    /**
     * Entry i gets ICONS[i % 10], so an expected icon shows which entry was read.
     */
    private static final String[] ICONS = {"clear-day", "clear-night", "rain", "snow", "sleet", "wind", "fog",
            "cloudy", "partly-cloudy-day", "partly-cloudy-night"};

    private final Context cont = RuntimeEnvironment.getApplication();
    private final ConversationClass cnv = new ConversationClass();

    @Test
    public void unitConversionsRoundToNearest() {
        // Results round to the nearest whole number: 51.3 gives (51.3 - 32) * 5 / 9 = 10.72, so
        // 11; 30 gives -1.11, so -1; -4 gives exactly -20.
        assertEquals(11, cnv.toCelsius("51.3"));
        assertEquals(0, cnv.toCelsius("32"));
        assertEquals(-1, cnv.toCelsius("30"));
        assertEquals(-20, cnv.toCelsius("-4"));
        assertEquals(52, cnv.toFahrenheit("51.6"));
        // 4.2 becomes 6.76 km and rounds to 7; 10 becomes 16.09 and rounds to 16.
        assertEquals(7, cnv.toKM("4.2"));
        assertEquals(16, cnv.toKM("10"));
        assertEquals(5, cnv.toMile("4.6"));
    }

    @Test
    public void reshapeJoinsLettersByPlaceOnlyWhenChosen() {
        PrefClass pref = new PrefClass();
        String text = "\u0628\u06cc\u062a \u0633\u0644\u0627\u0645 \u0628\u0627\u062f \u0648 \u0644\u0627 12 a";
        // Before reshaping is chosen, the text comes back unchanged.
        assertEquals(text, cnv.reshape(cont, text));

        pref.setReshape(cont, 1);
        // beh initial, farsi yeh medial, teh final; seen initial, lam-alef final, meem isolated;
        // beh initial, alef final, dal isolated (alef joins no letter after it); waw isolated;
        // lam-alef isolated; digits, latin letters and spaces unchanged.
        assertEquals("\ufe91\ufbff\ufe96 \ufeb3\ufefc\ufee1 \ufe91\ufe8e\ufea9 \ufeed \ufefb 12 a",
                cnv.reshape(cont, text));
    }

    @Test
    public void weatherClassReadsTheStoredForecastByLocalHourAndDay() throws Exception {
        // The database must exist before cities are added.
        new DatabaseClass().createDatabase(cont);
        // midnight becomes today's 00:00:00 local time; its milliseconds drop out when times are
        // divided down to whole seconds.
        Calendar midnight = Calendar.getInstance();
        // Read before midnight is changed, so this is the current local hour.
        int hour = midnight.get(Calendar.HOUR_OF_DAY);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);

        JSONArray hourly = new JSONArray();
        Calendar t = (Calendar) midnight.clone();
        // 48 hourly entries from today's midnight; entry i has temperature 50+i and wind speed i.
        for (int i = 0; i < 48; i++, t.add(Calendar.HOUR_OF_DAY, 1)) {
            hourly.put(entry(t, i).put("temperature", 50 + i).put("windSpeed", i));
        }
        // The daily entries start the day before today.
        JSONArray daily = new JSONArray();
        t = (Calendar) midnight.clone();
        t.add(Calendar.DAY_OF_MONTH, -1);
        // Entry i is for yesterday plus i days, with maximum 70+i and minimum 40+i, so today is
        // entry 1.
        for (int i = 0; i < 9; i++, t.add(Calendar.DAY_OF_MONTH, 1)) {
            daily.put(entry(t, i).put("temperatureMax", 70 + i).put("temperatureMin", 40 + i).put("windSpeed", i));
        }
        JSONObject json = new JSONObject()
                .put("currently", new JSONObject("{\"temperature\":51.3,\"windSpeed\":4.2,\"humidity\":0.41}"))
                .put("hourly", new JSONObject().put("data", hourly))
                .put("daily", new JSONObject().put("data", daily));
        DatabaseClass db = new DatabaseClass();
        db.addCity(cont, "32");
        // City 32 is saved, then its forecast is stored encoded by PrefClass.encodejson, the form
        // WeatherClass reads.
        db.updateCity(cont, "32", new PrefClass().encodejson(json.toString()));

        WeatherClass weather = new WeatherClass();
        // Current values come back as the stored strings: temperature, wind speed, humidity.
        assertEquals(Arrays.asList("51.3", "4.2", "0.41"), weather.getCurrentWeather(cont, "32"));

        // Starting at 5 gives 12 pairs of temperature and icon, from entry 5 (55, icon 5) to entry
        // 16 (66, icon 16 % 10 = 6).
        List<String> hours = weather.getFirstHour(cont, "32", 5);
        assertEquals(24, hours.size());
        assertEquals(Arrays.asList("55", ICONS[5], "56", ICONS[6]), hours.subList(0, 4));
        assertEquals(Arrays.asList("66", ICONS[6]), hours.subList(22, 24));

        // The clock position of the current hour gives that hour; the position before it, the
        // hour 11 hours on.
        int position = hour % 12 == 0 ? 12 : hour % 12;
        // Returns precipitation, hour and humidity; entries start at midnight, so the hour equals
        // the entry index. For example hour 15 is position 3, and hour 0 or 12 is position 12.
        assertEquals(Arrays.asList("0.3", String.valueOf(hour), "0.5"), weather.getHourlyWeather(cont, "32", position));
        // At hour 15, position 2 gives entry 26, the hour plus 11.
        assertEquals(String.valueOf(hour + 11), weather.getHourlyWeather(cont, "32", position == 1 ? 12 : position - 1).get(1));

        // Seven triples of maximum, minimum and icon, from entry 1 for today (71, 41, icon 1) to
        // entry 7 (77, 47, icon 7).
        List<String> week = weather.getFirstWeek(cont, "32", midnight.get(Calendar.DAY_OF_MONTH));
        assertEquals(21, week.size());
        assertEquals(Arrays.asList("71", "41", ICONS[1]), week.subList(0, 3));
        assertEquals(Arrays.asList("77", "47", ICONS[7]), week.subList(18, 21));
        t = (Calendar) midnight.clone();
        t.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow is daily entry 2, so wind is 2, between the fixed precipitation and humidity.
        assertEquals(Arrays.asList("0.3", "2", "0.5"), weather.getWeeklyWeather(cont, "32", t.get(Calendar.DAY_OF_MONTH)));

        // A saved city without a forecast gives nothing.
        db.addCity(cont, "44");
        // A city with no forecast gives an empty list, not null.
        assertEquals(new ArrayList<String>(), weather.getCurrentWeather(cont, "44"));
        assertTrue(weather.getFirstHour(cont, "44", 5).isEmpty());
        assertTrue(weather.getHourlyWeather(cont, "44", position).isEmpty());
        assertTrue(weather.getFirstWeek(cont, "44", midnight.get(Calendar.DAY_OF_MONTH)).isEmpty());
        assertTrue(weather.getWeeklyWeather(cont, "44", midnight.get(Calendar.DAY_OF_MONTH)).isEmpty());
    }

    /**
     * Fields shared by every forecast entry: time in whole Unix seconds, the icon by index and
     * fixed precipitation and humidity.
     */
    private static JSONObject entry(Calendar t, int i) throws Exception {
        return new JSONObject().put("time", t.getTimeInMillis() / 1000).put("icon", ICONS[i % 10])
                .put("precipProbability", 0.3).put("humidity", 0.5);
    }

    @Test
    public void restClientSendsParametersAndGivesNullWhenTheRequestFails() throws Exception {
        // Method, raw query and body of the last request, filled in by the server thread.
        final String[] seen = new String[3];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestMethod();
            seen[1] = exchange.getRequestURI().getRawQuery();
            seen[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = ("answer " + seen[0]).getBytes(StandardCharsets.UTF_8);
            // Path /missing answers 404; any other path answers 200 with a body naming the method.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            RestClient get = new RestClient(base + "/api/data/newapi.php?cityid=32");
            get.AddParam("time", "1700000000");
            get.AddParam("name", "\u062a\u0628\u0631\u06cc\u0632 a&b");
            get.Execute(RestClient.RequestMethod.GET);
            assertEquals("answer GET", get.getResponse());
            // Parameters follow the URL's own query, form-encoded as UTF-8: non-ASCII letters
            // become percent-encoded bytes, the space becomes + and & becomes %26.
            assertEquals("cityid=32&time=1700000000&name=%D8%AA%D8%A8%D8%B1%DB%8C%D8%B2+a%26b", seen[1]);

            RestClient post = new RestClient(base + "/api/management/register.php");
            post.AddParam("mail", "a@b.example");
            post.AddParam("phone", "0912");
            post.Execute(RestClient.RequestMethod.POST);
            assertEquals("answer POST", post.getResponse());
            // POST sends the parameters in the body and leaves the query null; @ is encoded as
            // %40.
            assertEquals(Arrays.asList("POST", null, "mail=a%40b.example&phone=0912"), Arrays.asList(seen));

            RestClient missing = new RestClient(base + "/missing");
            missing.Execute(RestClient.RequestMethod.GET);
            // A 404 answer leaves the response null.
            assertNull(missing.getResponse());
        } finally {
            server.stop(0);
        }

        // The server has been stopped, so this connection fails.
        RestClient refused = new RestClient(base + "/api/data/newapi.php");
        try {
            refused.Execute(RestClient.RequestMethod.GET);
        } catch (Exception e) {
            // the callers catch it the same way and then read getResponse()
        }
        assertNull(refused.getResponse());
    }
}
