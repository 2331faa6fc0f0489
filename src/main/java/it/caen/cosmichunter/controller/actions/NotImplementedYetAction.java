/*
 * Shows a "Not implemented yet" message with no parent window when triggered.
 */
package it.caen.cosmichunter.controller.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class NotImplementedYetAction extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(null, "Not implemented yet");
    }
}
