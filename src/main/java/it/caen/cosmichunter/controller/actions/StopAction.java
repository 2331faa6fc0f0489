/*
 * Stop action that runs StopRunnable on the calling thread. It is enabled only while connected and
 * running, the opposite running condition from StartAction.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;
import it.caen.cosmichunter.controller.StopRunnable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

public class StopAction extends AbstractAction implements PropertyChangeListener {
    private final ApplicationController controller;

    public StopAction(ApplicationController controller) {
        super("Stop");
        this.controller = controller;
        this.controller.getModel().addPropertyChangeListener("connectionStatus", this);
        this.controller.getModel().addPropertyChangeListener("running", this);
        // Sets the initial state at once, so the button is correct before any model event fires.
        updateStatus();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new StopRunnable(controller).run();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateStatus();
    }

    private void updateStatus() {
        boolean connected = controller.getModel().isConnected();
        boolean running = controller.getModel().isRunning();
        // For example, connected and running enables it; after StopRunnable clears running, the
        // running event disables it.
        boolean enabled = connected && running;
        setEnabled(enabled);
    }
}
