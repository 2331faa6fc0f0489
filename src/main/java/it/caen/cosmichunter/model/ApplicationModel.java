/*
 * Holds the application's shared state: connection details, device identity, acquisition settings,
 * the running flag, the latest status record and the list of received readings. Every setter
 * stores its value and then notifies listeners through one PropertyChangeSupport, keyed by the
 * PROP_ constants, so views register with addPropertyChangeListener and react to events. Setters
 * that pass the old value fire only when the value changes. setLastCommand, setLastAnswer and
 * addData pass null as the old value, so they fire on every call, even for a repeated string.
 */
package it.caen.cosmichunter.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationModel {
  /**
   * Added to every altitude that either factory parses, and 0 leaves readings unchanged.
   */
  private float altitudeCorrection = 0f;

  public static final String ALTITUDECORRECTION_PROPERTY_KEY = "altitude.correction";

  public float getAltitudeCorrection() {
    return altitudeCorrection;
  }

  public static final String PROP_ALTITUDECORRECTION = "altitudeCorrection";

  public void setAltitudeCorrection(float altitudeCorrection) {
    double oldAltitudeCorrection = this.altitudeCorrection;
    this.altitudeCorrection = altitudeCorrection;
    propertyChangeSupport.firePropertyChange(
        PROP_ALTITUDECORRECTION, oldAltitudeCorrection, altitudeCorrection);
  }

  private String lastCommand;

  public String getLastCommand() {
    return lastCommand;
  }

  public static final String PROP_LASTCOMMAND = "lastCommand";

  public void setLastCommand(String command) {
    this.lastCommand = command;
    propertyChangeSupport.firePropertyChange(PROP_LASTCOMMAND, null, command);
  }

  private String lastAnswer;

  public String getLastAnswer() {
    return lastAnswer;
  }

  public static final String PROP_LASTANSWER = "lastAnswer";

  public void setLastAnswer(String answer) {
    this.lastAnswer = answer;
    propertyChangeSupport.firePropertyChange(PROP_LASTANSWER, null, answer);
  }

  private String serialPortName;

  /**
   * Starts as the same "n/a" placeholder AcquisitionData uses for missing identity fields.
   */
  private String firmwareVersion = "n/a";

  private String serialNumber = "n/a";

  /**
   * Defaults used until a setter runs; the accelerometer factory copies these two into every
   * status record, since its status lines carry neither.
   */
  private CoincidenceMode coincidenceMode = CoincidenceMode.A;

  private IntegrationTime integrationTime = IntegrationTime.MINUTES_10;

  private boolean dataSavingEnabled = false;

  /**
   * The static default is initialised when the class loads, so this instance initializer can refer
   * to it though it is declared below; the relative path "data" resolves against the working
   * directory.
   */
  private Path dataFilePath = DEFAULT_DATA_FILE_PATH;
  private static final Path DEFAULT_DATA_FILE_PATH = Paths.get("data");
  public static final String PROP_DATAFILEPATH = "DataFilePath";

  /**
   * Wrapped with Collections.synchronizedList so each single add, clear or get is atomic; writes
   * go only through addData and clearData, which also fire events.
   */
  private final List<AcquisitionData> acquisitionData =
      Collections.synchronizedList(new ArrayList<>());

  private Instant startTime;

  public static final String PROP_STARTTIME = "startTime";

  /**
   * Starts DISCONNECTED, so isConnected is false before any connection attempt.
   */
  private ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;

  public ConnectionStatus getConnectionStatus() {
    return connectionStatus;
  }

  public static final String PROP_CONNECTIONSTATUS = "connectionStatus";

  public void setConnectionStatus(ConnectionStatus connectionStatus) {
    var oldConnectionStatus = this.connectionStatus;
    this.connectionStatus = connectionStatus;
    propertyChangeSupport.firePropertyChange(
        PROP_CONNECTIONSTATUS, oldConnectionStatus, connectionStatus);
  }

  private boolean running = false;

  public static final String PROP_RUNNING = "running";

  public static final String PROP_ACQUISITIONDATA_ADD = "acquisitionDataAdd";

  public static final String PROP_ACQUISITIONDATA_CLEAR = "acquisitionDataClear";

  /**
   * Most recent status record; null until the first setAcquisitionStatus call.
   */
  private AcquisitionData acquisitionStatus;

  public AcquisitionData getAcquisitionStatus() {
    return acquisitionStatus;
  }

  public void setAcquisitionStatus(AcquisitionData acquisitionStatus) {
    var oldAcquisitionStatus = this.acquisitionStatus;
    this.acquisitionStatus = acquisitionStatus;
    // AcquisitionData does not override equals, so replacing the status fires unless the very same
    // object is passed again.
    propertyChangeSupport.firePropertyChange(
        PROP_ACQUISITIONSTATUS, oldAcquisitionStatus, acquisitionStatus);
  }

  public static final String PROP_ACQUISITIONSTATUS = "acquisitionStatus";

  public static final String PROP_DATASAVINGENABLED = "dataSavingEnabled";

  public static final String PROP_INTEGRATIONTIME = "integrationTime";

  public static final String PROP_COINCIDENCEMODE = "coincidenceMode";

  public static final String PROP_SERIALNUMBER = "serialNumber";

  public static final String PROP_FIRMWAREVERSION = "firmwareVersion";

  public static final String PROP_SERIALPORTNAME = "serialPortName";

  public boolean isRunning() {
    return running;
  }

  public void setRunning(boolean running) {
    var oldRunning = this.running;
    this.running = running;
    // Setting the same value twice fires only once, because PropertyChangeSupport skips events
    // whose old and new values are equal and non-null.
    propertyChangeSupport.firePropertyChange(PROP_RUNNING, oldRunning, running);
  }

  public List<AcquisitionData> getAcquisitionData() {
    // Returns a read-only view rather than a copy, so callers see later adds and clears, and any
    // attempt to modify it throws UnsupportedOperationException.
    return Collections.unmodifiableList(acquisitionData);
  }

  public void addData(AcquisitionData data) {
    acquisitionData.add(data);
    // Passing null as the old value makes every add fire, and the event's new value is the added
    // record alone, not the list.
    propertyChangeSupport.firePropertyChange(PROP_ACQUISITIONDATA_ADD, null, data);
  }

  public void clearData() {
    acquisitionData.clear();
    // Both values null still fires, since PropertyChangeSupport only suppresses equal non-null
    // values; the event carries no data, so listeners re-read through getAcquisitionData.
    propertyChangeSupport.firePropertyChange(PROP_ACQUISITIONDATA_CLEAR, null, null);
  }

  public Instant getStartTime() {
    return startTime;
  }

  public void setStartTime(Instant startTime) {
    var oldStartTime = this.startTime;
    this.startTime = startTime;
    propertyChangeSupport.firePropertyChange(PROP_STARTTIME, oldStartTime, startTime);
  }

  public String getVersion() {
    // Read from the Implementation-Version manifest entry of the package holding this class, so it
    // is null when no such entry exists, for example when running from unpacked classes.
    return this.getClass().getPackage().getImplementationVersion();
  }

  public Path getDataFilePath() {
    return dataFilePath;
  }

  public void setDataFilePath(Path dataFilePath) {
    var oldDataFilePath = this.dataFilePath;
    this.dataFilePath = dataFilePath;
    propertyChangeSupport.firePropertyChange(PROP_DATAFILEPATH, oldDataFilePath, dataFilePath);
  }

  public boolean isDataSavingEnabled() {
    return dataSavingEnabled;
  }

  public void setDataSavingEnabled(boolean dataSavingEnabled) {
    var oldDataSavingEnabled = this.dataSavingEnabled;
    this.dataSavingEnabled = dataSavingEnabled;
    propertyChangeSupport.firePropertyChange(
        PROP_DATASAVINGENABLED, oldDataSavingEnabled, dataSavingEnabled);
  }

  public IntegrationTime getIntegrationTime() {
    return integrationTime;
  }

  public void setIntegrationTime(IntegrationTime integrationTime) {
    var oldIntegrationTime = this.integrationTime;
    this.integrationTime = integrationTime;
    propertyChangeSupport.firePropertyChange(
        PROP_INTEGRATIONTIME, oldIntegrationTime, integrationTime);
  }

  public CoincidenceMode getCoincidenceMode() {
    return coincidenceMode;
  }

  public void setCoincidenceMode(CoincidenceMode coincidenceMode) {
    var oldCoincidenceMode = this.coincidenceMode;
    this.coincidenceMode = coincidenceMode;
    propertyChangeSupport.firePropertyChange(
        PROP_COINCIDENCEMODE, oldCoincidenceMode, coincidenceMode);
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    var oldSerialNumber = this.serialNumber;
    this.serialNumber = serialNumber;
    propertyChangeSupport.firePropertyChange(PROP_SERIALNUMBER, oldSerialNumber, serialNumber);
  }

  public String getFirmwareVersion() {
    return firmwareVersion;
  }

  public void setFirmwareVersion(String firmwareVersion) {
    var oldFirmwareVersion = this.firmwareVersion;
    this.firmwareVersion = firmwareVersion;
    propertyChangeSupport.firePropertyChange(
        PROP_FIRMWAREVERSION, oldFirmwareVersion, firmwareVersion);
  }

  public String getSerialPortName() {
    return serialPortName;
  }

  public void setSerialPortName(String serialPortName) {
    var oldSerialPortName = this.serialPortName;
    this.serialPortName = serialPortName;
    propertyChangeSupport.firePropertyChange(
        PROP_SERIALPORTNAME, oldSerialPortName, serialPortName);
  }

  /**
   * Created with this model as the event source; transient leaves it out of Java serialization,
   * and no setter runs during construction, so nothing fires before it exists.
   */
  private final transient PropertyChangeSupport propertyChangeSupport =
      new PropertyChangeSupport(this);

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  /**
   * Named variants deliver only events whose property name equals the given key, one of the PROP_
   * constants.
   */
  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }

  public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
  }

  public boolean isConnected() {
    // Comparing from the constant means a null status yields false instead of throwing.
    return ConnectionStatus.CONNECTED.equals(getConnectionStatus());
  }
}
