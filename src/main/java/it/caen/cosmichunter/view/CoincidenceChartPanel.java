/*
 * Two stacked time-series charts fed from each reading: raw coincidence counts and counts per
 * second. Each chart owns a single series in its own collection, found by its name constant.
 * Points are placed at the device timestamp of the reading.
 */
package it.caen.cosmichunter.view;

import it.caen.cosmichunter.model.AcquisitionData;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeriesCollection;

public class CoincidenceChartPanel extends AbstractChartPanel {

    public static final String COINCIDENCES_SERIES = "coincidences";
    public static final String COUNTS_PER_SECOND = "rate";

    private final TimeSeriesCollection coincidencesCollection = new TimeSeriesCollection();
    /**
     * Kept separate from the counts collection so each chart plots only its own series.
     */
    private final TimeSeriesCollection countsPerSecondCollection;

    public CoincidenceChartPanel() {

        coincidencesCollection.addSeries(createTimeSeries(COINCIDENCES_SERIES));

        countsPerSecondCollection = new TimeSeriesCollection();
        countsPerSecondCollection.addSeries(createTimeSeries(COUNTS_PER_SECOND));

        ChartPanel chartPanel = new ChartPanel(ChartFactory.createTimeSeriesChart("Coincidences", null, "Counts", coincidencesCollection));
        initChart(chartPanel);
        chartPanel.getChart().removeLegend();
        add(chartPanel);

        
        chartPanel = new ChartPanel(ChartFactory.createTimeSeriesChart("Rate", null, "Counts/Second", countsPerSecondCollection));
        initChart(chartPanel);
        chartPanel.getChart().removeLegend();
        add(chartPanel);
    }

    @Override
    public void addAcquisitionData(AcquisitionData data) {
        // Uses the device's dateTime, not the local receive time, as the x position.
        final Second s = parseSecond(data.getDateTime());
        // TimeSeries.add throws SeriesException if a value already exists for that second, so two
        // readings in one second make this fail.
        coincidencesCollection.getSeries(COINCIDENCES_SERIES).add(s, data.getCoincidences());
        
        // Skipping zero acquisition time avoids a division by zero. For example, 120 coincidences
        // over 60 seconds plots 2.0.
        if(data.getAcquisitionTime() != 0) {
            countsPerSecondCollection.getSeries(COUNTS_PER_SECOND).add(s, (double)data.getCoincidences()/data.getAcquisitionTime());
        }
    }

    @Override
    public void clearData() {
        // Empties both series together so the two charts stay aligned.
        coincidencesCollection.getSeries(COINCIDENCES_SERIES).clear();
        countsPerSecondCollection.getSeries(COUNTS_PER_SECOND).clear();
    }

}
