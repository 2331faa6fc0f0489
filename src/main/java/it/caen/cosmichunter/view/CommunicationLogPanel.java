/*
 * Scrollable black text area that collects communication lines, with a Clear button that empties
 * it.
 */
package it.caen.cosmichunter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CommunicationLogPanel extends JPanel {
    
    private final JTextArea log = new JTextArea();
    
    public CommunicationLogPanel() {
        super(new BorderLayout());
        log.setBackground(Color.BLACK);
        log.setForeground(Color.LIGHT_GRAY);
        
        final JScrollPane scrollPane = new JScrollPane(log);
        new SmartScroller(scrollPane);
        
        this.add(scrollPane, BorderLayout.CENTER);
        
        final JPanel south = new JPanel();
        this.add(south, BorderLayout.SOUTH);
        
        final JButton clear = new JButton("Clear");
        // Clearing empties only the displayed text.
        clear.addActionListener(e -> {
            log.setText("");
        });
        south.add(clear);
    }
    
    public void append(String text) {
        // A null line becomes empty. Trimming strips any line endings the text already carries,
        // and the platform separator is added after it, so each call produces exactly one line.
        log.append(Optional.ofNullable(text).orElse("").trim());
        log.append(System.lineSeparator());
    }
    
}
