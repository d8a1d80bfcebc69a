// Stand-in for the app's servers (weatherapi.example, weatherclock.example, service.example and the
// other .example hosts in stubs/server/hosts): the forecast server (newapi.php), the message server
// (get_last.php), the account and purchase records (register.php, setpurchase.php) and the store
// (getmarket.php). Every answer is computed from the request; nothing is fetched from anywhere.
//
// Run from the repository root:  java stubs/server/StubServer.java [HTTP_PORT [HTTPS_PORT]]
// (default 80 and 443, on 127.0.0.1). At start it makes a self-signed certificate with keytool in
// stubs/server/stub-keystore.p12 (password "stubpass") unless that file exists; give the app's JVM
// -Djdk.net.hosts.file=stubs/server/hosts -Djavax.net.ssl.trustStore=stubs/server/stub-keystore.p12
// -Djavax.net.ssl.trustStorePassword=stubpass

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final String DIR = "stubs/server/";
    static final String KEYSTORE = DIR + "stub-keystore.p12";
    static final String PASSWORD = "stubpass";
    static final String[] ICONS = {"clear-day", "clear-night", "rain", "snow", "sleet", "wind", "fog", "cloudy",
            "partly-cloudy-day", "partly-cloudy-night"};

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", StubServer::handle);
        http.start();

        makeKeystore();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::handle);
        https.start();
        System.out.println("stub server on http://127.0.0.1:" + httpPort + " and https://127.0.0.1:" + httpsPort);
    }

    /** A self-signed certificate for every host in stubs/server/hosts, made once. */
    static void makeKeystore() throws Exception {
        if (new File(KEYSTORE).exists()) {
            return;
        }
        StringBuilder san = new StringBuilder("ip:127.0.0.1");
        for (String line : Files.readAllLines(Path.of(DIR + "hosts"))) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < words.length; i++) {
                san.append(",dns:").append(words[i]);
            }
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=service.example", "-ext", "san=" + san, "-storetype", "PKCS12",
                "-keystore", KEYSTORE, "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            String body = null;
            if (path.endsWith("/newapi.php")) {
                // The values depend only on a hash of the city id and on the local hour or day of
                // the month, not on any weather data.
                body = forecasts(query.getOrDefault("cityid", ""), query.get("time"));
            } else if (path.endsWith("/get_last.php")) {
                body = message(Integer.parseInt(query.getOrDefault("last", "0")));
            } else if (path.endsWith("/register.php") || path.endsWith("/setpurchase.php")) {
                Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                form.putAll(query);
                System.out.println(path + " " + form);
                body = "ok";
            } else if (path.endsWith("/getmarket.php")) {
                body = Files.readString(Path.of(DIR + "market.json"));
            }
            byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    /** The first message in messages.json (an array of objects) whose id is above last, or "". */
    static String message(int last) throws Exception {
        String text = Files.readString(Path.of(DIR + "messages.json"));
        Matcher m = Pattern.compile("\\{[^{}]*\\}").matcher(text);
        while (m.find()) {
            Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"?(\\d+)").matcher(m.group());
            if (id.find() && Integer.parseInt(id.group(1)) > last) {
                return m.group();
            }
        }
        return "";
    }

    /** One forecast per id, in order, for now or for the Unix time given, hours and days in local time. */
    static String forecasts(String ids, String time) {
        Instant at = time == null ? Instant.now() : Instant.ofEpochSecond(Long.parseLong(time));
        ZonedDateTime hour = at.atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.HOURS);
        ZonedDateTime day = hour.truncatedTo(ChronoUnit.DAYS);
        StringBuilder out = new StringBuilder("[");
        for (String id : ids.split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            int seed = Math.floorMod(id.trim().hashCode(), 37);
            if (out.length() > 1) {
                out.append(',');
            }
            out.append("{\"currently\":{\"time\":").append(at.getEpochSecond())
                    .append(fmt(",\"icon\":\"%s\",\"temperature\":%.1f,\"windSpeed\":%.1f,\"humidity\":%.2f}",
                            icon(seed, hour.getHour()), temperature(seed, hour.getHour()), wind(seed, hour.getHour()),
                            humidity(seed, hour.getHour())));
            out.append(",\"hourly\":{\"data\":[");
            for (int i = 0; i < 48; i++) {
                ZonedDateTime t = hour.plusHours(i);
                int h = t.getHour();
                out.append(i == 0 ? "" : ",").append(fmt("{\"time\":%d,\"icon\":\"%s\",\"temperature\":%.1f,"
                        + "\"precipProbability\":%.2f,\"windSpeed\":%.1f,\"humidity\":%.2f,\"cloudCover\":%.2f}",
                        t.toEpochSecond(), icon(seed, h), temperature(seed, h), chance(seed, h), wind(seed, h),
                        humidity(seed, h), chance(seed + 3, h)));
            }
            out.append("]},\"daily\":{\"data\":[");
            for (int i = 0; i < 8; i++) {
                ZonedDateTime t = day.plusDays(i);
                int d = t.getDayOfMonth();
                out.append(i == 0 ? "" : ",").append(fmt("{\"time\":%d,\"icon\":\"%s\",\"temperatureMax\":%.1f,"
                        + "\"temperatureMin\":%.1f,\"precipProbability\":%.2f,\"windSpeed\":%.1f,\"humidity\":%.2f,"
                        + "\"cloudCover\":%.2f}", t.toEpochSecond(), icon(seed + d, 12), temperature(seed + d % 7, 15),
                        temperature(seed + d % 7, 4), chance(seed, d), wind(seed, d), humidity(seed, d), chance(seed + 3, d)));
            }
            out.append("]}}");
        }
        return out.append("]").toString();
    }

    static String fmt(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    static String icon(int seed, int hour) {
        String icon = ICONS[(seed + hour / 3) % 10];
        return hour >= 6 && hour < 18 ? icon.replace("-night", "-day") : icon.replace("-day", "-night");
    }

    /** Degrees Fahrenheit, warmest in the afternoon. */
    static double temperature(int seed, int hour) {
        return 35 + seed % 30 + 12 * Math.sin((hour - 9) * Math.PI / 12);
    }

    /** Miles per hour. */
    static double wind(int seed, int hour) {
        return 2 + (seed * 7 + hour * 3) % 25 / 1.3;
    }

    static double humidity(int seed, int hour) {
        return 0.2 + (seed * 5 + hour * 2) % 70 / 100.0;
    }

    static double chance(int seed, int n) {
        return (seed * 11 + n * 13) % 101 / 100.0;
    }
}
