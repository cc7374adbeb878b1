/*
 * Keeps a foreground notification that first says the weather is being determined and later shows
 * the current forecast line. onCreate reads a period in minutes from preferences and stops itself
 * when it is zero or less. Otherwise it schedules a repeating AlarmReceiver broadcast, then a
 * three-hourly WeatherAlarmReceiver broadcast aligned to the stored forecast. Aligning that alarm
 * also picks the forecast slot for the current time and pushes it into the notification. The
 * static checkDistance path runs without an instance: it asks for one location fix and calls
 * WeatherShower.refreshWeather only when the device has moved beyond a distance set in
 * preferences.
 */
package com.lordera.tv.services;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.interfaces.WeatherShower;
import com.lordera.tv.models.weather.Coordinate;
import com.lordera.tv.models.weather.WeatherForecast;
import com.lordera.tv.models.weather.WeatherResponse;
import com.lordera.tv.receiver.AlarmReceiver;
import com.lordera.tv.receiver.WeatherAlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Foreground service that fires a location alarm every alarmPeriodicity minutes and a weather
 * alarm every three hours, and shows the current forecast in its notification.
 */
public class UserLocationService extends Service {

    /**
     * The location alarm's manager and broadcast are set in onCreate and replaced by
     * updateAlarmPeriodicity. Both stay null when onCreate stops early.
     */
    private AlarmManager locationAlarmManager;
    private PendingIntent pendingIntent;

    /**
     * Set only by startWeatherAlarmManager; a non-null manager means the weather alarm has already
     * been scheduled.
     */
    private AlarmManager weatherAlarmManager;
    private PendingIntent weatherPendingIntent;

    /**
     * Period in minutes. For example, 15 gives an alarm interval of 15 * 60 * 1000 = 900000 ms.
     */
    private int alarmPeriodicity;
    /**
     * onCreate and updateNotification both use this ID, so each forecast update replaces the same
     * foreground notification instead of adding a new one.
     */
    public static final int SERVICE_NOTIFICATION_ID = 2017;

    /**
     * Holds the most recently created instance; it is null until onCreate has run once.
     */
    private static UserLocationService userLocationService;

    public static UserLocationService getInstance() {
        return userLocationService;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        SharedPreferences prefSettings = App.getInstance().
                getSharedPreferences("COLLEGE_TIME_INTERVAL", Context.MODE_PRIVATE);
        // Assigned before the periodicity check, so getInstance returns this instance even when
        // onCreate then stops the service.
        userLocationService = this;
        alarmPeriodicity = prefSettings.getInt("COLLEGE_LOCATION_REQUEST_PERIODICITY", 0);

        // Zero is also the default when the preference is missing. In that case the service stops
        // before any notification or alarm exists, which is why onDestroy checks both managers for
        // null.
        if (alarmPeriodicity <= 0) {
            stopSelf();
            return;
        }

        String channelId = getString(R.string.notification_channel_id_for_services);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_weather))
                .setSmallIcon(R.drawable.ic_stat_message)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.determining_weather)))
                .setAutoCancel(false)
                .setContentText(getString(R.string.determining_weather));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on. There the channel must be created before
        // startForeground posts a notification on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "TV Location Service";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        startForeground(SERVICE_NOTIFICATION_ID, mBuilder.build());

        locationAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        // The first trigger is the current time, so AlarmReceiver fires at once and then every
        // alarmPeriodicity minutes. RTC_WAKEUP wakes the device for each alarm.
        locationAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                alarmPeriodicity * 60 * 1000, pendingIntent);

        // Runs after the notification is up. It reads the stored weather and may replace the
        // initial text with the current forecast.
        startWeatherAlarmManager();
    }

    @Override
    public void onDestroy() {
        if (locationAlarmManager != null) {
            locationAlarmManager.cancel(pendingIntent);
        }
        if (weatherAlarmManager != null) {
            weatherAlarmManager.cancel(weatherPendingIntent);
        }
    }

    /**
     * Re-posts the foreground notification with the forecast as both short and expanded text. It
     * uses this service's resources, so it needs a created instance, which is what getInstance
     * supplies to callers.
     */
    public void updateNotification(String forecast) {
        Context context = App.getInstance().getApplicationContext();
        Notification notification = new NotificationCompat.Builder(context,
                getString(R.string.notification_channel_id_for_services))
                .setSmallIcon(R.drawable.ic_stat_weather)
                .setContentTitle(getString(R.string.app_name))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(false)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(forecast))
                .setContentText(forecast).setContentText(forecast)
                .build();

        startForeground(SERVICE_NOTIFICATION_ID, notification);
    }

    /**
     * Re-reads the period preference and reschedules only when it has changed. The old broadcast
     * is cancelled, then the new one starts from the current time. It needs an onCreate that got
     * past the periodicity check, because locationAlarmManager is used without a null check.
     */
    public void updateAlarmPeriodicity() {

        SharedPreferences prefSettings =
                App.getInstance().getSharedPreferences("COLLEGE_TIME_INTERVAL", Context.MODE_PRIVATE);

        int newPeriodicity = prefSettings.getInt("COLLEGE_LOCATION_REQUEST_PERIODICITY", 0);

        if (alarmPeriodicity == newPeriodicity) {
            return;
        }

        locationAlarmManager.cancel(pendingIntent);
        this.alarmPeriodicity = newPeriodicity;
        locationAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

        locationAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                alarmPeriodicity * 60 * 1000, pendingIntent);
    }

    public void startWeatherAlarmManager() {
        // This guard makes repeated calls harmless: only the first call schedules a weather alarm.
        if (weatherAlarmManager != null) {
            return;
        }

        weatherAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, WeatherAlarmReceiver.class);
        weatherPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

        // Starts one 3-hour step before the current forecast slot, plus 30 s. A slot at 12:00:00
        // gives a first alarm at 09:00:30, then every 10800000 ms. Without a stored forecast
        // (getCurrentForecastDate reads its first entry) the first alarm fetches one now.
        long firstWeatherDate = OfflineTv.Weather.load() == null ? System.currentTimeMillis() - 30 * 1000
                : getCurrentForecastDate().getTime() - (3 * 60 * 60 * 1000);

        locationAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                firstWeatherDate + 30 * 1000,
                3 * 60 * 60 * 1000,
                weatherPendingIntent);
    }

    /**
     * Finds the forecast slot that holds the current time and, as a side effect, shows that slot
     * in the notification. Before the first entry it returns the first entry's time. Strictly
     * between entries i and i+1 it returns entry i; after the last entry it returns the last one.
     * With entries at 09:00 and 12:00 and the time 10:15, it returns 09:00. If the time equals an
     * entry exactly, no branch matches, and it returns the current time without updating the
     * notification. It needs a stored WeatherResponse with at least one forecast.
     */
    private Date getCurrentForecastDate() {

        WeatherResponse weatherResponse = OfflineTv.Weather.load();
        Date currentForecastDate = new Date();
        Date firstForecastDate;
        Date nextForecastDate;

        WeatherForecast firstForecast = weatherResponse.getForecasts().get(0);
        firstForecastDate = unixTimestampToDate(firstForecast.getUnixTimestamp());

        if (currentForecastDate.before(firstForecastDate)) {
            updateNotification(getForecastForNotification(firstForecast));
            return firstForecastDate;
        }

        // The bound stops at size - 1 so that get(i + 1) stays in range.
        for (int i = 0; i < weatherResponse.getForecasts().size() - 1; i++) {

            WeatherForecast f1 = weatherResponse.getForecasts().get(i);
            WeatherForecast f2 = weatherResponse.getForecasts().get(i + 1);

            firstForecastDate = unixTimestampToDate(f1.getUnixTimestamp());
            nextForecastDate = unixTimestampToDate(f2.getUnixTimestamp());

            if (currentForecastDate.after(firstForecastDate) &&
                    currentForecastDate.before(nextForecastDate)) {

                updateNotification(getForecastForNotification(f1));
                return firstForecastDate;
            }
        }

        WeatherForecast lastForecast = weatherResponse.getForecasts().get(weatherResponse.getForecasts().size() - 1);
        firstForecastDate = unixTimestampToDate(lastForecast.getUnixTimestamp());
        if (currentForecastDate.after(firstForecastDate)) {
            updateNotification(getForecastForNotification(lastForecast));
            return firstForecastDate;
        }

        return currentForecastDate;
    }

    private String getForecastForNotification(WeatherForecast forecast) {
        // The cast truncates toward zero: 21.8 becomes 21 and -3.6 becomes -3. Only the first
        // description entry is used.
        int temp = (int) forecast.getMainInfo().getTemp();
        String description = forecast.getDescription().get(0).getDescription();

        return temp + App.getInstance().getApplicationContext().getString(R.string.temperature)
                + " - " + description;
    }

    /**
     * Timestamps are in seconds; times 1000 gives milliseconds, so 1500000000 becomes
     * 1500000000000. The UTC zone does not change the instant returned.
     */
    private Date unixTimestampToDate(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(date * 1000);
        return calendar.getTime();
    }

    /**
     * Does nothing without an earlier coordinate or without any location permission. Otherwise it
     * starts a one-shot fix, and MyLocationListener compares the result with oldCoords.
     */
    public static void checkDistance(WeatherShower weatherShower, Coordinate oldCoords) {
        if (oldCoords == null) {
            return;
        }

        if (!locationPermissionsAreGranted()) {
            return;
        }
        requestUserLocation(weatherShower, oldCoords);
    }

    private static boolean locationPermissionsAreGranted() {
        Context context = App.getInstance().getApplicationContext();

        int permFineLoc = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int permCoarseLoc = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        List<String> permissionsList = new ArrayList<>();

        if (permFineLoc != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (permCoarseLoc != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // Returns true when at least one of fine or coarse location is granted. Only when both are
        // missing does the list reach size 2 and the method return false.
        return permissionsList.size() < 2;
    }

    private static void requestUserLocation(WeatherShower weatherShower, Coordinate oldCoos) {

        LocationManager locationManager =
                (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);

        boolean isFineLocationGranted = ActivityCompat.checkSelfPermission(App.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        boolean isCoarseLocationGranted = ActivityCompat.checkSelfPermission(App.getInstance(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        boolean isGPSenabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);  // internal location
        boolean isNETWORKenabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);  // wifi, etc

        MyLocationListener myLocationListener = new MyLocationListener(weatherShower, oldCoos);

        // A provider is asked only when it is enabled and its matching permission is granted, so
        // with coarse permission alone only the network provider runs. Both requests share one
        // listener.
        if (isNETWORKenabled && isCoarseLocationGranted) {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, myLocationListener, null);
        }

        if (isGPSenabled && isFineLocationGranted) {
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocationListener, null);
        }

    }

    /**
     * Both providers feed this one-shot listener. The volatile flag lets only the first non-null
     * fix through; later callbacks return at once.
     */
    public static class MyLocationListener implements LocationListener {

        private WeatherShower weatherShower;
        private volatile boolean locationHasBeenReceived = false;
        private Coordinate oldCoords;

        public MyLocationListener(WeatherShower weatherShower, Coordinate oldCoos) {
            this.weatherShower = weatherShower;
            this.oldCoords = oldCoos;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (locationHasBeenReceived || location == null) {
                return;
            }

            // The flag is set and the listener unregistered before comparing. This drops whichever
            // provider request is still pending, since both use this instance.
            locationHasBeenReceived = true;
            ((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);

            // This Location exists only so distanceTo can be called, and distanceTo returns
            // metres.
            Location oldLocation = new Location("");
            oldLocation.setLatitude(oldCoords.getLatitude());
            oldLocation.setLongitude(oldCoords.getLongitude());

            // The comparison is strict. At the default 5000 m, a move of 5200 m refreshes the
            // weather and a move of exactly 5000 m does not.
            if (location.distanceTo(oldLocation) > getMaxDistance()) {
                weatherShower.refreshWeather(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        /**
         * The value is stored in kilometres and converted to metres, so 5 becomes 5000.0 to match
         * distanceTo.
         */
        private double getMaxDistance() {
            Context context = App.getInstance().getApplicationContext();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int distanceInKilometers = prefs.getInt("MAX_DISTANCE", 5);  // default 5km
            return distanceInKilometers * 1000.0;
        }
    }

}
