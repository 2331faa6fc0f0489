/*
 * Base for actions that are enabled exactly while the model reports a connection. It re-reads
 * isConnected on every connectionStatus change.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EnabledOnConnectAction extends AbstractAction implements PropertyChangeListener {
    private static final Logger log = LoggerFactory.getLogger(EnabledOnConnectAction.class);
    protected final ApplicationController controller;

    public EnabledOnConnectAction(String text, ApplicationController controller) {
        super(text);
        this.controller = controller;
        // Until the first connectionStatus event arrives, subclasses keep AbstractAction's default
        // enabled state.
        this.controller.getModel().addPropertyChangeListener("connectionStatus", this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateStatus();
    }

    private void updateStatus() {
        setEnabled(controller.getModel().isConnected());
    }
}
