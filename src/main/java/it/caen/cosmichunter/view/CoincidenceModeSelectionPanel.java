/*
 * Combo box for choosing one of seven coincidence modes. It starts on A, and callers attach an
 * Action to react to selection changes.
 */
package it.caen.cosmichunter.view;

import it.caen.cosmichunter.model.CoincidenceMode;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CoincidenceModeSelectionPanel extends JPanel {
    
    /**
     * Display order of the choices in the combo box.
     */
    private static final CoincidenceMode[] MODES = {
        CoincidenceMode.A,
        CoincidenceMode.B,
        CoincidenceMode.C,
        CoincidenceMode.AB,
        CoincidenceMode.AC,
        CoincidenceMode.BC,
        CoincidenceMode.ABC
    };
    
    private JComboBox<CoincidenceMode> select;
        
    public CoincidenceModeSelectionPanel() {
        init();
    }
    
    public void setSelectedCoincidenceMode(CoincidenceMode mode) {
        // The combo box is not editable, so a mode missing from MODES leaves the selection
        // unchanged.
        this.select.setSelectedItem(mode);
    }
    
    public void setAction(Action action) {
        // The combo box fires the action when the user changes the selection. setAction also
        // copies the action's properties onto the combo box.
        this.select.setAction(action);
    }
    
    private void init() {
        select = new JComboBox<>(MODES);
        select.setSelectedItem(CoincidenceMode.A);
        add(select);
    }
    
}
