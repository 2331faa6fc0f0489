/*
 * Covers what becomes of acquired data. Completed cycles are charted, runs are saved as CSV files
 * and the altitude correction is typed in and applied. It also covers the clock synchronization,
 * the debug communication log and the accelerometer data format. Each test starts its own device
 * and app with the options it needs, and the helpers click control panel buttons by text and wait
 * on the model. After each test the system properties a test may set are cleared before closing,
 * so they do not leak into later tests.
 */
package it.caen.cosmichunter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.caen.cosmichunter.controller.PropertiesService;
import it.caen.cosmichunter.model.AcquisitionData;
import it.caen.cosmichunter.view.CommunicationLogPanel;

import java.awt.Container;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.NumberFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFileChooser;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AcquisitionDataTest {

    private CosmicHunter app;
    private Gui.Device device;

    @AfterEach
    void close() throws Exception {
        System.clearProperty("debug");
        System.clearProperty("acquisitiondata.mode");
        Gui.close(app, device);
    }

    private void start() {
        Gui.click(app.getView().getDashboardPanel().getControlPanel(), "Start");
        Gui.waitFor("running", () -> app.getModel().isRunning());
    }

    private void stop() {
        Gui.click(app.getView().getDashboardPanel().getControlPanel(), "Stop");
        Gui.waitFor("stopped", () -> !app.getModel().isRunning());
    }

    /**
     * Waits until the model's list of completed cycle data holds at least count entries.
     */
    private void completedCycles(int count) {
        Gui.waitFor(count + " cycles", () -> app.getModel().getAcquisitionData().size() >= count);
    }

    /** Every time series of the charts in the container. */
    private static List<TimeSeries> series(Container container) {
        // Every child of the container is cast to ChartPanel. Series are collected by component
        // order and then by dataset order, and the tests index into that order.
        List<TimeSeries> series = new ArrayList<>();
        for (var component : container.getComponents()) {
            var dataset = (TimeSeriesCollection) ((ChartPanel) component).getChart().getXYPlot().getDataset();
            series.addAll(dataset.getSeries());
        }
        return series;
    }

    private static List<Path> csvFiles(Path folder) {
        // Sorted by name, and the tests take index 0 as the first run's file.
        try (Stream<Path> files = Files.list(folder)) {
            return files.sorted().collect(Collectors.toList());
        } catch (IOException e) {
            // Rethrown unchecked so the helper can be called inside waitFor lambdas.
            throw new UncheckedIOException(e);
        }
    }

    /** Answers the folder chooser of the Select Folder button with this folder. */
    private void selectFolder(Path folder) {
        var panel = app.getView().getConfigurationPanel().getDataPersistencePanel().getFileSelectionPanel();
        // The chooser is answered on the event thread. The wait then ensures the panel's label
        // shows the folder before the test goes on.
        Gui.click(panel.getButton());
        var dialog = Gui.dialog("Open");
        JFileChooser chooser = Gui.find(dialog, JFileChooser.class, c -> true);
        Gui.onEdt(() -> {
            chooser.setSelectedFile(folder.toFile());
            chooser.approveSelection();
        });
        Gui.waitFor("folder label", () -> panel.getLabel().getText().equals(folder.toString()));
    }

    /** Each completed cycle is read and charted; a new connection clears the charts. */
    @Test
    void completedCyclesAreCharted() throws Exception {
        device = Gui.device("--speed=600");
        app = Gui.start();
        Gui.connect(app, device.port);
        start();
        // Two cycles are needed, because every series must hold at least two items.
        completedCycles(2);

        var view = app.getView();
        List<TimeSeries> all = new ArrayList<>(series(view.getCoincidenceChartPanel()));
        all.addAll(series(view.getTileChartPanel()));
        all.addAll(series(view.getEnvironmentChartPanel()));
        // Nine series in all across the coincidence, tile and environment charts.
        assertEquals(9, all.size());
        all.forEach(s -> assertTrue(s.getItemCount() >= 2, s.getKey().toString()));
        AcquisitionData first = app.getModel().getAcquisitionData().get(0);
        assertEquals(first.getCoincidences(), all.get(0).getValue(0).intValue());
        // Series 1 is coincidences divided by acquisition time, so 120 coincidences over 60 give
        // 2.0.
        assertEquals((double) first.getCoincidences() / first.getAcquisitionTime(), all.get(1).getValue(0).doubleValue(), 1e-9);
        assertEquals(first.getACounts(), all.get(2).getValue(0).intValue());
        // Series 6 holds the altitude, compared as a float.
        assertEquals(first.getAltitude(), all.get(6).getValue(0).floatValue());

        Gui.click(view.getDashboardPanel().getControlPanel(), "Disconnect");
        Gui.waitFor("disconnected", () -> !app.getModel().isConnected());
        Gui.connect(app, device.port);
        // The same series objects are checked after reconnecting, so the charts are emptied in
        // place.
        all.forEach(s -> assertEquals(0, s.getItemCount()));
    }

    /** The check box and folder are saved and read back; each run writes its own CSV file. */
    @Test
    void runsAreSavedAsCsv() throws Exception {
        // The folder is created under target and made absolute, since the folder label and saved
        // property are compared with its full path.
        Path folder = Files.createTempDirectory(Paths.get("target"), "csv").toAbsolutePath();
        device = Gui.device("--speed=600");
        app = Gui.start();
        var panel = app.getView().getConfigurationPanel().getDataPersistencePanel();
        // Saving is switched on and the folder chosen before connecting, so the first run already
        // writes a file.
        Gui.click(panel.getEnableCheckBox());
        Gui.waitFor("saving enabled", () -> app.getModel().isDataSavingEnabled());
        selectFolder(folder);
        Gui.connect(app, device.port);

        start();
        // While running, neither the check box nor the folder button can be used.
        assertFalse(panel.getEnableCheckBox().isEnabled());
        assertFalse(panel.getFileSelectionPanel().getButton().isEnabled());
        completedCycles(2);
        stop();
        // Waiting over one second makes the two runs start in different seconds.
        Gui.sleep(1100);
        start();
        Gui.waitFor("second file", () -> csvFiles(folder).size() == 2);
        stop();

        List<String> lines = Files.readAllLines(csvFiles(folder).get(0));
        // Names are cosmichunter_ followed by 14 digits.
        assertTrue(csvFiles(folder).get(0).getFileName().toString().matches("cosmichunter_\\d{14}\\.csv"));
        assertEquals("Serial Number,Firmware Version,Date/Time,Coincidence Mode,Acquisition Time,Coincidences,"
                + "Tile-A,Tile-B,Tile-C,Hits Per Minute,Pressure,Altitude,Temperature,Humidity", lines.get(0));
        assertTrue(lines.size() >= 3);
        String[] row = lines.get(1).split(",");
        // Column 0 is the device's serial number and column 3 the coincidence mode.
        assertEquals("1234", row[0]);
        assertEquals("ABC", row[3]);
        // Hits per minute is coincidences over acquisition time times 60: 30 coincidences over 60
        // give 30.0.
        float perMinute = Float.parseFloat(row[5]) / Integer.parseInt(row[4]) * 60f;
        assertEquals(perMinute, Float.parseFloat(row[9]), 0.01f);

        // The check box saves its state with the folder; the next start reads both back.
        for (String saved : new String[] {"false", "true"}) {
            Gui.click(panel.getEnableCheckBox());
            Gui.waitFor("saved", () -> saved.equals(PropertiesService.getInstance().getProperties().getProperty("data.persistence.enabled")));
        }
        assertEquals(folder.toString(), PropertiesService.getInstance().getProperties().getProperty("data.persistence.folder"));
        // A fresh instance reads the saved state back into its panel.
        CosmicHunter again = new CosmicHunter();
        var loaded = again.getView().getConfigurationPanel().getDataPersistencePanel();
        assertTrue(loaded.getEnableCheckBox().isSelected());
        assertEquals(folder.toString(), loaded.getFileSelectionPanel().getLabel().getText());
    }

    /** The altitude typed sets the offset, which is shown, saved and added to later altitudes. */
    @Test
    void altitudeCorrectionOffsetsAltitudes() throws Exception {
        device = Gui.device();
        app = Gui.start();
        var button = app.getView().getConfigurationPanel().getAltitudeConfigurationPanel().getButton();
        // Before connecting the button only brings a Warning dialog, which is answered.
        Gui.click(button);
        Gui.answer("Warning");
        Gui.connect(app, device.port);

        // A blank entry and the non-number "high" must both leave the correction at 0; an error
        // dialog is checked only for "high".
        for (String typed : new String[] {" ", "high", "500"}) {
            Gui.click(button);
            var dialog = Gui.dialog("Input");
            Gui.onEdt(() -> Gui.find(dialog, JTextField.class, f -> true).setText(typed));
            Gui.click(dialog, "OK");
            Gui.waitFor("input closed", () -> !dialog.isShowing());
            if (typed.equals("high")) {
                assertTrue(Gui.answer("Error").contains("Invalid value"));
            }
            if (!typed.equals("500")) {
                assertEquals(0f, app.getModel().getAltitudeCorrection());
            }
        }
        float offset = app.getModel().getAltitudeCorrection();
        // The offset is 500 minus the device's altitude reading, so it exceeds 300 whenever that
        // reading is below 200.
        assertTrue(offset > 300, "offset " + offset);
        // The expected label has exactly one decimal in the default locale, e.g. 380.0.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(1);
        assertTrue(Gui.labels(app.getView().getConfigurationPanel().getAltitudeConfigurationPanel()).contains(format.format(offset)));
        assertEquals(Float.toString(offset), PropertiesService.getInstance().getProperties().getProperty("altitude.correction"));
        AcquisitionData before = app.getModel().getAcquisitionStatus();
        // A status newer than the change is needed before its altitude can show the offset.
        Gui.waitFor("later status", () -> app.getModel().getAcquisitionStatus() != before);
        // Reading plus offset should give back the 500 typed, within 2.
        assertEquals(500f, app.getModel().getAcquisitionStatus().getAltitude(), 2f);

        CosmicHunter again = new CosmicHunter();
        assertEquals(offset, again.getModel().getAltitudeCorrection());
    }

    /** Synchronize sets the device clock to the computer's. */
    @Test
    void synchronizeSetsTheDeviceClock() throws Exception {
        // The device starts with its clock offset from the computer's, so the sync has something
        // to correct.
        device = Gui.device("--clock-offset=-7200");
        app = Gui.start();
        Gui.connect(app, device.port);
        var panel = app.getView().getConfigurationPanel().getDateTimeConfigurationPanel();
        Gui.click(panel.getButton());
        assertEquals("Time and date have been set", Gui.answer("Success"));

        var format = DateTimeFormatter.ofPattern("HH:mm:ss dd/MM/yyyy");
        // Label 0 shows the computer's time and label 1 the device's. Up to two seconds apart are
        // allowed because the two may update at different moments.
        Gui.waitFor("device time follows", () -> {
            List<String> labels = Gui.labels(panel);
            var computer = LocalDateTime.parse(labels.get(0).substring("Computer: ".length()), format);
            var shown = LocalDateTime.parse(labels.get(1).substring("Device: ".length()), format);
            return Math.abs(Duration.between(computer, shown).getSeconds()) <= 2;
        });
    }

    /** With -Ddebug=true each command and answer is logged, scrolled to the end; Clear empties it. */
    @Test
    void communicationLogShowsTheExchange() throws Exception {
        // Set before starting, since the view decides at construction whether to add the log tab.
        System.setProperty("debug", "true");
        device = Gui.device();
        app = Gui.start();
        CommunicationLogPanel log = app.getView().getCommunicationLogPanel();
        Gui.connect(app, device.port);
        JTabbedPane tabs = Gui.find(app.getView().getMainFrame(), JTabbedPane.class, t -> true);
        // The log tab is selected so its scroll pane is laid out and scrolls.
        Gui.onEdt(() -> tabs.setSelectedComponent(log));
        JTextArea text = Gui.find(log, JTextArea.class, t -> true);
        // The log starts with the "e" command and the device's answer lines: mode, integration
        // time, firmware and serial number.
        assertTrue(text.getText().startsWith("e\nCoincidence ABC\nIntegration Time 30m\nFirmware version 1.0\nSerial Number 1234\n"));
        // Later polls appear as "d" followed by a status line that starts with the serial number.
        Gui.waitFor("a status", () -> text.getText().contains("\nd\n1234 ; "));

        JScrollBar bar = Gui.find(log, JScrollPane.class, p -> true).getVerticalScrollBar();
        // Waits until the log is at least 60 units taller than the view, so being at the bottom
        // means it has been scrolled.
        Gui.waitFor("a log longer than the view", () -> bar.getMaximum() > bar.getVisibleAmount() + 60);
        Gui.sleep(1200);
        // Value plus visible amount equal to the maximum means the view rests at the bottom; it is
        // read on the event thread.
        Gui.onEdt(() -> assertEquals(bar.getMaximum(), bar.getValue() + bar.getVisibleAmount()));

        Gui.click(log, "Clear");
        Gui.waitFor("cleared", () -> !text.getText().contains("Serial Number"));
    }

    /** The accelerometer format is read, charted and saved. */
    @Test
    void accelerometerFormatWorks() throws Exception {
        // Both the app and the device are set to the accelerometer format before anything starts.
        System.setProperty("acquisitiondata.mode", "accelerometer");
        Path folder = Files.createTempDirectory(Paths.get("target"), "csv").toAbsolutePath();
        device = Gui.device("--accelerometer", "--speed=600");
        // Saving is enabled through start-up properties here rather than through the panel.
        app = Gui.start("data.persistence.enabled=true", "data.persistence.folder=" + folder);
        Gui.connect(app, device.port);
        start();
        completedCycles(2);
        stop();

        AcquisitionData status = app.getModel().getAcquisitionStatus();
        // A raw status in this format has 18 fields separated by ';'.
        assertEquals(18, status.getRawData().split(";").length);
        assertTrue(status.getRunning() != null && status.getCycle() >= 2, "statuses keep coming");
        AcquisitionData cycle = app.getModel().getAcquisitionData().get(0);
        // The first cycle's altitude and temperature must fall in plausible ranges: 120 ± 20 and
        // 22 ± 5.
        assertEquals(120f, cycle.getAltitude(), 20f);
        assertEquals(22f, cycle.getTemperature(), 5f);
        // The environment chart's second series must still receive values in this format.
        assertTrue(series(app.getView().getEnvironmentChartPanel()).get(1).getItemCount() >= 2);
        List<String> lines = Files.readAllLines(csvFiles(folder).get(0));
        assertTrue(lines.size() >= 3);
        assertEquals("ABC", lines.get(1).split(",")[3]);
    }
}
