// Stand-in for Google Play services Maps' SupportMapFragment: a Fragment whose view draws the
// markers of its GoogleMap as dots on a plain background; getMapAsync hands that map over on the
// main thread. getMap() is a test hook.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() { return map; }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new View(getContext()) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(0xFFE5E3DF);
                double s = 90, n = -90, w = 180, e = -180;
                for (Marker m : map.getMarkers()) {
                    LatLng p = m.getPosition();
                    s = Math.min(s, p.latitude); n = Math.max(n, p.latitude);
                    w = Math.min(w, p.longitude); e = Math.max(e, p.longitude);
                }
                paint.setColor(0xFFD32F2F);
                for (Marker m : map.getMarkers()) {
                    LatLng p = m.getPosition();
                    // The camera and icons are ignored: the markers' box is stretched over the
                    // view as red dots, unlike Google Maps, which draws each icon where the camera
                    // puts it.
                    float x = (float) (getWidth() * (0.1 + 0.8 * (p.longitude - w) / (e - w + 1e-9)));
                    float y = (float) (getHeight() * (0.9 - 0.8 * (p.latitude - s) / (n - s + 1e-9)));
                    canvas.drawCircle(x, y, 8, paint);
                }
            }
        };
        return map.view;
    }
}
