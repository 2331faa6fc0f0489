/*
 * Stacks the data persistence, altitude and date-time configuration panels in one column. Getters
 * expose each panel so other code can read and wire its controls.
 */
package it.caen.cosmichunter.view;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class ConfigurationPanel extends JPanel {
    
    private final DataPersistencePanel dataPersistencePanel = new DataPersistencePanel();
    private final AltitudeConfigurationPanel altitudeConfigurationPanel = new AltitudeConfigurationPanel();
    private final DateTimeConfigurationPanel dateTimeConfigurationPanel = new DateTimeConfigurationPanel();
    
    public ConfigurationPanel() {
        // Negative rows with one column gives each sub-panel its own row.
        super(new GridLayout(-1, 1));
        init();
    }
    
    public DataPersistencePanel getDataPersistencePanel() {
        return this.dataPersistencePanel;
    }
    
    public AltitudeConfigurationPanel getAltitudeConfigurationPanel() {
        return this.altitudeConfigurationPanel;
    }
    
    public DateTimeConfigurationPanel getDateTimeConfigurationPanel() {
        return this.dateTimeConfigurationPanel;
    }
    
    private void init() {
        this.add(dataPersistencePanel);
        this.add(altitudeConfigurationPanel);
        this.add(dateTimeConfigurationPanel);
    }
}
