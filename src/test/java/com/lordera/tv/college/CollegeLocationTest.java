package com.lordera.tv.college;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonElement;
import com.lordera.tv.AppTest;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.models.college.CollegeParticipantInfo;
import com.lordera.tv.receiver.AlarmReceiver;
import com.lordera.tv.services.UserLocationService;
import com.lordera.tv.weather.WeatherTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * In the college window MainActivity starts UserLocationService, whose location alarm posts the
 * fixes under the visitor id of the stored event ticket; outside the window nothing starts.
 */
public class CollegeLocationTest extends AppTest {

    private static final String POSTED = "api/v1.0/summit_visitors_location/post";

    /** The location alarm fires and the device reports where it is. */
    private void alarm(double latitude) throws Exception {
        fireAlarm(AlarmReceiver.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(30.52);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void fixesArePostedUnderTheTicketsVisitor() throws Exception {
        server.put("api.example", "common_user/v1/option/1", WeatherTest.WINDOW_AROUND_NOW);
        // the ticket the registration code brought (CollegeTest walks that screen)
        CollegeParticipantInfo ticket = new com.google.gson.Gson().fromJson(
                "{\"reg_code\":\"GOOD1\",\"ticket_id\":\"4600123\",\"visitor_id\":9}", CollegeParticipantInfo.class);
        ticket.setEventId(5);
        OfflineTv.EventTickets.save(Collections.singletonList(ticket));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        startMain();
        waitFor(() -> context().getSharedPreferences("COLLEGE_TIME_INTERVAL", Context.MODE_PRIVATE)
                .getInt("COLLEGE_LOCATION_REQUEST_PERIODICITY", 0) == 20);
        assertNotNull(startedService(UserLocationService.class));

        // offline the fix is kept, nothing is posted
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        alarm(50.45);
        waitFor(() -> true);
        assertNull(stored("crm.example", POSTED));

        // online the next alarm posts both fixes for visitor 9
        shadowOf(connectivity).setActiveNetworkInfo(network);
        alarm(50.46);
        waitFor(() -> stored("crm.example", POSTED) != null);
        JsonElement sent = stored("crm.example", POSTED).getAsJsonArray().get(0);
        assertEquals(9, sent.getAsJsonObject().get("visitor_id").getAsInt());
        assertEquals(2, sent.getAsJsonObject().getAsJsonArray("data").size());
        assertEquals(50.46, sent.getAsJsonObject().getAsJsonArray("data").get(1).getAsJsonObject().get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void nothingStartsOutsideTheWindow() throws Exception {
        server.put("api.example", "common_user/v1/option/1", "{\"from_date\":\"2020-01-01\",\"to_date\":\"2020-01-31\","
                + "\"from_time\":\"00:00:00\",\"to_time\":\"23:59:59\",\"location_request_periodicity\":20}");
        startMain();
        waitFor(() -> context().getSharedPreferences("COLLEGE_TIME_INTERVAL", Context.MODE_PRIVATE)
                .getInt("COLLEGE_LOCATION_REQUEST_PERIODICITY", 0) == 20);
        assertNull(startedService(UserLocationService.class));
    }
}
