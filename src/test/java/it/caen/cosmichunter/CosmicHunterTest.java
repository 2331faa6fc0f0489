/*
 * Runs the real main entry point and checks that the window comes up disconnected, with
 * placeholder status labels. The instance main creates is reached through getInstance, both for
 * the checks and for closing it after the test.
 */
package it.caen.cosmichunter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.caen.cosmichunter.view.StatusPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CosmicHunterTest {

    @AfterEach
    void close() throws Exception {
        Gui.close(CosmicHunter.getInstance());
    }

    /** main opens the main frame, disconnected, with the connect button. */
    @Test
    void mainOpensTheDisconnectedWindow() {
        CosmicHunter.main(new String[0]);
        CosmicHunter app = CosmicHunter.getInstance();
        // The frame is shown later on the event thread, so its visibility is waited for.
        Gui.waitFor("main frame", () -> app.getView().getMainFrame().isShowing());

        var connect = app.getView().getDisconnectedPanel().getConnectButton();
        assertTrue(connect.isShowing() && connect.isEnabled());
        assertEquals("Please, click here to connect to your device", connect.getText());
        StatusPanel status = app.getView().getDashboardPanel().getStatusPanel();
        assertEquals("Disconnected", status.getConnectionStatusLabel().getText());
        assertEquals("Idle", status.getAcquisitionStatusLabel().getText());
        // Serial number and firmware show "n/a" until a device has answered.
        assertEquals("n/a", status.getSerialNumberLabel().getText());
        assertEquals("n/a", status.getFirmwareVersionLabel().getText());
    }
}
