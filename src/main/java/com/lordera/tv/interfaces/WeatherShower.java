/*
 * Contract for refreshing displayed weather from a given location.
 */
package com.lordera.tv.interfaces;

import android.location.Location;

public interface WeatherShower {
	void refreshWeather(Location location);
}
