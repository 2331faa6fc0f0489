/*
 * Starts an acquisition on the device and marks the model as running once the device confirms; any
 * error is logged and shown to the user.
 */
package it.caen.cosmichunter.controller;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartRunnable implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(StartRunnable.class);

    private final ApplicationController controller;

    public StartRunnable(ApplicationController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            String answer = controller.sendAndReceive(SerialService.Command.START.getCommand());
            // The reply must be exactly START after trimming.
            if (!SerialService.Command.START.isValidAnswer(answer)) {
                throw new RuntimeException("invalid answer: " + answer);
            }

            // Reached only after a valid reply, so a rejected start leaves the model's running
            // state unchanged.
            controller.getModel().setRunning(true);
            log.info("acquisition started");
        } catch (Exception ex) {
            log.error("start action error", ex);
            JOptionPane.showMessageDialog(controller.getView().getMainFrame(), ex.getMessage());
        }
    }
}
