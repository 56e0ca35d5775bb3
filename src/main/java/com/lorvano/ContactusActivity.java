/*
 * Shows the school's stored address, with each ",," in it turned into a line break, and, when the
 * session holds parseable coordinates, drops a marker there on the map and zooms the camera to it.
 */
package com.lorvano;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/** The school's address lines, and a map marker where the stored contact details place it. */
public class ContactusActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpScreen also loads userDetails, so it has to run before any userDetails read below.
        setUpScreen(R.layout.activity_contactus, getString(R.string.contactus));
        ((TextView) findViewById(R.id.txtaddress)).setText(userDetails.get("address").replace(",,", "\n"));
        try {
            // A session that never stored the coordinates reads them as "", so parseDouble throws
            // here, before the map is touched.
            LatLng school = new LatLng(Double.parseDouble(userDetails.get("lattitude")),
                    Double.parseDouble(userDetails.get("longttude")));
            GoogleMap map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
            map.addMarker(new MarkerOptions().position(school).title(getString(R.string.contactus)));
            // animateCamera moves the view smoothly to the marker instead of jumping there.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(school, 15));
        } catch (NumberFormatException e) {
            // no contact details synced yet: no marker
        }
    }
}
