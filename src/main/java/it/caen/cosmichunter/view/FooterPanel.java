/*
 * Bottom bar with one centred, auto-sizing notice label. It has a light grey background and a
 * 3-pixel margin.
 */
package it.caen.cosmichunter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Footer panel. It Shows copyright information.
 */
public class FooterPanel extends JPanel {

    public FooterPanel() {
        init();
    }


    private void init() {
        setLayout(new BorderLayout());
        setForeground(Color.getHSBColor(0, 0, 0.1f));
        setBackground(Color.getHSBColor(0, 0, 0.8f));

        add(initLabel(), BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        // The 32-pixel preferred height sets the bar height when the parent honours preferred
        // sizes. The label then scales its font to fit.
        setPreferredSize(new Dimension(640, 32));
    }

    private JLabel initLabel() {
        JLabel label = new ResizableFontLabel("Copyright 2022 - Acme Instruments", SwingConstants.CENTER);
        // Non-opaque, so the panel's grey shows behind the text.
        label.setOpaque(false);
        return label;
    }
}
