/*
 * Forwards model acquisition data events to the three chart panels. An add event appends one
 * AcquisitionData to the coincidence, tile and environment charts, and a clear event empties all
 * three. Any other property name only logs a warning.
 */
package it.caen.cosmichunter.controller;

import it.caen.cosmichunter.model.AcquisitionData;
import it.caen.cosmichunter.view.ApplicationView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChartController implements PropertyChangeListener {

	private final static Logger log = LoggerFactory.getLogger(ChartController.class);
	

	private final ApplicationView view;
	
	public ChartController(ApplicationView view) {
		super();
		this.view = view;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		switch(evt.getPropertyName()) {
		case "acquisitionDataAdd":
			onAdd((AcquisitionData) evt.getNewValue());
			break;
			
		case "acquisitionDataClear":
			onClear();
			break;
		
		default:
			log.warn("invalid listened property: " + evt.getPropertyName());
			break;
		}		
	}
	
	/**
	 * 
	 * @param data
	 */
	private void onAdd(AcquisitionData data) {
		// A null record is skipped with a warning, so the chart panels never receive null.
		if(data == null) {
			log.warn("null value added to acquisition data");
			return;
		}
		
		this.view.getCoincidenceChartPanel().addAcquisitionData(data);
		this.view.getTileChartPanel().addAcquisitionData(data);
		this.view.getEnvironmentChartPanel().addAcquisitionData(data);
	}
	
	private void onClear() {
		this.view.getCoincidenceChartPanel().clearData();
		this.view.getTileChartPanel().clearData();
		this.view.getEnvironmentChartPanel().clearData();
	}

}
