/*
 * Listens for acquisition status changes and copies each field of the new AcquisitionData into the
 * view, which it reaches through the controller. Most fields go to dashboard panels: cycle,
 * remaining time, hits per minute, coincidences, environment readings and per-tile counts. A null
 * new value is replaced by an empty AcquisitionData from the builder, so the panels receive that
 * object's default fields instead of failing on null.
 */
package it.caen.cosmichunter.controller;

import it.caen.cosmichunter.model.AcquisitionData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcquisitionStatusListener implements PropertyChangeListener {

	private final static Logger log = LoggerFactory.getLogger(AcquisitionStatusListener.class);	
	private final ApplicationController controller;
	

	public AcquisitionStatusListener(ApplicationController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		update(Optional.ofNullable((AcquisitionData) evt.getNewValue()).orElse(AcquisitionData.builder().build()));
	}
	
	/**
	 * Copies the acquisition data into the view panels
	 * @param data
	 */
	private void update(AcquisitionData data) {
		try {
			this.controller.getView().getDashboardPanel().getAcquisitionDataPanel().setCycle(data.getCycle());
			this.controller.getView().getDashboardPanel().getAcquisitionDataPanel().setRemainingTime(data.getRemainingTime());
			this.controller.getView().getDashboardPanel().getAcquisitionDataPanel().setHitsPerMinute(data.getHitsPerMinute());
			this.controller.getView().getDashboardPanel().getCoincidencePanel().setCoincidenceHitCount(data.getCoincidences());
			this.controller.getView().getDashboardPanel().getDateTimePanel().setDateTime(data.getDateTime());
			// The same date-time goes to the dashboard clock and to the configuration panel's
			// device date-time, so both show the device's time.
			this.controller.getView().getConfigurationPanel().getDateTimeConfigurationPanel().setDeviceDateTime(data.getDateTime());
			
			this.controller.getView().getDashboardPanel().getEnvironmentDataPanel().setPression(data.getPressure());		
			this.controller.getView().getDashboardPanel().getEnvironmentDataPanel().setAltitude(data.getAltitude());		
			this.controller.getView().getDashboardPanel().getEnvironmentDataPanel().setTemperature(data.getTemperature());		
			this.controller.getView().getDashboardPanel().getEnvironmentDataPanel().setHumidity(data.getHumidity());					
			this.controller.getView().getDashboardPanel().getTilesPanel().setTileAHitCount(data.getACounts());
			this.controller.getView().getDashboardPanel().getTilesPanel().setTileBHitCount(data.getBCounts());
			this.controller.getView().getDashboardPanel().getTilesPanel().setTileCHitCount(data.getCCounts());
		}
		catch(Exception ex) {
			// All setters share one try, so the first one that throws skips the rest of the list.
			// The error is logged and not passed back to the model's event firing.
			log.error("view update error", ex);
		}			
	}

}
