/*
 * Titled panel showing the current altitude offset on the left and a button on the right. Callers
 * receive the button through getButton and attach their own behaviour.
 */
package it.caen.cosmichunter.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AltitudeConfigurationPanel extends JPanel {
    
    
    private final JLabel label = new JLabel();
    private final JLabel value = new JLabel();
    private final JButton button = new JButton();
    /**
     * Locale-dependent number format, fixed to exactly one fraction digit in init.
     */
    private final NumberFormat df = NumberFormat.getNumberInstance();
    
    public AltitudeConfigurationPanel() {
        super(new BorderLayout());
        init();
    }
    
    public JButton getButton() {
        return button;
    }
    
    public void setCurrentAltitudeOffset(float value) {
        // With one fraction digit forced, 2 shows as "2.0" and 12.345 rounds to "12.3".
        this.value.setText(df.format(value));
    }
    
    private void init() {
        this.setBorder(BorderFactory.createTitledBorder("Altitude Correction Configuration"));
        // Must run before any formatting, otherwise the default fraction rules would apply.
        df.setMaximumFractionDigits(1);
        df.setMinimumFractionDigits(1);
        label.setText("Current Offset (m): ");
            
        final JPanel west = new JPanel(new FlowLayout(FlowLayout.LEFT));
        final JPanel east = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        add(west, BorderLayout.WEST);
        add(east, BorderLayout.EAST);
        
        west.add(label);
        west.add(value);
        
        east.add(button);
    }
}
