/*
 * Disconnect action, enabled while connected through its base class, that runs the disconnect
 * procedure on the calling thread.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;

import java.awt.event.ActionEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisconnectAction extends EnabledOnConnectAction {
    private static final Logger log = LoggerFactory.getLogger(DisconnectAction.class);
    public DisconnectAction(ApplicationController controller) {
        super("Disconnect", controller);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new DisconnectRunnable(controller).run();
    }
}
