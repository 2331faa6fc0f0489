/*
 * Wraps a combo box that lists every IntegrationTime constant and starts with MINUTES_10 selected.
 * Callers set the selection and install an Action to react to changes.
 */
package it.caen.cosmichunter.view;

import it.caen.cosmichunter.model.IntegrationTime;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Integration time selection panel.
 */
public class IntegrationTimeSelectionPanel extends JPanel {

    private JComboBox<IntegrationTime> select;

    /**
     * Constructor.
     */
    public IntegrationTimeSelectionPanel() {
        init();
    }


    /**
     * JComboBox.setSelectedItem also notifies action listeners, so an installed action runs on
     * programmatic selection as well.
     */
    public void setSelectedIntegrationTime(IntegrationTime mode) {
        select.setSelectedItem(mode);
    }

    public void setAction(Action action) {
        select.setAction(action);
    }

    private void init() {
        select = new JComboBox<>(IntegrationTime.values());
        select.setSelectedItem(IntegrationTime.MINUTES_10);
        add(select);
    }

}
