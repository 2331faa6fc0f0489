/*
 * Acquisition and connection controls: mode and integration-time selectors across the top,
 * start/stop/reset buttons in the centre and a disconnect button on the left. The buttons are
 * created empty. Each gets its text and behaviour only when a caller passes an Action to the
 * matching setter.
 */
package it.caen.cosmichunter.view;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ControlPanel extends JPanel {
    
    /**
     * north holds the two selectors, center the acquisition buttons, west the connection button.
     */
    private final JPanel
            north = new JPanel(), center = new JPanel(), west = new JPanel();
    
    private final JButton
            startButton = new JButton(),
            stopButton = new JButton(),
            resetButton = new JButton(),
            disconnectButton = new JButton();
    
    
    private final CoincidenceModeSelectionPanel coincidenceMode = new CoincidenceModeSelectionPanel();
    private final IntegrationTimeSelectionPanel integrationTime = new IntegrationTimeSelectionPanel();
    
    public ControlPanel() {
        init();
    }
    
    public void setStartButtonAction(Action action) {
        // The button takes its text, icon and enabled state from the action, so it stays blank
        // until one is set.
        this.startButton.setAction(action);
    }
    
    public void setStopButtonAction(Action action) {
        this.stopButton.setAction(action);
    }
    
    public void setResetButtonAction(Action action) {
        this.resetButton.setAction(action);
    }
    
    public void setDisconnectButtonAction(Action action) {
        this.disconnectButton.setAction(action);
    }
    
    /**
     * Exposed so callers can set the selected mode and attach its action.
     */
    public CoincidenceModeSelectionPanel getCoincidenceMode() {
        return this.coincidenceMode;
    }
    
    public IntegrationTimeSelectionPanel getIntegrationTime() {
        return this.integrationTime;
    }
    
    private void init() {
        // Border layout with 5-pixel gaps between regions.
        this.setLayout(new BorderLayout(5, 5));
        this.add(north, BorderLayout.NORTH);
        this.add(new TitledBorderDecorator(center, "Acquisition"), BorderLayout.CENTER);
        this.add(new TitledBorderDecorator(west, "Connection"), BorderLayout.WEST);
        
        // Selectors share one row with equal widths.
        north.setLayout(new GridLayout(1, -1, 5, 5));
        north.add(new TitledBorderDecorator(coincidenceMode, "Coincidence Mode"));
        north.add(new TitledBorderDecorator(integrationTime, "Integration Time"));
        
        west.setLayout(new GridLayout(1, -1, 5, 5));
        west.add(disconnectButton);
        
        // Start, stop and reset sit side by side in equal-width cells, in that order.
        center.setLayout(new GridLayout(1, -1, 5, 5));
        center.add(startButton);
        center.add(stopButton);
        center.add(resetButton);
        
        initButton(startButton);
        initButton(stopButton);
        initButton(resetButton);
        initButton(disconnectButton);
    }
    
    private void initButton(JButton b) {
        
    }
}
