/*
 * Plots four environment readings over time: pressure, altitude, humidity and temperature. Each is
 * a separate chart, and the charts are stacked in one column. Each reading has its own collection
 * with one named series, so each chart keeps its own value axis and unit. addAcquisitionData
 * splits one record into the four series under a shared second-resolution time key. clearData
 * empties the series but keeps the charts. Series are looked up by the public name constants, so
 * those constants must match the names used at construction.
 */
package it.caen.cosmichunter.view;

import it.caen.cosmichunter.model.AcquisitionData;

import java.awt.GridLayout;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeriesCollection;

public class EnvironmentChartPanel extends AbstractChartPanel {

    /** series name. */
    public static final String PRESSURE_SERIES = "pressure";

    /** series name. */
    public static final String HUMIDITY_SERIES = "humidity";

    /** series name. */
    public static final String ALTITUDE_SERIES = "altitude";


    /** series name. */
    public static final String TEMPERATURE_SERIES = "temperature";


    private final TimeSeriesCollection pressureCollection;


    private final TimeSeriesCollection humidityCollection;

    private final TimeSeriesCollection altitudeCollection;


    private final TimeSeriesCollection temperatureCollection;
    /**
     * Constructor.
     */
    public EnvironmentChartPanel() {

        // Zero rows and one column stack the four charts vertically at equal height.
        setLayout(new GridLayout(0, 1));

        pressureCollection = new TimeSeriesCollection();
        pressureCollection.addSeries(createTimeSeries(PRESSURE_SERIES));

        altitudeCollection = new TimeSeriesCollection();
        altitudeCollection.addSeries(createTimeSeries(ALTITUDE_SERIES));

        humidityCollection = new TimeSeriesCollection();
        humidityCollection.addSeries(createTimeSeries(HUMIDITY_SERIES));

        temperatureCollection= new TimeSeriesCollection();
        temperatureCollection.addSeries(createTimeSeries(TEMPERATURE_SERIES));

        ChartPanel chartPanel = new ChartPanel(ChartFactory.createTimeSeriesChart("Pressure", null, "hPa", pressureCollection));
        initChart(chartPanel);
        // Each chart holds a single series, so a legend would only repeat what the title already
        // says.
        chartPanel.getChart().removeLegend();
        add(chartPanel);

        chartPanel = new ChartPanel(ChartFactory.createTimeSeriesChart("Altitude", null, "m", altitudeCollection));
        initChart(chartPanel);
        chartPanel.getChart().removeLegend();
        add(chartPanel);


        chartPanel = new ChartPanel(ChartFactory.createTimeSeriesChart("Humidity", null, "g/m3", humidityCollection));
        initChart(chartPanel);
        chartPanel.getChart().removeLegend();
        add(chartPanel);

        chartPanel = new ChartPanel(ChartFactory.createTimeSeriesChart("Temperature", null, "\u2103", temperatureCollection));
        initChart(chartPanel);
        chartPanel.getChart().removeLegend();
        add(chartPanel);
    }

    @Override
    public void addAcquisitionData(AcquisitionData data) {
       // The four points share this one time key, taken from the record's timestamp.
       Second s = parseSecond(data.getDateTime());

        // TimeSeries.add throws a SeriesException if the series already holds a point for that
        // second. A second record within the same second is therefore refused.
        pressureCollection.getSeries(PRESSURE_SERIES).add(s, data.getPressure());
        humidityCollection.getSeries(HUMIDITY_SERIES).add(s, data.getHumidity());
        temperatureCollection.getSeries(TEMPERATURE_SERIES).add(s, data.getTemperature());
        altitudeCollection.getSeries(ALTITUDE_SERIES).add(s, data.getAltitude());
    }

    @Override
    public void clearData() {
        // Only data points are removed. The series stay attached to their charts, so new data can
        // be added straight afterwards.
        pressureCollection.getSeries(PRESSURE_SERIES).clear();
        humidityCollection.getSeries(HUMIDITY_SERIES).clear();
        temperatureCollection.getSeries(TEMPERATURE_SERIES).clear();
        altitudeCollection.getSeries(ALTITUDE_SERIES).clear();
    }
}
