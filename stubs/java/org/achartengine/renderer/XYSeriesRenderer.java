/* Stand-in for AChartEngine (chart library, not served by the configured registries): drawing settings of one series. */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private PointStyle pointStyle = PointStyle.POINT;
    private boolean fillPoints;
    private float lineWidth = 1;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Point style and fill are only stored; unlike AChartEngine, no markers are drawn.
     */
    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
