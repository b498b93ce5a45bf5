// Stand-in for the removed Places API of play-services (place picker): only the members this app calls.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

/**
 * Starts a place-picking activity (action "com.google.android.gms.location.places.ui.PICK_PLACE")
 * and reads its result, which carries the extras "place_name", "place_address" (CharSequence),
 * "place_latitude" and "place_longitude" (double).
 */
public class PlacePicker {

    static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    static final String EXTRA_NAME = "place_name";
    static final String EXTRA_ADDRESS = "place_address";
    static final String EXTRA_LATITUDE = "place_latitude";
    static final String EXTRA_LONGITUDE = "place_longitude";

    private PlacePicker() {
    }

    /** Reads the place from a picker result, or returns null if the result holds none. */
    public static Place getPlace(Context context, Intent data) {
        // This stub builds the place from plain extras and gives null when either coordinate is
        // missing, while play-services reads a serialized Place from the result intent.
        if (data == null || !data.hasExtra(EXTRA_LATITUDE) || !data.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        final CharSequence name = data.getCharSequenceExtra(EXTRA_NAME);
        final CharSequence address = data.getCharSequenceExtra(EXTRA_ADDRESS);
        final Place.LatLng latLng = new Place.LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0),
                data.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public Place.LatLng getLatLng() {
                return latLng;
            }

            @Override
            public String toString() {
                return "Place{name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
            }
        };
    }

    public static class IntentBuilder {

        /**
         * Returns the intent that starts the place picker; throws if no installed activity can
         * pick a place.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_PICK_PLACE);
            // This stub only checks that some activity answers the action, and it can throw only
            // the not-available exception. Play-services checks that Google Play services itself
            // is installed and current, and it can also throw the repairable exception.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
            }
            return intent;
        }
    }
}
