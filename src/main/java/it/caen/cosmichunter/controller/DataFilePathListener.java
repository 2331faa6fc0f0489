/*
 * Shows a new data file path from a model change event as the text of the file selection label in
 * the data persistence panel.
 */
package it.caen.cosmichunter.controller;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DataFilePathListener implements PropertyChangeListener {
	
	private final ApplicationController controller;
	
	public DataFilePathListener(ApplicationController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The new value is shown through toString, so it must not be null.
		this.controller.getView().getConfigurationPanel().getDataPersistencePanel().getFileSelectionPanel().getLabel().setText(evt.getNewValue().toString());		
	}
}
