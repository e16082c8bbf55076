package com.yy.only.weather;

/**
 * Callback when the weather information is fetched from the weather fetcher.
 */
public interface WeatherCallback {
    /**
     * @param temperature Temperature string of current weather
     * @param weatherType Weather type id of current weather
     */
    void onWeatherLiveUpdated(String temperature, int weatherType);
}
