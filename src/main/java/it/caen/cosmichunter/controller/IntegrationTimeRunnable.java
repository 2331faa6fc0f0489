/*
 * Sends a new integration time to the device and, once the exchange completes, records it in the
 * model; errors are logged and shown in a dialog.
 */
package it.caen.cosmichunter.controller;

import it.caen.cosmichunter.model.IntegrationTime;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntegrationTimeRunnable implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(IntegrationTimeRunnable.class);

    private final ApplicationController controller;
    private final IntegrationTime integrationTime;

    public IntegrationTimeRunnable(ApplicationController controller, IntegrationTime integrationTime) {
        this.controller = controller;
        this.integrationTime = integrationTime;
    }

    @Override
    public void run() {
        try {
            // The enum's ordinal is appended to the command letter, so the order of
            // IntegrationTime constants defines the code the device gets, e.g. the third constant
            // sends J2.
            controller.sendAndReceive(SerialService.Command.SET_INTEGRATION_TIME.getCommand() + integrationTime.ordinal());
            // Reached only if sendAndReceive did not throw; the reply text itself is not checked.
            controller.getModel().setIntegrationTime(integrationTime);
        } catch (Exception ex) {
            log.error("integration time set error", ex);
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Integration Time Set Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
