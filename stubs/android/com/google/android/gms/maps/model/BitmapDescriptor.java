/*
 * Stand-in for the maps library, which no package registry serves: it keeps what it is given and
 * draws no map.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
