/* Stand-in for AChartEngine (chart library, not served by the configured registries): a titled series of (time, value) points. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {
    private final String title;
    private final List<Double> xs = new ArrayList<>();
    private final List<Double> ys = new ArrayList<>();

    public TimeSeries(String title) {
        this.title = title;
    }

    public synchronized void add(Date x, double y) {
        xs.add((double) x.getTime());
        ys.add(y);
    }

    public String getTitle() {
        return title;
    }

    public synchronized int getItemCount() {
        return xs.size();
    }

    /** 时间, 毫秒 */
    public synchronized double getX(int index) {
        return xs.get(index);
    }

    public synchronized double getY(int index) {
        return ys.get(index);
    }
}
