/*
 * Sets the device clock to the computer's current local time and tells the user in a dialog
 * whether this worked.
 */
package it.caen.cosmichunter.controller;

import java.time.Instant;
import java.time.ZoneId;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetDateTimeRunnable implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(SetDateTimeRunnable.class);
    private final ApplicationController controller;

    public SetDateTimeRunnable(ApplicationController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            // The change-date command replies with two lines, so the read waits for both; the
            // reply content is not checked, and success is shown whenever no exception was thrown.
            controller.sendAndReceive(getSetDateTimeCommand(), 2);
            JOptionPane.showMessageDialog(controller.getView().getMainFrame(),
                    "Time and date have been set",
                    "Success", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            log.error("time and date set error", e);
            JOptionPane.showMessageDialog(controller.getView().getMainFrame(),
                    e.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private static String getSetDateTimeCommand() {
        // The time is formatted in the system default zone, giving M followed by yyyyMMddHHmmss.
        return SerialService.Command.CHANGE_DATE_AND_TIME.getCommand() +
                Instant.now().atZone(ZoneId.systemDefault())
                        .format(SerialService.Command.CHANGE_DATE_TIME_FORMATTER);
    }
}
