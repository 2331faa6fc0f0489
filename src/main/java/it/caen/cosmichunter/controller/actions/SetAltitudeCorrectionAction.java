/*
 * Computes an altitude correction so the corrected altitude matches a value the user types in. It
 * needs a current acquisition status.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class SetAltitudeCorrectionAction extends AbstractAction {
    private final ApplicationController controller;

    public SetAltitudeCorrectionAction(ApplicationController controller) {
        super("Change Altitude Correction");
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        var data = controller.getModel().getAcquisitionStatus();
        // Without a status from polling there is no altitude reading to compare, so the user is
        // warned and nothing changes.
        if (data == null) {
            JOptionPane.showMessageDialog(controller.getView().getMainFrame(),
                    "To evaluate altitude correction data acquisition must be turned on",
                    "Warning",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        String input = JOptionPane.showInputDialog("Insert your current altitude over m.s.l.: (e.g., 127.3)");
        // A cancelled or blank input leaves the correction unchanged.
        if (input == null || input.isBlank()) {
            return;
        }
        float altitude;
        try {
            // A value such as "127.3" parses; anything unparsable shows an error and leaves the
            // correction unchanged.
            altitude = Float.parseFloat(input);
        } catch (NumberFormatException ignore) {
            JOptionPane.showMessageDialog(controller.getView().getMainFrame(),
                    "Invalid value",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        float currentCorrection = controller.getModel().getAltitudeCorrection();
        // The reported altitude minus the current correction is taken as the uncorrected reading.
        // For example, reported 130.0 with correction 2.0 gives 128.0, and an input of 127.3 sets
        // the correction to -0.7.
        controller.getModel().setAltitudeCorrection(altitude - (data.getAltitude() - currentCorrection));
    }
}
