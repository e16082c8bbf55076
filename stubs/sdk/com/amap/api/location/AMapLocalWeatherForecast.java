// Stand-in for the AMap location SDK's weather forecast (com.amap.api.location.AMapLocalWeatherForecast).
// The code reads nothing from it, and the stand-in never delivers one.
package com.amap.api.location;

public class AMapLocalWeatherForecast {
}
