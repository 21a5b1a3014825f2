// Stand-in for MPAndroidChart's BarChart: a View that draws its data as plain bars around a zero
// line (values inside or above the bars) and can save itself as a JPEG under DCIM. Highlighting,
// shadows, animation and zoom are not done here: those setters do nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BarChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean drawGridBackground = true, drawValueAboveBar = true;
    private int valueTextColor = 0xFF000000;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(BarData data) { this.data = data; invalidate(); }
    public BarData getData() { return data; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    /**
     * The description text is dropped in this stub, while MPAndroidChart draws it on the chart.
     */
    public void setDescription(String description) { }
    public void setHighlightIndicatorEnabled(boolean enabled) { }
    public void setDrawBarShadow(boolean enabled) { }
    public void setStartAtZero(boolean startAtZero) { }
    public void animateY(int durationMillis) { }
    public void setScaleMinima(float scaleX, float scaleY) { }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawGridBackground) canvas.drawColor(0xFFF0F0F0);
        // With no data, this stub leaves only the background, while MPAndroidChart draws its
        // no-data text in the view.
        if (data == null) return;
        float max = 0, min = 0;
        int count = 0;
        for (BarDataSet set : data.getDataSets())
            for (BarEntry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
                min = Math.min(min, e.getVal());
                count = Math.max(count, e.getXIndex() + 1);
            }
        if (count == 0 || max == min) return;
        float w = getWidth() / (float) count, scale = getHeight() * 0.9f / (max - min);
        float zero = getHeight() * 0.05f + max * scale;
        paint.setTextSize(24);
        for (BarDataSet set : data.getDataSets())
            for (BarEntry e : set.getEntries()) {
                float left = e.getXIndex() * w + w * 0.1f, top = Math.min(zero, zero - e.getVal() * scale);
                paint.setColor(set.getColor(e.getXIndex()));
                canvas.drawRect(left, top, left + w * 0.8f, Math.max(zero, zero - e.getVal() * scale), paint);
                paint.setColor(valueTextColor);
                canvas.drawText(String.valueOf(e.getVal()), left, drawValueAboveBar ? top - 4 : top + 24, paint);
            }
    }

    /** Draws the chart into a JPEG named fileName.jpg in the public DCIM folder. */
    public boolean saveToGallery(String fileName, int quality) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            // This stub only writes the file, while MPAndroidChart also adds the saved image to
            // the MediaStore.
            try (OutputStream out = new FileOutputStream(new File(dir, fileName + ".jpg"))) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
