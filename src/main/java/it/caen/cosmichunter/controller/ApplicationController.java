/*
 * Joins the model, the Swing view and the serial device. The controller owns the serial service
 * and subscribes listeners to named model properties, and they push every change into the view. It
 * also maps each ActionKey to a Swing Action attached to a button or combo box. The constructor
 * creates its collaborators, picks the acquisition data factory from the acquisitiondata.mode
 * system property, then runs init. Commands to the device pass through sendAndReceive, which
 * records the last command and answer in the model so the debug listeners can echo them.
 */
package it.caen.cosmichunter.controller;

import it.caen.cosmichunter.controller.actions.CoincidenceModeAction;
import it.caen.cosmichunter.controller.actions.ConnectAction;
import it.caen.cosmichunter.controller.actions.DataFileSelectionAction;
import it.caen.cosmichunter.controller.actions.DataPersistenceEnableAction;
import it.caen.cosmichunter.controller.actions.DisconnectAction;
import it.caen.cosmichunter.controller.actions.IntegrationTimeAction;
import it.caen.cosmichunter.controller.actions.NotImplementedYetAction;
import it.caen.cosmichunter.controller.actions.ResetAction;
import it.caen.cosmichunter.controller.actions.SetAltitudeCorrectionAction;
import it.caen.cosmichunter.controller.actions.SetDateTimeAction;
import it.caen.cosmichunter.controller.actions.StartAction;
import it.caen.cosmichunter.controller.actions.StopAction;
import it.caen.cosmichunter.model.AcquisitionDataFactory;
import it.caen.cosmichunter.model.AcquisitionDataFactoryBuilder;
import it.caen.cosmichunter.model.ApplicationModel;
import it.caen.cosmichunter.model.CoincidenceMode;
import it.caen.cosmichunter.model.ConnectionStatus;
import it.caen.cosmichunter.model.IntegrationTime;
import it.caen.cosmichunter.view.ApplicationView;
import it.caen.cosmichunter.view.DashboardPanel;
import it.caen.cosmichunter.view.DataPersistencePanel;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import lombok.Getter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationController {

	private final static Logger log = LoggerFactory.getLogger(ApplicationController.class);
		
	/**
	 * Keys of actionMap. SET_CONNECTION_MODE is bound to the coincidence mode action in
	 * initActions.
	 */
	public enum ActionKey {
		CONNECT,
		DISCONNECT,			
		START,
		STOP,
		RESET,
		SET_CONNECTION_MODE,
		SET_INTEGRATION_TIME,
		DATA_SAVING_ENABLE,
		DATA_FILE_SELECTION,
		SET_ALTITUDE_CORRECTION,
		SET_DATE_TIME;	
	}
	
	private final SerialService serialService;
	
	private final ConnectionStateListener connectionStateListener;
	
	private final StatusListener statusListener;
	
	private final AcquisitionStatusListener acquisitionStatusListener;
	
	private final DataFilePathListener dataFilePathListener;
	
	private final DataPersistenceEnableListener dataPersistenceEnableListener;	
	
	private final ChartController chartController;
	
	@Getter
	private final DataPersistenceController dataPersistenceController;
	
	@Getter
	private final AcquisitionDataFactory acquisitionDataFactory;
	
	/**
	 * EnumMap keyed by ActionKey and filled only in initActions, which registers all eleven keys.
	 */
	private final Map<ActionKey, Action> actionMap;
	
	@Getter
	private final ApplicationModel model;
	
	@Getter
	private final ApplicationView view;
	
	public ApplicationController(ApplicationModel model, ApplicationView view) {
		super();
		this.serialService = new SerialService();
		// The model must be assigned before the listeners are built, because the
		// ConnectionStateListener constructor already reads the connection state through
		// getModel().
		this.model = model;
		this.view = view;
		this.actionMap = new EnumMap<>(ActionKey.class);
		
		this.connectionStateListener = new ConnectionStateListener(this);
		this.statusListener = new StatusListener(this);
		this.acquisitionStatusListener = new AcquisitionStatusListener(this);
		this.dataFilePathListener = new DataFilePathListener(this);
		this.dataPersistenceEnableListener = new DataPersistenceEnableListener(this);
		this.chartController = new ChartController(this.view);
		this.dataPersistenceController = new DataPersistenceController(this);
		// The property string is passed as it is, and it is null when the property is unset.
		this.acquisitionDataFactory = AcquisitionDataFactoryBuilder.build(System.getProperty("acquisitiondata.mode"));		
		// init runs last so that every field it uses (model, view, listeners, actions, persistence
		// controller) is already set.
		init();
	}	
	
	/**
	 * @param portName
	 */
	public void connect(String portName) {
		this.serialService.connect(portName);
	}
	
	/**
	 * 
	 * @param command
	 * @return the answer to the command sent
	 */
	public String sendAndReceive(String command) {
		// Reads a single answer line.
		return sendAndReceive(command, 1);
	}
	
	/**
	 * 
	 * @param command
	 * @param lineCount the number of lines of the answer to be returned
	 * @return the answer to the command sent
	 */
	public synchronized String sendAndReceive(String command, int lineCount) {
		this.model.setLastCommand(command);
		String answer = this.serialService.sendAndReceive(command, lineCount);
		this.model.setLastAnswer(answer);
		return answer;
	}
	
	public void disconnect() {
		this.serialService.disconnect();
	}
	
	/**
	 * @return the action registered for the key, or a not implemented action if none
	 */
	public Action getAction(ActionKey key) {
		// Before initActions has run, or for a key with no entry, a new NotImplementedYetAction is
		// returned on each call.
		return Optional.ofNullable(this.actionMap.get(key)).orElse(new NotImplementedYetAction());
	}

	/**
	 * initModel runs before initListeners, so loading the altitude correction does not fire the
	 * save-back listener. initView runs after it so the panel shows the loaded value.
	 * loadPreferences runs after the listeners are registered, so any model changes it makes reach
	 * the view.
	 */
	private void init() {
		initModel();
		initListeners();
		initActions();
		initView();
		this.dataPersistenceController.loadPreferences();
	}
	
	private void initView() { 	
		// header
		this.view.getHeaderPanel().setVersion(this.model.getVersion());
		
		// status panel
		this.view.getDashboardPanel().getStatusPanel().getConnectionStatusLabel().setText("Disconnected");		
		this.view.getDashboardPanel().getStatusPanel().getAcquisitionStatusLabel().setText("Idle");		
		this.view.getDashboardPanel().getStatusPanel().getSerialNumberLabel().setText("n/a");		
		this.view.getDashboardPanel().getStatusPanel().getFirmwareVersionLabel().setText("n/a");	
		
		// application configuration panel
		this.view.getConfigurationPanel().getAltitudeConfigurationPanel().setCurrentAltitudeOffset(this.model.getAltitudeCorrection());
	}

	private void initModel() {
		// getOrDefault returns Object, hence the cast. A missing key yields "0.0". A malformed
		// stored value makes parseFloat throw, which aborts construction.
		this.model.setAltitudeCorrection(Float.parseFloat((String)PropertiesService.getInstance().getProperties().getOrDefault(ApplicationModel.ALTITUDECORRECTION_PROPERTY_KEY, "0.0")));
	}
		
	private void initListeners() {
		// This listener queries the device configuration once the status becomes connected.
		this.model.addPropertyChangeListener("connectionStatus", this.connectionStateListener);
		
		// connection status
		this.model.addPropertyChangeListener("connectionStatus", evt -> {
			try {
				// connected is read on the thread that fired the event, and the Swing updates are
				// queued on the event thread. Status changes can come from the connect worker
				// thread.
				boolean connected = getModel().isConnected();
				SwingUtilities.invokeLater(() -> {			
					this.view.setConnected(connected);
					this.view.getDisconnectedPanel().setConnectionStatus((ConnectionStatus)evt.getNewValue());
					if(connected) {
						this.view.getDashboardPanel().getStatusPanel().getConnectionStatusLabel().setText("Connected to " + this.model.getSerialPortName());
					}
					else{
						this.view.getDashboardPanel().getStatusPanel().getConnectionStatusLabel().setText("Disconnected");
					}
				});	
			}
			catch(Exception e) {
				log.error("connection status update error", e);
			}
		});
		
		// acquisition running status
		this.model.addPropertyChangeListener("running", evt -> {
			// A null new value is treated as not running, so the label shows Idle.
			boolean running = Optional.ofNullable((Boolean) evt.getNewValue()).orElse(Boolean.FALSE).booleanValue();
			this.view.getDashboardPanel().getStatusPanel().getAcquisitionStatusLabel().setText(running ? "Running" : "Idle");
		});	
		
		// device serial number
		this.model.addPropertyChangeListener("serialNumber", evt -> {
			// Null falls back to "n/a", the same text initView sets at startup.
			String serialNumber = Optional.ofNullable((String) evt.getNewValue()).orElse("n/a");
			this.view.getDashboardPanel().getStatusPanel().getSerialNumberLabel().setText(serialNumber);
		});	
		
		// device firmware version
		this.model.addPropertyChangeListener("firmwareVersion", evt -> {
			String firmwareVersion = Optional.ofNullable((String) evt.getNewValue()).orElse("n/a");
			this.view.getDashboardPanel().getStatusPanel().getFirmwareVersionLabel().setText(firmwareVersion);
		});	
		
		// overall acquisition status
		this.model.addPropertyChangeListener("acquisitionStatus", this.acquisitionStatusListener);
		
		// coincidence mode modified
		this.model.addPropertyChangeListener("coincidenceMode", evt -> {
			try {
				CoincidenceMode coincidenceMode = (CoincidenceMode) evt.getNewValue();
				this.view.getDashboardPanel().getControlPanel().getCoincidenceMode().setSelectedCoincidenceMode(coincidenceMode);
			}
			catch(Exception e) {
				// Only a warning is logged, without the exception, and the combo keeps its
				// previous selection.
				log.warn("coincidence mode visualization error");
			}
		});
		
		// integration time modified
		this.model.addPropertyChangeListener("integrationTime", evt -> {
			try {
				IntegrationTime integrationTime = (IntegrationTime) evt.getNewValue();
				this.view.getDashboardPanel().getControlPanel().getIntegrationTime().setSelectedIntegrationTime(integrationTime);
			}
			catch(Exception e) {
				log.warn("integration time visualization error");
			}
		});
		
		// adding acquisition data			
		this.model.addPropertyChangeListener("acquisitionDataAdd", this.chartController);
		
		// acquisition data clear command
		this.model.addPropertyChangeListener("acquisitionDataClear", this.chartController);
		
		// data persistence			
		this.model.addPropertyChangeListener("running", this.dataPersistenceEnableListener);		
		this.model.addPropertyChangeListener("dataSavingEnabled", this.dataPersistenceEnableListener);
		// Property names are matched exactly, including case.
		this.model.addPropertyChangeListener("DataFilePath", this.dataFilePathListener);
		
		// debug
		if(Boolean.getBoolean("debug")) {							
			this.model.addPropertyChangeListener("lastAnswer", e -> this.view.getCommunicationLogPanel().append((String)e.getNewValue()));
			this.model.addPropertyChangeListener("lastCommand", e -> this.view.getCommunicationLogPanel().append((String)e.getNewValue()));
		}	
		
		// altitude correction
		this.model.addPropertyChangeListener("altitudeCorrection", e -> {
			try {
				// Null becomes 0.0f. The value is saved as text, for example 12.5f becomes "12.5",
				// and initModel reads it back at the next start.
				Float correction = Optional.ofNullable((Float)e.getNewValue()).orElse(0.0f);		
				Properties properties = PropertiesService.getInstance().getProperties();
				properties.setProperty(ApplicationModel.ALTITUDECORRECTION_PROPERTY_KEY, Float.toString(correction));
				PropertiesService.getInstance().save();
				this.view.getConfigurationPanel().getAltitudeConfigurationPanel().setCurrentAltitudeOffset(correction);									
			}
			catch(Exception ex) {
				log.error("altitude correction set error", ex);
				// A failure while saving or updating the panel is logged and also shown to the
				// user in an error dialog.
				JOptionPane.showMessageDialog(getView().getMainFrame(), "An error occurred: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		});	
	}

	private void initActions() {
		// toolbar buttons
		this.actionMap.put(ActionKey.CONNECT, new ConnectAction(this));	
		this.actionMap.put(ActionKey.DISCONNECT, new DisconnectAction(this));
		this.actionMap.put(ActionKey.RESET, new ResetAction(this));
		this.actionMap.put(ActionKey.START, new StartAction(this));	
		this.actionMap.put(ActionKey.STOP, new StopAction(this));	
	
		// combo boxes
		this.actionMap.put(ActionKey.SET_CONNECTION_MODE, new CoincidenceModeAction(this));
		this.actionMap.put(ActionKey.SET_INTEGRATION_TIME, new IntegrationTimeAction(this));
		
		// data persistence
		this.actionMap.put(ActionKey.DATA_FILE_SELECTION, new DataFileSelectionAction(this));
		this.actionMap.put(ActionKey.DATA_SAVING_ENABLE, new DataPersistenceEnableAction(this));	
		
		// altitude correction 
		this.actionMap.put(ActionKey.SET_ALTITUDE_CORRECTION, new SetAltitudeCorrectionAction(this));
		
		// set date and time command
		this.actionMap.put(ActionKey.SET_DATE_TIME, new SetDateTimeAction(this));
		
		// components with action
		this.view.getDisconnectedPanel().getConnectButton().setAction(getAction(ActionKey.CONNECT));		
		
		DashboardPanel mainPanel = this.view.getDashboardPanel();	
		mainPanel.getControlPanel().setDisconnectButtonAction(getAction(ActionKey.DISCONNECT));
		mainPanel.getControlPanel().setResetButtonAction(getAction(ActionKey.RESET));
		mainPanel.getControlPanel().setStartButtonAction(getAction(ActionKey.START));
		mainPanel.getControlPanel().setStopButtonAction(getAction(ActionKey.STOP));
		mainPanel.getControlPanel().getCoincidenceMode().setAction(getAction(ActionKey.SET_CONNECTION_MODE));
		mainPanel.getControlPanel().getIntegrationTime().setAction(getAction(ActionKey.SET_INTEGRATION_TIME));
		
		DataPersistencePanel dataPersistencePanel = this.view.getConfigurationPanel().getDataPersistencePanel();
		// The initial check state mirrors the model's dataSavingEnabled flag.
		dataPersistencePanel.getEnableCheckBox().setSelected(this.model.isDataSavingEnabled());
		dataPersistencePanel.getEnableCheckBox().setAction(getAction(ActionKey.DATA_SAVING_ENABLE));
		dataPersistencePanel.getFileSelectionPanel().getButton().setAction(getAction(ActionKey.DATA_FILE_SELECTION));
		
		this.view.getConfigurationPanel().getAltitudeConfigurationPanel().getButton().setAction(getAction(ActionKey.SET_ALTITUDE_CORRECTION));	
		this.view.getConfigurationPanel().getDateTimeConfigurationPanel().getButton().setAction(getAction(ActionKey.SET_DATE_TIME));	
	}
	
}
