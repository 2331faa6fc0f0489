/*
 * Starts the application by building the model and the view, then the controller that joins them,
 * all inside one singleton that the holder class creates lazily. main prints the model's version
 * and asks the view to show the GUI with a callback. That callback logs when the GUI is open; if
 * showing it fails, it logs the message and ends the process.
 */
package it.caen.cosmichunter;

import it.caen.cosmichunter.controller.ApplicationController;
import it.caen.cosmichunter.controller.Callback;
import it.caen.cosmichunter.model.ApplicationModel;
import it.caen.cosmichunter.view.ApplicationView;

import lombok.Getter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CosmicHunter { 

	@Getter
	private final static Logger log = LoggerFactory.getLogger(CosmicHunter.class);	
	
	public static CosmicHunter getInstance() {
		return CosmicHunterHolder.INSTANCE;
	}	
	
	// Singleton holder
	private static class CosmicHunterHolder {		
		/**
		 * The JVM initializes the holder class only on the first getInstance call, and it does so
		 * once, even if several threads call it.
		 */
		private static final CosmicHunter INSTANCE = new CosmicHunter();		
	}	
	
	@Getter
	private final ApplicationModel model;
	@Getter
	private final ApplicationView view;
	@Getter
	private final ApplicationController controller;		

	public CosmicHunter() {
		super();
		this.model = new ApplicationModel();
		this.view = new ApplicationView();
		// The controller is created last because its constructor registers listeners on the model
		// and view instances made just above.
		this.controller = new ApplicationController(this.model, this.view);		
	}	

	public static void main(String[] args) {
		CosmicHunter app = getInstance();
		System.out.println("Cosmic Hunter v" + app.getModel().getVersion());
		
		app.getView().showGui(new Callback<Boolean>() {
			@Override			
			public void complete(Boolean e) {
				log.info("Application GUI open");
			}
			
			@Override
			public void fail(String message) {
				log.error(message);
				System.exit(0);
			}
		});
	}

}
