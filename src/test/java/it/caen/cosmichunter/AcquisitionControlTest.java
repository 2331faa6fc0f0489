/*
 * Drives the dashboard's control panel against a device started with --speed=600, by clicking
 * buttons and choosing combo box items. Each test then waits on the model's acquisition status and
 * checks the commands and answers that were exchanged. Before each test the fixture records every
 * lastCommand and lastAnswer change, then connects. The checks use these records, for example that
 * "s" was sent and "START" came back. After each test the app and device are closed.
 */
package it.caen.cosmichunter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.caen.cosmichunter.controller.ApplicationController.ActionKey;
import it.caen.cosmichunter.model.AcquisitionData;
import it.caen.cosmichunter.model.CoincidenceMode;
import it.caen.cosmichunter.model.IntegrationTime;
import it.caen.cosmichunter.view.ControlPanel;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AcquisitionControlTest {

    private CosmicHunter app;
    /**
     * Test device whose port is passed to the connect step; it is closed with the app after each
     * test.
     */
    private Gui.Device device;
    private ControlPanel controls;
    /** Every command sent and answer read, in order. */
    private final List<String> exchanged = new CopyOnWriteArrayList<>();

    @BeforeEach
    void connect() throws Exception {
        // At this speed a 30 minute cycle lasts 1800 / 600 = 3 seconds, which the integration time
        // test relies on.
        device = Gui.device("--speed=600");
        app = Gui.start();
        // Listeners are added before connecting, so the connection's own commands and answers are
        // recorded too. The list is a copy-on-write one because the listeners may run on another
        // thread while the test reads it.
        app.getModel().addPropertyChangeListener("lastCommand", e -> exchanged.add((String) e.getNewValue()));
        app.getModel().addPropertyChangeListener("lastAnswer", e -> exchanged.add((String) e.getNewValue()));
        Gui.connect(app, device.port);
        controls = app.getView().getDashboardPanel().getControlPanel();
    }

    @AfterEach
    void close() throws Exception {
        Gui.close(app, device);
    }

    private AbstractButton button(String text) {
        // Matches the button text exactly, and text.equals tolerates buttons with no text.
        return Gui.find(controls, AbstractButton.class, b -> text.equals(b.getText()));
    }

    private AcquisitionData status() {
        return app.getModel().getAcquisitionStatus();
    }

    private String acquisitionLabel() {
        return app.getView().getDashboardPanel().getStatusPanel().getAcquisitionStatusLabel().getText();
    }

    private void start() {
        Gui.click(button("Start"));
        // Waits on the model's reported status rather than on the button, so the assertions that
        // follow see a running device.
        Gui.waitFor("device running", () -> status().getRunning());
    }

    /** Each status polled is shown on the dashboard. */
    @Test
    void dashboardShowsEachStatus() {
        var dashboard = app.getView().getDashboardPanel();
        // The device's counts restart at each cycle, so a status is compared with the first of its cycle.
        Map<Integer, AcquisitionData> firstOfCycle = new ConcurrentHashMap<>();
        // Completes only once: later complete calls are ignored, so the status and the labels
        // captured together stay paired.
        var counted = new CompletableFuture<Map.Entry<AcquisitionData, List<String>>>();
        // Registered after the program's own listener, so it sees the dashboard as just updated.
        app.getModel().addPropertyChangeListener("acquisitionStatus", e -> {
            var status = (AcquisitionData) e.getNewValue();
            // computeIfAbsent keeps the first status seen for each cycle number, as the baseline
            // for that cycle.
            var first = firstOfCycle.computeIfAbsent(status.getCycle(), cycle -> status);
            // A status is captured only once its coincidences exceed the cycle's baseline. The
            // labels are read inside the listener so they belong to that status and not a later
            // one.
            if (status.getCoincidences() > first.getCoincidences()) counted.complete(Map.entry(status, Gui.labels(dashboard)));
        });
        start();
        Gui.waitFor("counts", counted::isDone);

        var last = counted.join();
        AcquisitionData s = last.getKey();
        var zone = ZoneId.systemDefault();
        // The expected texts use one decimal for the real values, so a remaining time of 12 is
        // expected as "12.0". Dates and times use the system zone. On failure the message shows
        // the labels and the raw status line.
        assertTrue(last.getValue().containsAll(List.of(
                Integer.toString(s.getCycle()), String.format("%.1f", (double) s.getRemainingTime()),
                String.format("%.1f", s.getHitsPerMinute()), Integer.toString(s.getCoincidences()),
                Integer.toString(s.getACounts()), Integer.toString(s.getBCounts()), Integer.toString(s.getCCounts()),
                String.format("%.1f", s.getTemperature()), String.format("%.1f", s.getAltitude()),
                String.format("%.1f", s.getPressure()), String.format("%.1f", s.getHumidity()),
                DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(zone).format(s.getDateTime()),
                DateTimeFormatter.ofPattern("HH:mm:ss").withZone(zone).format(s.getDateTime()),
                "Running")), last.getValue() + " for " + s.getRawData());
        // Tile A counts above the cycle's baseline show the status is a live reading and not a
        // repeat.
        assertTrue(s.getACounts() > firstOfCycle.get(s.getCycle()).getACounts(), "the device counts");
    }

    /** Start makes the device run and swaps the buttons. */
    @Test
    void startRunsTheDevice() {
        start();
        // containsAll ignores order and any other entries, so polling traffic in between does not
        // matter.
        assertTrue(exchanged.containsAll(List.of("s", "START")));
        // The label can change after the model does, so it is waited for rather than read at once.
        Gui.waitFor("Running", () -> acquisitionLabel().equals("Running"));
        assertFalse(button("Start").isEnabled());
        assertTrue(button("Stop").isEnabled());
    }

    /** Stop makes the device idle and swaps the buttons back. */
    @Test
    void stopIdlesTheDevice() {
        start();
        Gui.click(button("Stop"));
        Gui.waitFor("device idle", () -> !status().getRunning());
        assertTrue(exchanged.containsAll(List.of("S", "STOP")));
        assertEquals("Idle", acquisitionLabel());
        assertFalse(button("Stop").isEnabled());
        assertTrue(button("Start").isEnabled());
    }

    /** Reset restarts the device's counts and cycle; it is enabled only while connected. */
    @Test
    void resetRestartsTheCycle() {
        // The same action object is checked both while connected and after disconnecting.
        var reset = app.getController().getAction(ActionKey.RESET);
        assertTrue(reset.isEnabled());
        start();
        // Waiting for a cycle past 0 first makes the later return to cycle 0 evidence of the
        // reset.
        Gui.waitFor("a later cycle", () -> status().getCycle() > 0);
        Gui.click(button("Reset"));
        Gui.waitFor("cycle 0", () -> status().getCycle() == 0);
        assertTrue(exchanged.containsAll(List.of("r", "RESET")));

        Gui.click(button("Disconnect"));
        Gui.waitFor("disconnected", () -> !app.getModel().isConnected());
        assertFalse(reset.isEnabled());
    }

    /** The mode chosen is sent as j + ordinal, and the device reports it back. */
    @Test
    void coincidenceModeIsSetOnTheDevice() {
        // The predicate accepts any combo box, so the first one inside the coincidence mode
        // component is used.
        JComboBox<?> modes = Gui.find(controls.getCoincidenceMode(), JComboBox.class, c -> true);
        // The selection is made on the event thread. "j0" is asserted straight after it, which
        // means AB has ordinal 0.
        Gui.onEdt(() -> modes.setSelectedItem(CoincidenceMode.AB));
        assertTrue(exchanged.contains("j0"));
        AcquisitionData before = status();
        // The identity check demands a status object newer than the one held before the change.
        Gui.waitFor("reported", () -> status() != before && status().getCoincidenceMode() == CoincidenceMode.AB);
        // After a second of further statuses the selection must still be AB, so incoming reports
        // do not switch the combo box.
        Gui.sleep(1000);
        assertEquals(CoincidenceMode.AB, modes.getSelectedItem());
    }

    /** The integration time chosen is sent as J + ordinal, and the device's cycles follow it. */
    @Test
    void integrationTimeIsSetOnTheDevice() {
        start();
        JComboBox<?> times = Gui.find(controls.getIntegrationTime(), JComboBox.class, c -> true);
        Gui.onEdt(() -> times.setSelectedItem(IntegrationTime.CONTINOUS));
        // CONTINOUS has ordinal 10, hence "J10".
        assertTrue(exchanged.contains("J10"));
        Gui.waitFor("reported", () -> status().getIntegrationTime() == IntegrationTime.CONTINOUS);
        int cycle = status().getCycle();
        // At one cycle per second, 2.5 seconds should give at least two more cycles. A 30 minute
        // setting would give at most one.
        Gui.sleep(2500);
        // Continuous dump ends a cycle every second; 30 minutes at this speed would take three.
        assertTrue(status().getCycle() >= cycle + 2);
        assertEquals(IntegrationTime.CONTINOUS, times.getSelectedItem());
    }
}
