/*
 * Lays out the main dashboard from seven sub-panels, each created once and exposed through a
 * getter so other code can push readings and attach actions. The coincidence counter fills the
 * centre with the tiles panel to its right, and the environment and acquisition readings sit below
 * them. Along the bottom are status, controls and the date-time panel.
 */
package it.caen.cosmichunter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Main GUI.
 */
public class DashboardPanel extends JPanel {
    
    private final ControlPanel controlPanel = new ControlPanel();
    private final CoincidencePanel coincidencePanel = new CoincidencePanel();
    private final TilesPanel tilesPanel = new TilesPanel();
    private final EnvironmentDataPanel environmentDataPanel = new EnvironmentDataPanel();
    private final StatusPanel statusPanel = new StatusPanel();
    private final DateTimePanel dateTimePanel = new DateTimePanel();
    private final AcquisitionDataPanel acquisitionDataPanel = new AcquisitionDataPanel();
    
    public DashboardPanel() {
        init();
    }

    public ControlPanel getControlPanel() {
        return controlPanel;
    }

    public CoincidencePanel getCoincidencePanel() {
        return coincidencePanel;
    }

    public TilesPanel getTilesPanel() {
        return tilesPanel;
    }

    public EnvironmentDataPanel getEnvironmentDataPanel() {
        return environmentDataPanel;
    }

    public StatusPanel getStatusPanel() {
        return statusPanel;
    }

    public DateTimePanel getDateTimePanel() {
        return dateTimePanel;
    }

    public AcquisitionDataPanel getAcquisitionDataPanel() {
        return acquisitionDataPanel;
    }
    
    /**
     * Nested border layouts: the centre grows with the window, while the south strip keeps its
     * preferred height.
     */
    private void init() {
        this.setLayout(new BorderLayout(5, 5));
        
        final JPanel
                counters = new JPanel(), readings = new JPanel(),
                center = new JPanel(), 
                south = new JPanel();
        
        this.add(center, BorderLayout.CENTER);
        center.setLayout(new BorderLayout(5, 5));
        center.add(counters, BorderLayout.CENTER);
        center.add(readings, BorderLayout.SOUTH);
        
        counters.setLayout(new BorderLayout(5, 5));
        counters.add(coincidencePanel, BorderLayout.CENTER);
        counters.add(tilesPanel, BorderLayout.EAST);
        
        // GridLayout ignores the BorderLayout constraints passed below, so environment and
        // acquisition readings stack in add order in one column.
        readings.setLayout(new GridLayout(-1, 1, 5, 5));
        readings.add(environmentDataPanel, BorderLayout.CENTER);
        readings.add(acquisitionDataPanel, BorderLayout.EAST);
        
        this.add(south, BorderLayout.SOUTH);
        south.setLayout(new BorderLayout(5, 5));
        south.add(statusPanel, BorderLayout.NORTH);
        south.add(controlPanel, BorderLayout.CENTER);
        // BorderLayout uses only the preferred width for the east region, so the height given here
        // has no effect and the panel stretches vertically.
        dateTimePanel.setPreferredSize(new Dimension(200, -1));
        south.add(dateTimePanel, BorderLayout.EAST);
    }
    
}
