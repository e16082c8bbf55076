/*
 * Receives AMap weather results and ignores forecasts. Each live result's description string is
 * matched exactly, through a chain of string comparisons, to one integer weather type. The raw
 * temperature string and that type are then passed to the WeatherCallback supplied by
 * WeatherFetcher.
 */
package com.yy.only.weather;

import com.amap.api.location.AMapLocalWeatherForecast;
import com.amap.api.location.AMapLocalWeatherListener;
import com.amap.api.location.AMapLocalWeatherLive;

final class WeatherLiveListener implements AMapLocalWeatherListener {
    final WeatherFetcher fetcher;
    final WeatherCallback callback;

    WeatherLiveListener(WeatherFetcher weatherFetcher, WeatherCallback weatherCallback) {
        fetcher = weatherFetcher;
        callback = weatherCallback;
    }

    /**
     * Forecast results are ignored; only live results reach the callback.
     */
    @Override
    public final void onWeatherForecaseSearched(AMapLocalWeatherForecast forecast) {
    }

    /**
     * Maps the live weather description to a weather type:
     * 0 sunny, 1 cloudy (also the default), 2 overcast, 3 rain, 4 snow, 5 fog/haze/dust.
     */
    @Override
    public final void onWeatherLiveSearched(AMapLocalWeatherLive live) {
        int weatherType;
        // Passed on as received; the temperature is not parsed or checked here.
        String temperature = live.getTemperature();
        String weather = live.getWeather();
        // With no callback or no weather description the result is dropped and nothing is mapped.
        if (callback != null && weather != null) {
            WeatherCallback weatherCallback = callback;
            // compareTo(...) == 0 is an exact, case-sensitive match, so any extra spaces or a
            // variant wording fall through to the default type.
            if (weather.compareTo("晴") == 0) {
                weatherType = 0;
            } else {
                if (weather.compareTo("多云") == 0) {
                    weatherType = 1;
                } else if (weather.compareTo("阴") == 0) {
                    weatherType = 2;
                } else if (weather.compareTo("阵雨") == 0) {
                    // Showers, thunderstorms, each rain intensity, the ranges between intensities,
                    // and freezing rain all share type 3.
                    weatherType = 3;
                } else if (weather.compareTo("雷阵雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("雷阵雨并伴有冰雹") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("小雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("中雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("大雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("暴雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("大暴雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("特大暴雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("小雨-中雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("中雨-大雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("大雨-暴雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("暴雨-大暴雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("大暴雨-特大暴雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("冻雨") == 0) {
                    weatherType = 3;
                } else if (weather.compareTo("阵雪") == 0) {
                    // Each snow intensity and the ranges between them give type 4.
                    weatherType = 4;
                } else if (weather.compareTo("小雪") == 0) {
                    weatherType = 4;
                } else if (weather.compareTo("中雪") == 0) {
                    weatherType = 4;
                } else if (weather.compareTo("大雪") == 0) {
                    weatherType = 4;
                } else if (weather.compareTo("暴雪") == 0) {
                    weatherType = 4;
                } else if (weather.compareTo("小雪-中雪") == 0) {
                    weatherType = 4;
                } else if (weather.compareTo("中雪-大雪") == 0) {
                    weatherType = 4;
                } else if (weather.compareTo("大雪-暴雪") == 0) {
                    weatherType = 4;
                } else if (weather.compareTo("雨夹雪") == 0) {
                    // This entry sits after the snow entries but maps to 3, the same as rain.
                    weatherType = 3;
                } else if (weather.compareTo("雾") == 0) {
                    // Fog, haze, dust, sandstorm, squall and tornado entries all share type 5.
                    weatherType = 5;
                } else if (weather.compareTo("轻霾") == 0) {
                    weatherType = 5;
                } else if (weather.compareTo("霾") == 0) {
                    weatherType = 5;
                } else if (weather.compareTo("浮尘") == 0) {
                    weatherType = 5;
                } else if (weather.compareTo("强沙尘暴") == 0) {
                    weatherType = 5;
                } else if (weather.compareTo("飑") == 0) {
                    weatherType = 5;
                } else if (weather.compareTo("龙卷风") == 0) {
                    weatherType = 5;
                } else if (weather.compareTo("沙尘暴") == 0) {
                    weatherType = 5;
                } else if (weather.compareTo("扬沙") == 0) {
                    weatherType = 5;
                } else {
                    // Example: an empty description "" is not null, so it reaches here, gets type
                    // 1, and the callback still fires.
                    weatherType = 1;
                }
            }
            // Called at most once per live result, on whatever thread the AMap listener is invoked
            // on.
            weatherCallback.onWeatherLiveUpdated(temperature, weatherType);
        }
    }
}
