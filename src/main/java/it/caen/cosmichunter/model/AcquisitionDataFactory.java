/*
 * Parses device status lines and data lines into AcquisitionData using model settings.
 */
package it.caen.cosmichunter.model;

public interface AcquisitionDataFactory {

  AcquisitionData ofStatus(ApplicationModel model, String data);

  AcquisitionData ofData(ApplicationModel model, String data);
}
