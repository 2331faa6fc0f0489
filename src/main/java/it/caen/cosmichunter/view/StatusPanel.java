/*
 * Lays out four centred labels, each inside a titled decorator, in one row of equal-width cells
 * with 5-pixel gaps. The panel never sets their text itself. Controllers reach each label through
 * its getter and write status text directly, so the panel holds no state beyond the labels.
 */
package it.caen.cosmichunter.view;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Status panel. Shows connection status, serial number, firmware version, acquisition status.
 */
public class StatusPanel extends JPanel {

    private final JLabel  firmwareVersionLabel = new JLabel("", SwingConstants.CENTER);

    private final JLabel  serialNumberLabel = new JLabel("", SwingConstants.CENTER);

    private final JLabel  connectionStatusLabel = new JLabel("", SwingConstants.CENTER);

    private final JLabel  acquisitionStatusLabel = new JLabel("", SwingConstants.CENTER);

    /**
     * Constructor.
     */
    public StatusPanel() {
        // One row with zero columns gives each child its own column, so the four cells run left to
        // right in the order they are added.
        super(new GridLayout(1, 0, 5, 5));

        add(new TitledBorderDecorator(connectionStatusLabel, "Connection Status"));
        add(new TitledBorderDecorator(serialNumberLabel, "Serial Number"));
        add(new TitledBorderDecorator(firmwareVersionLabel, "Firmware Version"));
        add(new TitledBorderDecorator(acquisitionStatusLabel, "Acquisition Status"));
    }

    public JLabel getFirmwareVersionLabel() {
        return firmwareVersionLabel;
    }

    public JLabel getSerialNumberLabel() {
        return serialNumberLabel;
    }

    public JLabel getConnectionStatusLabel() {
        return connectionStatusLabel;
    }

    public JLabel getAcquisitionStatusLabel() {
        return acquisitionStatusLabel;
    }

}
