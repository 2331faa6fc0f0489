/*
 * Disconnects from the device and walks the model's connection status from DISCONNECTING to
 * DISCONNECTED, clearing the port name on success.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;
import it.caen.cosmichunter.model.ConnectionStatus;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisconnectRunnable implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(DisconnectRunnable.class);
    private final ApplicationController controller;

    public DisconnectRunnable(ApplicationController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            // The transitional status is set first, so connectionStatus listeners react before the
            // port is closed.
            controller.getModel().setConnectionStatus(ConnectionStatus.DISCONNECTING);
            controller.disconnect();
            controller.getModel().setSerialPortName(null);
            controller.getModel().setConnectionStatus(ConnectionStatus.DISCONNECTED);
        } catch (Exception ex) {
            log.error("disconnection error", ex);
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Disconnection Error", JOptionPane.ERROR_MESSAGE);
        } finally {
            // On failure the status still ends as DISCONNECTED after the error dialog; on success
            // the same value is set a second time.
            controller.getModel().setConnectionStatus(ConnectionStatus.DISCONNECTED);
        }
    }
}
