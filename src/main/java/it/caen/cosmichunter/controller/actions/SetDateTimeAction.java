/*
 * Action that synchronizes the device clock by running SetDateTimeRunnable.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;
import it.caen.cosmichunter.controller.SetDateTimeRunnable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetDateTimeAction extends AbstractAction {
    private final ApplicationController controller;

    public SetDateTimeAction(ApplicationController controller) {
        super("Synchronize");
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Runs on the calling thread, so the caller waits until the runnable finishes.
        new SetDateTimeRunnable(controller).run();
    }
}
