/*
 * Stops a running acquisition by sending STOP to the device and marking the model as not running.
 * It runs on the caller's thread.
 */
package it.caen.cosmichunter.controller;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StopRunnable implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(StopRunnable.class);
    private final ApplicationController controller;

    public StopRunnable(ApplicationController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            controller.getModel().setRunning(false);
            String answer = controller.sendAndReceive(SerialService.Command.STOP.getCommand());
            if (!SerialService.Command.STOP.isValidAnswer(answer)) {
                // An unexpected answer is thrown so it takes the same path as a serial failure:
                // logged, then shown in a dialog over the main frame.
                throw new RuntimeException("invalid answer: " + answer);
            }
            controller.getModel().setRunning(false);
            log.info("acquisition stopped");
        } catch (Exception ex) {
            log.error("stop action error", ex);
            JOptionPane.showMessageDialog(controller.getView().getMainFrame(), ex.getMessage());
        }
    }
}
