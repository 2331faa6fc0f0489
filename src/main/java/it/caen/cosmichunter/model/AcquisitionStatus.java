/*
 * Four phases of an acquisition, from stopped through starting and started to stopping.
 */
package it.caen.cosmichunter.model;

public enum AcquisitionStatus {
  STOPPED,
  STARTING,
  STARTED,
  STOPPING
}
