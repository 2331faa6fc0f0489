/*
 * Reset action, enabled only while the model reports a connection, that runs ResetRunnable on the
 * calling thread.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;
import it.caen.cosmichunter.controller.ResetRunnable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

public class ResetAction extends AbstractAction implements PropertyChangeListener {
    private final ApplicationController controller;

    public ResetAction(ApplicationController controller) {
        super("Reset");
        this.controller = controller;
        // Until the first connectionStatus event arrives, the action keeps AbstractAction's
        // default enabled state.
        this.controller.getModel().addPropertyChangeListener("connectionStatus", this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new ResetRunnable(controller).run();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's value is ignored and the connection state re-read from the model.
        boolean connected = controller.getModel().isConnected();
        setEnabled(connected);
    }
}
