/*
 * Base for the dashboard's time-series chart panels. Subclasses build ChartPanels, pass each
 * through initChart for shared styling and axis setup, and add them. Data values come in through
 * addAcquisitionData and are removed through clearData. Series come from createTimeSeries, which
 * caps item age. parseSecond maps each reading's instant onto a one-second chart period.
 */
package it.caen.cosmichunter.view;

import it.caen.cosmichunter.model.AcquisitionData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

public abstract class AbstractChartPanel extends JPanel {
    
    /**
     * In milliseconds, because the time axis is measured in epoch milliseconds.
     */
    public static final double MINIMUM_RANGE_SIZE = 1000.0 * 60.0 * 10.0; // 10 minutes.
    public static final long MAXIMUM_ITEM_AGE = 1000L * 60L * 60L * 24L; // 24 hours.
    
    public AbstractChartPanel() {
        // Negative rows with one column stacks each added chart in its own row.
        super(new GridLayout(-1, 1));
    }
    
    public abstract void addAcquisitionData(AcquisitionData data);
    
    public abstract void clearData();
    
    /**
     * Expects a chart whose plot is an XYPlot with a NumberAxis range axis, as the cast below
     * requires.
     */
    protected void initChart(final ChartPanel chartPanel) {
        chartPanel.setPreferredSize(new Dimension(640, 200));
        final XYPlot plot = chartPanel.getChart().getXYPlot();
        plot.setBackgroundPaint(Color.getHSBColor(0.0f, 0.0f, 0.05f));
        
        final Color gridColor = Color.getHSBColor(0.0f, 0.0f, 0.25f);
        plot.setDomainMinorGridlinePaint(gridColor);
        plot.setDomainGridlinePaint(gridColor);
        plot.setRangeMinorGridlinePaint(gridColor);
        plot.setRangeGridlinePaint(gridColor);
        
        final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        plot.setRenderer(renderer);
        // With auto-population off, every series uses the single 3-pixel default stroke instead of
        // per-series strokes.
        renderer.setAutoPopulateSeriesStroke(false);
        renderer.setDefaultStroke(new BasicStroke(3.0f));
        
        
        final ValueAxis xAxis = plot.getDomainAxis();
        
        
        // Seeds the time axis with the ten minutes ending now, so an empty chart still shows a
        // sensible window.
        double upper = System.currentTimeMillis();
        double lower = upper - MINIMUM_RANGE_SIZE;
        
        xAxis.setAutoRange(true);
        xAxis.setAutoRangeMinimumSize(MINIMUM_RANGE_SIZE);
        // false keeps auto-range on, so later data moves the window, while the minimum size keeps
        // at least ten minutes visible.
        xAxis.setRange(new Range(lower, upper), false, true);
        
        final NumberAxis yAxis = (NumberAxis)plot.getRangeAxis();
        yAxis.setAutoRange(true);
        yAxis.setAutoRangeIncludesZero(true);
    }
    
    protected TimeSeries createTimeSeries(String name) {
        final TimeSeries series = new TimeSeries(name);
        // The age counts periods, here seconds, so items older than 24 hours are dropped.
        series.setMaximumItemAge(MAXIMUM_ITEM_AGE / 1000L);
        return series;
    }
    
    /**
     * Converts in the system zone and drops sub-second precision. Two instants within the same
     * second therefore map to the same period.
     */
    protected static Second parseSecond(Instant i) {
        final LocalDateTime ldt = i.atZone(ZoneId.systemDefault()).toLocalDateTime();
        return new Second(
                ldt.getSecond(),
                ldt.getMinute(),
                ldt.getHour(),
                ldt.getDayOfMonth(),
                ldt.getMonthValue(),
                ldt.getYear());
    }
    
}
