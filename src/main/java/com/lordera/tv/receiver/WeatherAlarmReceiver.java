/*
 * Keeps an ongoing notification showing the current weather, driven by a broadcast. On each
 * broadcast it first tries to show the stored forecast entry that covers the present time. If no
 * entry fits, it asks for a single location fix, and the first fix received starts a forecast
 * request; that result is stored and then shown the same way. When stored data fits, the receiver
 * instead hands itself and the stored coordinates to UserLocationService.checkDistance, and
 * refreshWeather lets that path start a forecast request for a given location.
 */
package com.lordera.tv.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.interfaces.WeatherShower;
import com.lordera.tv.models.weather.WeatherForecast;
import com.lordera.tv.models.weather.WeatherResponse;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitServiceOpenWeatherMap;
import com.lordera.tv.services.UserLocationService;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WeatherAlarmReceiver extends BroadcastReceiver implements WeatherShower {

    @Override
    public void onReceive(Context context, Intent intent) {
        // updateWeatherDataInNotification both decides and displays: true means a stored entry
        // covering now has already been shown.
        if (!updateWeatherDataInNotification()) {
            requestUserLocation();
        } else {
            UserLocationService.checkDistance(this, OfflineTv.Weather.load().getCity().getCoord());
        }
    }

    @Override
    public void refreshWeather(Location location){
        requestWeatherForecast(location);
    }

    private void requestUserLocation() {
        LocationManager locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);

        // With both permissions missing the method ends here, and the notification is only updated
        // when the service instance exists.
        if (ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (UserLocationService.getInstance() != null)
                UserLocationService.getInstance().updateNotification(App.getInstance().getApplicationContext().getString(R.string.no_location_permission));
            return ;
        }

        // From here at least one permission is granted; each provider is used only with its
        // matching permission, network with coarse and GPS with fine.
        boolean finePermission = ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarsePermission = ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        boolean gpsProviderAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderAvailable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // One listener is registered with both providers, so whichever fix arrives first wins;
        // with both providers disabled no request is made and the notification is left unchanged.
        MyLocationListener locationListener = new MyLocationListener();

        if (networkProviderAvailable && coarsePermission) {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
        }
        if (gpsProviderAvailable && finePermission) {
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
        }

        if (!finePermission && !coarsePermission) {
            UserLocationService.getInstance().updateNotification(App.getInstance().getApplicationContext().getString(R.string.no_location_permission));
        }
    }


    private boolean updateWeatherDataInNotification(){
        WeatherResponse weatherResponse = OfflineTv.Weather.load();
        if (weatherResponse != null) {
            Date currentDate = new Date();
            // The entries are read as ordered by time; if now is earlier than the first entry,
            // that entry is shown as the nearest upcoming forecast.
            if (currentDate.before(unixTimestampToDate(weatherResponse.getForecasts().get(0).getUnixTimestamp()))) {
                displayNewWeather(weatherResponse.getForecasts().get(0));
                return true;
            } else {
                Date weatherForecastDate;
                Date nextWeatherForecastDate;
                WeatherForecast currentWeatherForecast;
                WeatherForecast nextWeatherForecast;
                // Scans consecutive pairs: entry i is shown when now lies strictly between its
                // timestamp and entry i+1's, e.g. entries at 09:00 and 12:00 cover 10:30 with the
                // 09:00 entry.
                for (int i = 0; i < weatherResponse.getForecasts().size()-1; i++) {
                    currentWeatherForecast = weatherResponse.getForecasts().get(i);
                    nextWeatherForecast = weatherResponse.getForecasts().get(i+1);
                    weatherForecastDate = unixTimestampToDate(currentWeatherForecast.getUnixTimestamp());
                    nextWeatherForecastDate = unixTimestampToDate(nextWeatherForecast.getUnixTimestamp());

                    if (currentDate.after(weatherForecastDate) && currentDate.before(nextWeatherForecastDate)) {
                        displayNewWeather(currentWeatherForecast);
                        return true;
                    }
                }
                // The last forecast stays valid for three hours after its timestamp
                currentWeatherForecast = weatherResponse.getForecasts().get(weatherResponse.getForecasts().size() - 1);
                weatherForecastDate = unixTimestampToDate(currentWeatherForecast.getUnixTimestamp());
                // 10800000 ms is 3 × 3600 × 1000; with the last entry at 21:00 UTC, 23:30 is
                // 9000000 ms later and is shown, while 00:30 is past the limit and falls through
                // to false.
                if (currentDate.after(weatherForecastDate) && currentDate.getTime()-weatherForecastDate.getTime() <= 10800000) {
                    displayNewWeather(currentWeatherForecast);
                    return true;
                }
            }
        }
        return false;
    }

    private void displayNewWeather(WeatherForecast weatherForecast) {
        // The cast truncates toward zero, so 21.8 shows as 21 and -3.7 as -3; only the first
        // description entry is used.
        int temperature = (int) weatherForecast.getMainInfo().getTemp();
        String description = weatherForecast.getDescription().get(0).getDescription();

        if (UserLocationService.getInstance() != null) {
            UserLocationService.getInstance().updateNotification(temperature + App.getInstance().getApplicationContext().getString(R.string.temperature) + " - " + description);
        }
    }


    /**
     * Forecast timestamps are in seconds and are scaled to milliseconds, e.g. 60 becomes 60000;
     * the UTC time zone on the calendar does not change the instant the returned Date holds.
     */
    private Date unixTimestampToDate(long unixTimestamp) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("UTC");
        cal.setTimeZone(tz);
        cal.setTimeInMillis(unixTimestamp *1000L);
        return cal.getTime();
    }


    private void requestWeatherForecast(Location location){
        // With no connection no request is made, and the stored forecast is not touched.
        if (!App.getInstance().isOnline()) {
            if (UserLocationService.getInstance() != null) {
                UserLocationService.getInstance().updateNotification(App.getInstance().getApplicationContext().getString(R.string.no_internet_connection));
            }
            return;
        }

        // The stored forecast is written as null before the request is sent, whatever the
        // request's outcome turns out to be.
        OfflineTv.Weather.save(null);

        Retrofit retrofit = RetrofitFactory.getInstanceJSON("http://api.openweathermap.org/");
        RetrofitServiceOpenWeatherMap mService = retrofit.create(RetrofitServiceOpenWeatherMap.class);
        // The request carries the fix's longitude, latitude and the app language code.
        Call<WeatherResponse> call = mService.getForecast(location.getLongitude(), location.getLatitude(), App.getInstance().getAppLanguage().toString());
        Log.d("WEATHER_LOADING", "Weather loading Alarm");

        call.enqueue(new Callback<WeatherResponse>() {
            @Override
            public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response){
                if (response.isSuccessful()) {
                    // request successful (status code 200, 201)
                    WeatherResponse weatherResponse = response.body();
                    // The response is tagged with the app language, and its city coordinates are
                    // overwritten with the device fix, so later checkDistance calls compare
                    // against where the device was rather than the city position the server sent.
                    weatherResponse.setLanguageCode(App.getInstance().getAppLanguage());
                    weatherResponse.getCity().getCoord().setLatitude(location.getLatitude());
                    weatherResponse.getCity().getCoord().setLongitude(location.getLongitude());
                    OfflineTv.Weather.save(weatherResponse);
                    // Re-reads what was just saved and shows the entry covering now; if none fits,
                    // nothing is shown.
                    updateWeatherDataInNotification();
                } else {
                    // request not successful (like 400,401,403 etc)
                    if (UserLocationService.getInstance() != null) {
                        // An error status and a transport failure both show the same server
                        // message.
                        UserLocationService.getInstance().updateNotification(App.getInstance().getApplicationContext().getString(R.string.server_is_not_response));
                    }
                }
            }

            @Override
            public void onFailure(Call<WeatherResponse> call, Throwable t){
                if (UserLocationService.getInstance() != null) {
                    UserLocationService.getInstance().updateNotification(App.getInstance().getApplicationContext().getString(R.string.server_is_not_response));
                }
            }
        });
    }


    /**
     * Handed to both providers in requestUserLocation; it acts on one fix only.
     */
    public class MyLocationListener implements LocationListener {
        /**
         * Set on the first non-null fix, so a later fix from the other provider does not start a
         * second forecast request.
         */
        private volatile boolean locationHasBeenReceived = false;

        public MyLocationListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            // removeUpdates drops this listener from every provider it was registered with before
            // the forecast request starts.
            if (!locationHasBeenReceived  &&  location != null) {
                locationHasBeenReceived  = true;
                ((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
                requestWeatherForecast(location);
            }
        }

        /**
         * Provider status and enable or disable events are ignored; only the fix matters.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }


        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }
    }
}
