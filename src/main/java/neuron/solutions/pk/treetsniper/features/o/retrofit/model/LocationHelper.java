/*
 * An immutable latitude and longitude pair, set once in the constructor.
 */
package neuron.solutions.pk.treetsniper.features.o.retrofit.model;

public class LocationHelper {
    private final double latitude;
    private final double longitude;

    /**
     * Values are stored as given; nothing checks their range.
     */
    public LocationHelper(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
