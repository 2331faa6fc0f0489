/*
 * Start action that runs StartRunnable on the calling thread. It is enabled only while connected
 * and not running.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;
import it.caen.cosmichunter.controller.StartRunnable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartAction extends AbstractAction implements PropertyChangeListener {
    private static final Logger log = LoggerFactory.getLogger(StartAction.class);
    private final ApplicationController controller;

    public StartAction(ApplicationController controller) {
        super("Start");
        this.controller = controller;
        this.controller.getModel().addPropertyChangeListener("connectionStatus", this);
        this.controller.getModel().addPropertyChangeListener("running", this);
        // Sets the initial state at once, so the button is correct before any model event fires.
        updateStatus();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new StartRunnable(controller).run();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Each connectionStatus or running change re-reads both flags from the model.
        updateStatus();
    }

    private void updateStatus() {
        boolean connected = controller.getModel().isConnected();
        boolean running = controller.getModel().isRunning();
        // For example, connected and idle enables it; connected and running, or disconnected,
        // disables it.
        boolean enabled = connected && !running;
        setEnabled(enabled);
    }
}
