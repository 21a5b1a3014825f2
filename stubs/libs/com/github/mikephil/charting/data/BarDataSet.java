// Stand-in for MPAndroidChart's BarDataSet: entries, a label and the bar colours (cycled by x index).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {0xFF8CEAFF};

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) { this.colors = colors; }
    public int getColor(int index) { return colors[index % colors.length]; }
    public List<BarEntry> getEntries() { return entries; }
    public String getLabel() { return label; }
}
