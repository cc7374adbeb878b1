package com.lordera.tv.weather;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.lordera.tv.AppTest;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.receiver.WeatherAlarmReceiver;
import com.lordera.tv.services.UserLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J7 weather: the location service's notification shows the forecast that the weather alarm fetches.
 * Nothing in the program starts UserLocationService, so the test creates it (as the platform would)
 * once MainActivity has stored the periodicity that gates it, and fires the alarm's receiver.
 */
public class WeatherTest extends AppTest {

    private static String forecast() {
        long now = System.currentTimeMillis() / 1000;
        return "{\"city\":{\"name\":\"Town\",\"country\":\"UA\",\"coord\":{\"lat\":1,\"lon\":2}},\"list\":["
                + "{\"dt\":" + (now - 3600) + ",\"main\":{\"temp\":21.8},\"weather\":[{\"description\":\"clear sky\",\"icon\":\"01d\"}]},"
                + "{\"dt\":" + (now + 7200) + ",\"main\":{\"temp\":15.2},\"weather\":[{\"description\":\"rain\",\"icon\":\"10d\"}]}]}";
    }

    private static String shown(UserLocationService service) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The alarm fires and the device reports where it is. */
    private void alarm(Location here) {
        Context context = context();
        new WeatherAlarmReceiver().onReceive(context, new Intent(context, WeatherAlarmReceiver.class));
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alarmFetchesTheForecastIntoTheNotification() throws Exception {
        server.put("api.example", "common_user/v1/option/1", "{\"location_request_periodicity\":60}");
        server.put("api.openweathermap.org", "data/2.5/forecast", forecast());
        startMain();
        waitFor(() -> context().getSharedPreferences("COLLEGE_TIME_INTERVAL", Context.MODE_PRIVATE)
                .getInt("COLLEGE_LOCATION_REQUEST_PERIODICITY", 0) == 60);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        UserLocationService service = Robolectric.setupService(UserLocationService.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.45);
        here.setLongitude(30.52);

        // without a connection the notification says so
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        alarm(here);
        assertEquals("No internet connection", shown(service));

        // online: the forecast slot covering now is shown and kept with the device's position
        shadowOf(connectivity).setActiveNetworkInfo(network);
        alarm(here);
        waitFor(() -> "21°C - clear sky".equals(shown(service)));
        assertEquals(50.45, OfflineTv.Weather.load().getCity().getCoord().getLatitude(), 1e-9);
    }
}
