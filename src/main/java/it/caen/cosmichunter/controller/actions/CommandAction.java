/*
 * Base for actions that send one fixed device command and handle its reply. actionPerformed runs
 * the steps before, send, validate, receive and after in that order, and subclasses fill in
 * receive and optionally the hooks.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;
import it.caen.cosmichunter.controller.SerialService;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CommandAction extends EnabledOnConnectAction {
    private static final Logger log = LoggerFactory.getLogger(CommandAction.class);

    /**
     * The command sent on every trigger; its own isValidAnswer decides whether the reply is
     * accepted.
     */
    protected final SerialService.Command command;

    public CommandAction(String text, ApplicationController controller, SerialService.Command command) {
        super(text, controller);
        this.command = command;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            before();
            String answer = controller.sendAndReceive(command.getCommand());
            // receive and after run only for an accepted answer; a rejected one only shows a
            // message.
            if (command.isValidAnswer(answer)) {
                receive(answer);
                after();
            } else {
                JOptionPane.showMessageDialog(null, "Invalid answer: " + answer);
            }
        } catch (Exception ex) {
            // Any exception from the hooks, the exchange or receive is shown in an error dialog
            // and not rethrown.
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void before() {

    }

    protected void after() {

    }

    protected boolean isValid(String answer) {
        return command.isValidAnswer(answer);
    }

    protected void onInvalidAnswer(String answer) {
        log.warn("invalid answer: " + answer);
        JOptionPane.showMessageDialog(null, "Invalid answer", "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void receive(String answer);
}
