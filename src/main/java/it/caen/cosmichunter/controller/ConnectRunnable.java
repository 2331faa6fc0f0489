/*
 * Runs the interactive connect flow. It lists the serial ports, lets the user pick one in a dialog
 * that preselects the last used port saved in the properties, and moves the model's connection
 * status through DISCONNECTED, CONNECTING and CONNECTED. The connect call itself runs on a new
 * thread, so run returns once the dialog is done. On success the port name is stored in the model
 * and saved as the new default. Any failure is logged, shown in an error dialog and sets the
 * status to DISCONNECTED.
 */
package it.caen.cosmichunter.controller;

import gnu.io.CommPortIdentifier;

import it.caen.cosmichunter.model.ConnectionStatus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectRunnable implements Runnable {
	
	private final static Logger log = LoggerFactory.getLogger(ConnectRunnable.class);
	/**
	 * Properties key holding the last port that connected successfully.
	 */
	private final static String LAST_PORT_KEY = "connect.serial.port";

	private final ApplicationController controller;
	
	public ConnectRunnable(ApplicationController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void run() {								
		try {
			Properties properties = PropertiesService.getInstance().getProperties();
			String lastSerialPortName = properties.getProperty(LAST_PORT_KEY);
			List<String> ports = getAvailableSerialPorts();
					
			Object selection = JOptionPane.showInputDialog(this.controller.getView().getMainFrame(),
					"Select a serial port to connect to",
					"Serial Port Selection",
			        JOptionPane.QUESTION_MESSAGE, null,
			        ports.toArray(), lastSerialPortName);	   
		
			// showInputDialog returns null when the user cancels or closes the dialog.
			if(selection == null) {
				this.controller.getModel().setConnectionStatus(ConnectionStatus.DISCONNECTED);
				return;
			}
			
			// the user selected a serial port
			this.controller.getModel().setConnectionStatus(ConnectionStatus.CONNECTING);
			String serialPortName = selection.toString();
			
			if((serialPortName == null) || serialPortName.isBlank()) {
				this.controller.getModel().setConnectionStatus(ConnectionStatus.DISCONNECTED);
				return;
			}
			
			// performing actual connection
			new Thread(() -> {
				try {
					log.info("connecting to " + serialPortName);
					this.controller.connect(serialPortName);	
					// The port name is stored before CONNECTED is set, so the status listener's
					// "Connected to" label shows the right port.
					this.controller.getModel().setSerialPortName(serialPortName);
					properties.setProperty(LAST_PORT_KEY, serialPortName);
					PropertiesService.getInstance().save();
					this.controller.getModel().setConnectionStatus(ConnectionStatus.CONNECTED);
				}
				catch (Exception ex) {
					// Failures on the worker thread take the same path as failures in the dialog
					// step.
					onError(ex);
				}
			}).start();
		}			
		catch(Exception ex) {
			onError(ex);
		}			
	}

	/**
	 * @param ex
	 */
	private void onError(Exception ex) {
		log.error("connection error", ex);
		JOptionPane.showMessageDialog(this.controller.getView().getMainFrame(), ex.getMessage(), "Connection Error", JOptionPane.ERROR_MESSAGE);
		this.controller.getModel().setConnectionStatus(ConnectionStatus.DISCONNECTED);
	}
	
	/**
	 * 
	 * @return the names of the serial ports found
	 */
	private List<String> getAvailableSerialPorts() {
		List<String> list = new ArrayList<>();
		Enumeration<CommPortIdentifier> ports = CommPortIdentifier.getPortIdentifiers();
		
		while (ports.hasMoreElements()) {
			CommPortIdentifier port = ports.nextElement();
			// Only PORT_SERIAL identifiers are kept, and all other port types are skipped.
			switch (port.getPortType()) {
			case CommPortIdentifier.PORT_SERIAL:
					list.add(port.getName()) ;
					break;					
			}
		}
		
		// The list is empty when no serial port is found, and the dialog then offers no choices.
		return list;
	}	
	
}
