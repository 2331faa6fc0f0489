/*
 * Sends the reset command to the device and accepts only the exact reply RESET; a wrong reply or a
 * communication error is logged and shown in a dialog over the main window.
 */
package it.caen.cosmichunter.controller;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResetRunnable implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(ResetRunnable.class);

    private final ApplicationController controller;
    private static final SerialService.Command RESET = SerialService.Command.RESET;
    private static final SerialService.Command DUMP = SerialService.Command.DUMP_DATA_ON_USB;

    public ResetRunnable(ApplicationController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            String answer = controller.sendAndReceive(RESET.getCommand());
            if (!RESET.isValidAnswer(answer)) {
                // A wrong reply becomes an exception so it goes through the same logging and
                // dialog path as i/o errors.
                throw new RuntimeException("invalid answer: " + answer);
            }
        } catch (Exception ex) {
            log.error("reset action error", ex);
            JOptionPane.showMessageDialog(controller.getView().getMainFrame(), ex.getMessage());
        }
    }
}
