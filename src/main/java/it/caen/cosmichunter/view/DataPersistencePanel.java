/*
 * Titled panel with an enable checkbox above an output file chooser, both exposed through getters
 * for wiring.
 */
package it.caen.cosmichunter.view;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class DataPersistencePanel extends JPanel {
    
    /**
     * Created without text, so any label must be set by the caller.
     */
    private final JCheckBox jcbEnable = new JCheckBox();
    private final FileSelectionPanel fileSelectionPanel = new FileSelectionPanel();
    
    public DataPersistencePanel() {
        init();
    }
    
    public FileSelectionPanel getFileSelectionPanel() {
        return this.fileSelectionPanel;
    }
    
    public JCheckBox getEnableCheckBox() {
        return this.jcbEnable;
    }
    
    /**
     * Runs from the constructor, so an override in a subclass executes before that subclass's own
     * field initializers.
     */
    protected void init() {
        this.setLayout(new VerticalLayout(5, VerticalLayout.BOTH));
        this.setBorder(BorderFactory.createTitledBorder("Data Persistence Configuration"));
        fileSelectionPanel.setBorder(BorderFactory.createTitledBorder("Output File Path"));
        this.add(jcbEnable);
        this.add(fileSelectionPanel);
    }
}
