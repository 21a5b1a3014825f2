// Stand-in for Google Play services Maps' UiSettings: keeps the flags the app sets.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Every flag starts false here, while in Google Maps the zoom and rotate gestures start
     * enabled.
     */
    private boolean zoomControls, zoomGestures, rotateGestures, myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
}
