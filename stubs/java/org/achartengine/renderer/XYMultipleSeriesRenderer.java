/* Stand-in for AChartEngine (chart library, not served by the configured registries): chart-wide settings plus one
   XYSeriesRenderer per series (the i-th renderer draws the i-th series). */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike AChartEngine's renderer, whose settings the chart applies when drawing, this stub stores
 * the label, text-size, grid, zoom, title, legend and point-size settings without reading them;
 * only the series renderers, margins and margins colour affect the stub's drawing.
 */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private float axisTitleTextSize;
    private float chartTitleTextSize;
    private float labelsTextSize;
    private float legendTextSize;
    private float pointSize;
    /** 上 左 下 右 */
    private int[] margins = new int[]{20, 30, 10, 20};
    private int xLabels;
    private int yLabels;
    private boolean showGrid;
    private Paint.Align xLabelsAlign;
    private Paint.Align yLabelsAlign;
    private boolean zoomButtonsVisible;
    private float zoomRate;
    private int labelsColor;
    private int xLabelsColor;
    private final Map<Integer, Integer> yLabelsColor = new HashMap<>();
    private String yTitle;
    private int legendHeight;
    private final Map<Integer, Paint.Align> yAxisAlign = new HashMap<>();
    private int marginsColor = Color.TRANSPARENT;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }

    public void setZoomRate(float rate) {
        zoomRate = rate;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor.put(scale, color);
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setLegendHeight(int height) {
        legendHeight = height;
    }

    public void setYAxisAlign(Paint.Align align, int scale) {
        yAxisAlign.put(scale, align);
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }
}
