// Stand-in for Google Play services Maps' Marker: what GoogleMap.addMarker made from its options.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setIcon(BitmapDescriptor icon) { options.icon(icon); }
    public LatLng getPosition() { return options.getPosition(); }
    public String getTitle() { return options.getTitle(); }
    public String getSnippet() { return options.getSnippet(); }
    public BitmapDescriptor getIcon() { return options.getIcon(); }
}
