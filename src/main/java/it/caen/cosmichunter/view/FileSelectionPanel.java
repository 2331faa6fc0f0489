/*
 * A strip with a status label on the left edge and a Select button on the right edge; it does no
 * file handling itself. Callers get both widgets, wire the button, and update the label, which
 * starts with the no-selection text.
 */
package it.caen.cosmichunter.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FileSelectionPanel extends JPanel {

    private static final String DEFAULT_TEXT = "No selected file";

    private JLabel label = new JLabel(DEFAULT_TEXT);

    private JButton button = new JButton("Select");

    public FileSelectionPanel() {
        super(new BorderLayout());
        init();
    }

    public JLabel getLabel() {
        return label;
    }


    public JButton getButton() {
        return button;
    }

    protected void init() {

        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
        left.add(label);
        add(left, BorderLayout.WEST);

        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        right.add(button);
        add(right, BorderLayout.EAST);
    }

}
