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

import androidx.core.app.ActivityCompat;

import com.lordera.tv.App;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.models.college.CollegeParticipantInfo;
import com.lordera.tv.models.college.UserLocation;
import com.lordera.tv.models.college.UserLocationsInfo;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitServiceVoCrmOrg;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The college location alarm of UserLocationService. Each alarm takes one location fix and keeps
 * it in the user_locations table under the visitor id of the last stored event ticket that has one
 * (0 while there is none). With a visitor id and a connection, all kept locations are sent and,
 * once taken, deleted.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Values of the type column.
     */
    public static final int TYPE_GPS = 0;
    public static final int TYPE_NETWORK = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        boolean finePermission = ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarsePermission = ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // One listener for both providers; only the first fix is kept.
        LocationListener listener = new LocationListener() {
            private boolean received = false;

            @Override
            public void onLocationChanged(Location location) {
                if (!received && location != null) {
                    received = true;
                    saveAndSend(location);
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
        };

        if (coarsePermission && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, null);
        }
        if (finePermission && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, null);
        }
    }

    private static void saveAndSend(Location location) {
        int ticketVisitorId = 0;
        List<CollegeParticipantInfo> tickets = OfflineTv.EventTickets.load();
        if (tickets != null) for (CollegeParticipantInfo ticket : tickets) if (ticket.getVisitorId() != 0) ticketVisitorId = ticket.getVisitorId();
        final int visitorId = ticketVisitorId;
        final DataSource dataSource = new DataSource(App.getInstance());

        UserLocation userLocation = new UserLocation();
        userLocation.setLongitude(location.getLongitude());
        userLocation.setLatitude(location.getLatitude());
        userLocation.setType(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TYPE_GPS : TYPE_NETWORK);
        dataSource.insertLocation(visitorId, userLocation);

        if (visitorId == 0 || !App.getInstance().isOnline()) return;

        // Locations kept before the participant was known now go under their visitor id.
        dataSource.updateUserId(visitorId);
        UserLocationsInfo info = new UserLocationsInfo(visitorId);
        info.setLocations(dataSource.getLocationsFor(visitorId));
        RetrofitFactory.getInstanceJSON(RetrofitServiceVoCrmOrg.ENDPOINT).create(RetrofitServiceVoCrmOrg.class)
                .sendUserLocation(info).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    dataSource.deleteLocations(visitorId);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }
}
