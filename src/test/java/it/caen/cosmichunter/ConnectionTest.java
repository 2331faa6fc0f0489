/*
 * Covers connecting through the disconnected panel's port dialog, cancelling and failing to open,
 * and disconnecting and reconnecting. Each test starts its own test devices and app and closes
 * them all afterwards. Success is judged by the status panel labels, the model's connection status
 * and the saved port property.
 */
package it.caen.cosmichunter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.caen.cosmichunter.controller.PropertiesService;
import it.caen.cosmichunter.model.CoincidenceMode;
import it.caen.cosmichunter.model.ConnectionStatus;
import it.caen.cosmichunter.model.IntegrationTime;
import it.caen.cosmichunter.view.StatusPanel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConnectionTest {

    private CosmicHunter app;
    private Gui.Device device, other;

    @AfterEach
    void close() throws Exception {
        Gui.close(app, device, other);
    }

    /** The port used last is preselected, and connecting shows the device in the tabs. */
    @Test
    void connectShowsTheDevice() throws Exception {
        // A second device gives the dialog two ports, so the preselection has to pick the right
        // one.
        other = Gui.device();
        device = Gui.device("--serial=4321", "--firmware=2.7");
        app = Gui.start();
        // Set after the app starts, so the dialog must read the property when it opens.
        PropertiesService.getInstance().getProperties().setProperty("connect.serial.port", device.port);
        // The listener runs on the event thread and the test reads the flag afterwards, hence an
        // atomic flag.
        AtomicBoolean progressShown = new AtomicBoolean();
        JProgressBar progress = Gui.find(app.getView().getDisconnectedPanel(), JProgressBar.class, p -> true);
        progress.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                progressShown.set(true);
            }
        });

        Gui.click(app.getView().getDisconnectedPanel().getConnectButton());
        JDialog dialog = Gui.dialog("Serial Port Selection");
        JComboBox<?> ports = Gui.find(dialog, JComboBox.class, c -> true);
        assertEquals(2, ports.getItemCount());
        assertEquals(device.port, ports.getSelectedItem());
        Gui.click(dialog, "OK");

        StatusPanel status = app.getView().getDashboardPanel().getStatusPanel();
        // The "Connected to" label is set last, on the event thread, after the tabs are swapped in.
        Gui.waitFor("connected", () -> status.getConnectionStatusLabel().getText().equals("Connected to " + device.port));
        assertEquals("2.7", status.getFirmwareVersionLabel().getText());
        // The progress bar was shown at some point during the connection.
        assertTrue(progressShown.get());
        assertTrue(Gui.find(app.getView().getMainFrame(), JTabbedPane.class, t -> true).isShowing());
        assertEquals("Connected to " + device.port, status.getConnectionStatusLabel().getText());
        assertEquals("4321", status.getSerialNumberLabel().getText());
        assertEquals("Idle", status.getAcquisitionStatusLabel().getText());
        var controls = app.getView().getDashboardPanel().getControlPanel();
        assertEquals(CoincidenceMode.ABC, Gui.find(controls.getCoincidenceMode(), JComboBox.class, c -> true).getSelectedItem());
        assertEquals(IntegrationTime.MINUTES_30, Gui.find(controls.getIntegrationTime(), JComboBox.class, c -> true).getSelectedItem());
        // The port just used is saved for the next preselection.
        assertEquals(device.port, PropertiesService.getInstance().getProperties().getProperty("connect.serial.port"));
    }

    /** Cancel leaves the program disconnected, and a port that fails to open says so. */
    @Test
    void cancelAndFailedOpenStayDisconnected() throws Exception {
        device = Gui.device();
        app = Gui.start();
        Gui.click(app.getView().getDisconnectedPanel().getConnectButton());
        JDialog cancelled = Gui.dialog("Serial Port Selection");
        Gui.click(cancelled, "Cancel");
        // Waits until the dialog is gone before checking the program stayed disconnected.
        Gui.waitFor("dialog closed", () -> !cancelled.isShowing());
        assertEquals(ConnectionStatus.DISCONNECTED, app.getModel().getConnectionStatus());

        Gui.click(app.getView().getDisconnectedPanel().getConnectButton());
        JDialog dialog = Gui.dialog("Serial Port Selection");
        // The device is closed while the dialog is open, so opening its port fails.
        device.close();
        Gui.click(dialog, "OK");
        // The error dialog is answered; the program must then fall back to disconnected with the
        // button usable.
        Gui.answer("Connection Error");
        Gui.waitFor("disconnected", () -> app.getModel().getConnectionStatus() == ConnectionStatus.DISCONNECTED);
        assertTrue(app.getView().getDisconnectedPanel().getConnectButton().isEnabled());
    }

    /** Disconnecting closes the port and stops polling; connecting again works. */
    @Test
    void disconnectStopsPollingAndReconnects() throws Exception {
        device = Gui.device();
        app = Gui.start();
        Gui.connect(app, device.port);

        Gui.click(app.getView().getDashboardPanel().getControlPanel(), "Disconnect");
        var connect = app.getView().getDisconnectedPanel().getConnectButton();
        // The connect button shows again only once the disconnected panel has replaced the tabs.
        Gui.waitFor("connect button", () -> connect.isShowing() && connect.isEnabled());
        assertEquals("Disconnected", app.getView().getDashboardPanel().getStatusPanel().getConnectionStatusLabel().getText());
        // If the status is the same object after 1.5 seconds, no poll has replaced it.
        var last = app.getModel().getAcquisitionStatus();
        Gui.sleep(1500);
        assertTrue(last == app.getModel().getAcquisitionStatus(), "polling stopped");
        assertFalse(app.getModel().isConnected());

        Gui.connect(app, device.port);
        // A new status object after reconnecting shows polling has resumed.
        Gui.waitFor("new status", () -> last != app.getModel().getAcquisitionStatus());
    }
}
