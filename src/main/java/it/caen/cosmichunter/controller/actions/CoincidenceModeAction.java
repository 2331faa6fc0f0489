/*
 * Sends the coincidence mode chosen in a combo box to the device, then stores it in the model.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;
import it.caen.cosmichunter.controller.SerialService;
import it.caen.cosmichunter.model.CoincidenceMode;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

public class CoincidenceModeAction extends EnabledOnConnectAction {

    public CoincidenceModeAction(ApplicationController controller) {
        super("Coincidence Mode", controller);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be a JComboBox holding CoincidenceMode values, otherwise this cast
        // fails.
        var source = (JComboBox<CoincidenceMode>) e.getSource();
        var mode = (CoincidenceMode) source.getSelectedItem();
        // The mode's enum ordinal is appended to the command; the mode at ordinal 2 appends "2".
        controller.sendAndReceive(SerialService.Command.SET_COINCIDENCE_MODE.getCommand() + mode.ordinal());
        controller.getModel().setCoincidenceMode(mode);
    }
}
