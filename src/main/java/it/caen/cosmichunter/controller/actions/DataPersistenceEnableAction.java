/*
 * Turns data saving on or off from a checkbox and then persists the preferences.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataPersistenceEnableAction extends AbstractAction {
    private static final Logger log = LoggerFactory.getLogger(DataPersistenceEnableAction.class);
    private final ApplicationController controller;

    public DataPersistenceEnableAction(ApplicationController controller) {
        super("Data Saving");
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The event source must be a JCheckBox; its selected state after the click is the new
            // value.
            var c = (JCheckBox) e.getSource();
            controller.getModel().setDataSavingEnabled(c.isSelected());
            // The model is updated before preferences are saved. Any failure, including a wrong
            // source type, is only logged.
            controller.getDataPersistenceController().savePreferences();
        } catch (Exception ex) {
            log.error("error", ex);
        }
    }
}
