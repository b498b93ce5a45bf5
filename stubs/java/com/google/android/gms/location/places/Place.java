// Stand-in for the removed Places API of play-services (place picker): only the members this app calls.
package com.google.android.gms.location.places;

/**
 * A place picked by the user: name, address and coordinates.
 */
public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    /**
     * This stub returns its own nested LatLng, not com.google.android.gms.maps.model.LatLng as the
     * play-services Place does.
     */
    LatLng getLatLng();

    /** Latitude and longitude in degrees. */
    final class LatLng {

        public final double latitude;
        public final double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            return "lat/lng: (" + latitude + "," + longitude + ")";
        }
    }
}
