/* Stand-in for AChartEngine (chart library, not served by the configured registries): the series one chart draws, in order. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<TimeSeries> series = new ArrayList<>();

    public synchronized void addSeries(TimeSeries s) {
        series.add(s);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized TimeSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
