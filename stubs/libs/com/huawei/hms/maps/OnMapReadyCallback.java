// Stand-in for Huawei Map Kit's OnMapReadyCallback (the real kit is only in Huawei's own Maven repository).
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap huaweiMap);
}
