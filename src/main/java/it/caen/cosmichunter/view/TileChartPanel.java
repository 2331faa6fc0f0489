/*
 * Plots the three tile counters as three lines on one shared time chart, with a legend to tell
 * them apart. addAcquisitionData adds each record's three counts under one second-resolution time
 * key. clearData empties the series while the chart stays in place.
 */
package it.caen.cosmichunter.view;

import it.caen.cosmichunter.model.AcquisitionData;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Chart showing tile data.
 */
public class TileChartPanel extends AbstractChartPanel {


    /** series name. */
    public static final String A_COUNT_SERIES = "Tile A Counts";


    /** series name. */
    public static final String B_COUNT_SERIES = "Tile B Counts";


    /** series name. */
    public static final String C_COUNT_SERIES = "Tile C Counts";


    /** series data collection. */
    private final TimeSeriesCollection tileCollection;

    /**
     * Constructor.
     */
    public TileChartPanel() {
        tileCollection = new TimeSeriesCollection();
        // The order of adding sets each series' index in the collection, which fixes its default
        // colour and its place in the legend.
        tileCollection.addSeries(createTimeSeries(A_COUNT_SERIES));
        tileCollection.addSeries(createTimeSeries(B_COUNT_SERIES));
        tileCollection.addSeries(createTimeSeries(C_COUNT_SERIES));

        ChartPanel chartPanel = new ChartPanel(ChartFactory.createTimeSeriesChart("Tiles", null, "Counts", tileCollection));
        initChart(chartPanel);
        add(chartPanel);
    }

    @Override
    public void addAcquisitionData(AcquisitionData data) {
        Second s = parseSecond(data.getDateTime());
        // TimeSeries.add throws a SeriesException for a second already present in a series, so
        // each series keeps at most one point per second.
        tileCollection.getSeries(A_COUNT_SERIES).add(s, data.getACounts());
        tileCollection.getSeries(B_COUNT_SERIES).add(s, data.getBCounts());
        tileCollection.getSeries(C_COUNT_SERIES).add(s, data.getCCounts());
    }

    @Override
    public void clearData() {
        // Only the points go; the series stay in the collection, so later lookups by name still
        // find them.
        tileCollection.getSeries(A_COUNT_SERIES).clear();
        tileCollection.getSeries(B_COUNT_SERIES).clear();
        tileCollection.getSeries(C_COUNT_SERIES).clear();
    }

}
