/*
 * Lets the user pick a writable folder for data files and stores its path in the model. The action
 * is enabled only while acquisition is not running and data saving is on. Its enabled state is
 * recomputed from the model on every "running" or "dataSavingEnabled" change, not from the event's
 * value.
 */
package it.caen.cosmichunter.controller.actions;

import it.caen.cosmichunter.controller.ApplicationController;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataFileSelectionAction extends AbstractAction implements PropertyChangeListener {
    private static final Logger log = LoggerFactory.getLogger(DataFileSelectionAction.class);
    private final ApplicationController controller;

    public DataFileSelectionAction(ApplicationController controller) {
        super("Select Folder");
        this.controller = controller;
        this.controller.getModel().addPropertyChangeListener("running", this);
        this.controller.getModel().addPropertyChangeListener("dataSavingEnabled", this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        openDialog();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateEnabledStatus();
    }

    /**
     * Opens a directory-only, single-selection chooser with no parent window.
     */
    private void openDialog() {
        JFileChooser jfc = new JFileChooser();
        jfc.setMultiSelectionEnabled(false);
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only APPROVE_OPTION is handled; cancelling or a dialog error leaves the stored path
        // unchanged.
        switch (jfc.showOpenDialog(null)) {
            case JFileChooser.APPROVE_OPTION:
                File selectedFile = jfc.getSelectedFile();
                // A null selection is logged and reported, and nothing is stored.
                if (selectedFile == null) {
                    log.error("selected file is null");
                    JOptionPane.showMessageDialog(null, "Selected file is null");
                    return;
                }
                // A folder the process cannot write to is rejected with a message, so only a
                // writable path reaches the model.
                if (!selectedFile.canWrite()) {
                    JOptionPane.showMessageDialog(null, "You don't have permission to write to this file");
                    return;
                }
                Path path = selectedFile.toPath();
                controller.getModel().setDataFilePath(path);
                break;
        }
    }

    private void updateEnabledStatus() {
        boolean running = controller.getModel().isRunning();
        boolean dataSavingEnabled = controller.getModel().isDataSavingEnabled();
        // For example, running false and saving true enables the action; running true with saving
        // on disables it. Before the first event it stays enabled by default.
        setEnabled(!running && dataSavingEnabled);
    }
}
