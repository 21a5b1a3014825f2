package com.welrador.stb.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Dernière position connue de l'appareil, lue à la construction auprès du GPS puis du réseau.
 * Sans position (fournisseurs éteints ou permission refusée), canGetLocation() est faux et les
 * coordonnées valent 0.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // permission de localisation non accordée
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
