/* Stand-in for AChartEngine (chart library, not served by the configured registries): point marker styles used by the app. */
package org.achartengine.chart;

public enum PointStyle {
    POINT
}
