// Stand-in for the AMap location SDK's live weather (com.amap.api.location.AMapLocalWeatherLive).
package com.amap.api.location;

public class AMapLocalWeatherLive {
    private final String weather;
    private final String temperature;

    AMapLocalWeatherLive(String weather, String temperature) {
        this.weather = weather;
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
