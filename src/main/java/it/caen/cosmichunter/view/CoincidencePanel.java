/*
 * Single large right-aligned label showing the coincidence count under a titled border, starting
 * at zero.
 */
package it.caen.cosmichunter.view;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CoincidencePanel extends JPanel {
    
    private final JLabel valueLabel = new ResizableFontLabel("", SwingConstants.RIGHT);
    
    public CoincidencePanel() {
        super(new BorderLayout());
        init();
    }
    
    public void setCoincidenceHitCount(int hits) {
        valueLabel.setText(String.format("%d", hits));
    }
    
    private void init() {
        add(new TitledBorderDecorator(valueLabel, "Coincidences (counts)"), BorderLayout.CENTER);
        // Shows zero until the first count is set.
        this.setCoincidenceHitCount(0);
        
    }
}
