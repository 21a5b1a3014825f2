// Stand-in for Huawei Map Kit's BitmapDescriptor: names the drawable resource of a marker icon.
package com.huawei.hms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
