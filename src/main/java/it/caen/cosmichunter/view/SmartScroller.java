package it.caen.cosmichunter.view;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Keeps a scroll pane at its bottom as content is appended, unless the user has scrolled up.
 */
public class SmartScroller implements AdjustmentListener {

    private boolean atBottom = true;
    private int previousMaximum = -1;

    public SmartScroller(JScrollPane scrollPane) {
        scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        BoundedRangeModel model = ((JScrollBar) e.getSource()).getModel();
        // A grown maximum means content was appended: follow it if the view was at the bottom.
        if (model.getMaximum() != previousMaximum) {
            previousMaximum = model.getMaximum();
            if (atBottom) {
                model.setValue(model.getMaximum() - model.getExtent());
                return;
            }
        }
        atBottom = model.getValue() + model.getExtent() >= model.getMaximum();
    }
}
