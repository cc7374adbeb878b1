package com.lordera.tv.weather;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.lordera.tv.AppTest;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.receiver.WeatherAlarmReceiver;
import com.lordera.tv.services.UserLocationService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weather: in the college window MainActivity starts the location service, whose notification
 * shows the forecast that its weather alarm fetches.
 */
public class WeatherTest extends AppTest {

    public static final String WINDOW_AROUND_NOW = "{\"from_date\":\"2026-01-01\",\"to_date\":\"2030-12-31\","
            + "\"from_time\":\"00:00:00\",\"to_time\":\"23:59:59\",\"location_request_periodicity\":20}";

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

    /** The weather alarm fires and the device reports where it is. */
    private void alarm(Location here) throws Exception {
        fireAlarm(WeatherAlarmReceiver.class);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstAlarmFetchesTheForecastIntoTheNotification() throws Exception {
        server.put("api.example", "common_user/v1/option/1", WINDOW_AROUND_NOW);
        server.put("api.openweathermap.org", "data/2.5/forecast", forecast());
        MainActivity main = startMain();
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(BaseMainActivity.REQUEST_LOCATION_PERMISSION, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        UserLocationService service = startedService(UserLocationService.class);
        assertEquals("Determining the weather…", shown(service));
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
