/*
 * Action whose handler does nothing, so triggering it has no effect.
 */
package it.caen.cosmichunter.controller.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SelectOutputFileAction extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {

    }
}
