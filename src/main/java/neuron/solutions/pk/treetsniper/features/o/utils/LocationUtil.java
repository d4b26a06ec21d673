package neuron.solutions.pk.treetsniper.features.o.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's current location, as its location providers last knew it.
 */
public class LocationUtil {
    private final LocationManager locationManager;

    public LocationUtil(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The most accurate last known fix of the enabled providers, or null when there is none.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getAccuracy() < best.getAccuracy()))
                best = location;
        }
        return best;
    }

    /**
     * Whether location is on in a mode that uses GPS (high accuracy or device only), so that it can
     * give a fix.
     */
    public static boolean getLocationMode(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
