// Stand-in for Huawei Map Kit's BitmapDescriptorFactory.
package com.huawei.hms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
