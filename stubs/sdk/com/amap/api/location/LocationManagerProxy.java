// Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy). Only the live
// weather request is served: it is read with a GET of
// http://restapi.amap.com/v3/weather/weatherInfo?city=local&extensions=base (the stand-in server
// answers it through the JVM proxy setting) on a background thread, and the first entry of "lives"
// reaches the listener on the main looper. A failed request or a status other than "1" is only
// logged: the listener is not called.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LocationManagerProxy {
    private static final String TAG = "LocationManagerProxy";
    private static final String LIVE_WEATHER_URL
            = "http://restapi.amap.com/v3/weather/weatherInfo?city=local&extensions=base";

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** Type 1 is the live weather; other types are not served. */
    public void requestWeatherUpdates(int type, final AMapLocalWeatherListener listener) {
        if (type != 1) {
            Log.w(TAG, "weather type not served: " + type);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(LIVE_WEATHER_URL).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    in.close();
                    connection.disconnect();
                    JSONObject reply = new JSONObject(out.toString("UTF-8"));
                    if (!"1".equals(reply.optString("status"))) {
                        Log.w(TAG, "live weather refused: " + reply);
                        return;
                    }
                    JSONObject live = reply.getJSONArray("lives").getJSONObject(0);
                    final AMapLocalWeatherLive result = new AMapLocalWeatherLive(live.getString("weather"),
                            live.getString("temperature"));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWeatherLiveSearched(result);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "live weather failed", e);
                }
            }
        }, "AMapWeather").start();
    }
}
