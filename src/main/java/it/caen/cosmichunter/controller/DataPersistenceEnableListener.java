/*
 * Keeps the data-saving controls in step with the model on whatever property change it receives:
 * the enable action is greyed out while an acquisition runs, and the checkbox mirrors the saving
 * flag.
 */
package it.caen.cosmichunter.controller;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DataPersistenceEnableListener implements PropertyChangeListener {
    private final ApplicationController controller;

    public DataPersistenceEnableListener(ApplicationController controller) {
        this.controller = controller;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's own values are ignored and both flags are read from the model, so the same
        // listener fits several properties.
        boolean enabled = controller.getModel().isDataSavingEnabled();
        boolean running = controller.getModel().isRunning();
        controller.getAction(ApplicationController.ActionKey.DATA_SAVING_ENABLE)
                .setEnabled(!running);

        controller.getView().getConfigurationPanel().getDataPersistencePanel()
                .getEnableCheckBox()
                .setSelected(enabled);
    }
}
