/*
 * Keeps the model in step with the device whenever the connection status changes and the model
 * reports connected. It reads the configuration from EEPROM and parses it with a multi-line regex
 * built from the command's expected answer. It copies the coincidence mode, integration time,
 * firmware version and serial number into the model, then reads a status dump to align the model's
 * running flag. The constructor runs the same check, so an already connected model is synced at
 * once. Errors are only logged.
 */
package it.caen.cosmichunter.controller;

import it.caen.cosmichunter.model.AcquisitionData;
import it.caen.cosmichunter.model.CoincidenceMode;
import it.caen.cosmichunter.model.ConfigurationData;
import it.caen.cosmichunter.model.IntegrationTime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionStateListener implements PropertyChangeListener {

	private final static Logger log = LoggerFactory.getLogger(ConnectionStateListener.class);
	
	private final ApplicationController controller;
	/**
	 * Compiled once from the command's answer template. MULTILINE lets ^ and $ match at each line
	 * of the multi-line answer. Groups 1 to 4 are the mode tag, the integration tag, the firmware
	 * version and the serial number.
	 */
	private final static Pattern pattern = Pattern.compile(SerialService.Command.READ_CONFIGURATION_FROM_EEPROM.getAnswer(), Pattern.MULTILINE);
	
	public ConnectionStateListener(ApplicationController controller) {
		super();
		this.controller = controller;
		setConnected(controller.getModel().isConnected());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		setConnected(this.controller.getModel().isConnected());
	}

	/**
	 * 
	 * @param answer
	 * @return the configuration read from the answer
	 */
	public static ConfigurationData parse(String answer) {
		Matcher matcher = pattern.matcher(answer);	
		// matches() requires the whole answer to fit the pattern, not just a part of it.
		if(!matcher.matches()) throw new RuntimeException("invalid read configuration answer: " + answer);
		
		return ConfigurationData.builder()
				.coincidenceMode(CoincidenceMode.ofTag(matcher.group(1)))
				.integrationTime(IntegrationTime.ofTag(matcher.group(2)))
				.firmwareVersion(matcher.group(3))
				.serialNumber(matcher.group(4))
				.build();
		}
	
	/**
	 * 
	 * @param connected
	 */
	private void setConnected(boolean connected) {
		// nothing to do if not connected
		if(!connected) return;		
		
		try {
			// retrieves the last status
			String answer = this.controller.sendAndReceive(SerialService.Command.READ_CONFIGURATION_FROM_EEPROM.getCommand(), SerialService.Command.READ_CONFIGURATION_FROM_EEPROM.getAnswerLineCount());
			// parse throws on a mismatched answer, and the catch then skips every model update
			// below, so the model keeps its previous values.
			ConfigurationData configuration = parse(answer);
			this.controller.getModel().setCoincidenceMode(configuration.getCoincidenceMode());
			this.controller.getModel().setIntegrationTime(configuration.getIntegrationTime());
			this.controller.getModel().setFirmwareVersion(configuration.getFirmwareVersion());
			this.controller.getModel().setSerialNumber(configuration.getSerialNumber());
						
			// retrieves the running status and aligns the application (different from the default false only acquisition is running)
			answer = this.controller.sendAndReceive(SerialService.Command.DUMP_DATA_ON_USB.getCommand());
			AcquisitionData status = this.controller.getAcquisitionDataFactory().ofStatus(this.controller.getModel(), answer);
			
			// running is set only when it differs from the device, so running listeners fire only
			// on a real change.
			if(this.controller.getModel().isRunning() != status.getRunning().booleanValue()) {
				this.controller.getModel().setRunning(status.getRunning());								
			}	
		}
		catch(Exception e) {
			log.error("read configuration error", e);
		}
	}		

}
