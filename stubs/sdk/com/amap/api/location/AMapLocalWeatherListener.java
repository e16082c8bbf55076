// Stand-in for the AMap location SDK's weather listener (com.amap.api.location.AMapLocalWeatherListener).
package com.amap.api.location;

public interface AMapLocalWeatherListener {
    void onWeatherLiveSearched(AMapLocalWeatherLive live);

    void onWeatherForecaseSearched(AMapLocalWeatherForecast forecast);
}
