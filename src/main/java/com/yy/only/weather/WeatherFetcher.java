/*
 * Starts an AMap live-weather request for the stored context and passes the results to a
 * WeatherLiveListener, which maps them and calls the given callback.
 */
package com.yy.only.weather;

import android.content.Context;

import com.amap.api.location.LocationManagerProxy;

public final class WeatherFetcher {
    private Context context;

    public WeatherFetcher(Context context) {
        this.context = context;
    }

    public final void fetchLiveWeather(WeatherCallback callback) {
        LocationManagerProxy.getInstance(context).requestWeatherUpdates(1, new WeatherLiveListener(this, callback));
    }
}
