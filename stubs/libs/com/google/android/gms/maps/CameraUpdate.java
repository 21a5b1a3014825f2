// Stand-in for Google Play services Maps' CameraUpdate: either a camera position or a box to fit.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final CameraPosition position;
    final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        this.position = position;
        this.bounds = bounds;
    }

    // A box is centred on, keeping the current zoom (no view size to fit it into here).
    CameraPosition applyTo(CameraPosition from) {
        return position != null ? position
                : new CameraPosition(bounds.getCenter(), from.zoom, from.tilt, from.bearing);
    }
}
