/*
 * Offers the "connect" action and keeps it enabled only while the model's connection status is
 * DISCONNECTED. Triggering it runs the connection procedure directly on the calling thread.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;
import it.caen.cosmichunter.controller.ConnectRunnable;
import it.caen.cosmichunter.model.ConnectionStatus;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Optional;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectAction extends AbstractAction implements PropertyChangeListener {
    private static final Logger log = LoggerFactory.getLogger(ConnectAction.class);
    private final ApplicationController controller;

    public ConnectAction(ApplicationController controller) {
        super("Please, click here to connect to your device");
        this.controller = controller;
        // Until the first connectionStatus event arrives, the action keeps AbstractAction's
        // default enabled state.
        this.controller.getModel().addPropertyChangeListener("connectionStatus", this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Errors are only logged here; any user-facing reporting is left to ConnectRunnable.
            new ConnectRunnable(controller).run();
        } catch (Exception ex) {
            log.error("connection error", ex);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A null new value counts as DISCONNECTED, and any other status disables the action, so it
        // cannot be triggered while connecting or connected.
        ConnectionStatus status = Optional.ofNullable((ConnectionStatus) evt.getNewValue()).orElse(ConnectionStatus.DISCONNECTED);
        setEnabled(ConnectionStatus.DISCONNECTED.equals(status));
    }
}
