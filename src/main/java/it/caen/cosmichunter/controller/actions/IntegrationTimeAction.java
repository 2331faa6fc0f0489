/*
 * Applies the integration time chosen in a combo box by running IntegrationTimeRunnable on the
 * calling thread.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;
import it.caen.cosmichunter.controller.IntegrationTimeRunnable;
import it.caen.cosmichunter.model.IntegrationTime;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntegrationTimeAction extends EnabledOnConnectAction {
    private static final Logger log = LoggerFactory.getLogger(IntegrationTimeAction.class);

    public IntegrationTimeAction(ApplicationController controller) {
        super("Integration Mode", controller);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The source must be a JComboBox of IntegrationTime; its selected item is passed on as is.
        var source = (JComboBox<IntegrationTime>) e.getSource();
        IntegrationTime integrationTime = (IntegrationTime) source.getSelectedItem();
        new IntegrationTimeRunnable(controller, integrationTime).run();
    }
}
