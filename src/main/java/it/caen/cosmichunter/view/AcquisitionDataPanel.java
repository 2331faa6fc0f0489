/*
 * Row of three large labels showing acquisition cycle, remaining time and hits per minute, each
 * set through its own formatting setter.
 */
package it.caen.cosmichunter.view;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AcquisitionDataPanel extends JPanel {
    private final JLabel 
            cycle = new ResizableFontLabel("", SwingConstants.CENTER),
            remainingTime = new ResizableFontLabel("", SwingConstants.CENTER),
            hitsPerMinute = new ResizableFontLabel("", SwingConstants.CENTER);
    
    public AcquisitionDataPanel() {
        init();
    }
    
    public void setCycle(int i) {
        this.cycle.setText(String.format("%d", i));
    }
    
    public void setRemainingTime(double secs) {
        // One decimal place, so 12.34 shows as "12.3". String.format uses the default locale, so
        // the separator may be a comma.
        this.remainingTime.setText(String.format("%.1f", secs));
    }
    
    public void setHitsPerMinute(double hpm) {
        this.hitsPerMinute.setText(String.format("%.1f", hpm));
    }
    
    private void init() {
        // One row with as many columns as components, spaced 5 pixels apart.
        this.setLayout(new GridLayout(1, -1, 5, 5));
        this.add(new TitledBorderDecorator(cycle, "Cycle"));
        this.add(new TitledBorderDecorator(remainingTime, "Remaing Time (s)"));
        this.add(new TitledBorderDecorator(hitsPerMinute, "Hits/Minute"));
        // Shows zeros until the first reading arrives.
        setCycle(0);
        setRemainingTime(0.0);
        setHitsPerMinute(0.0);
    }
    
}
