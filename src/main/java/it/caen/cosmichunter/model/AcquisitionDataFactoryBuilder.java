/*
 * Picks the parser by type name: case-insensitive "accelerometer" gets the accelerometer factory,
 * while null or anything else gets the default one.
 */
package it.caen.cosmichunter.model;

import java.util.Optional;

public class AcquisitionDataFactoryBuilder {

  public static AcquisitionDataFactory build(String type) {
    switch (Optional.ofNullable(type).orElse("").toLowerCase()) {
      case "accelerometer":
        return new AccelerometerAcquisitionDataFactory();
      default:
        return new DefaultAcquisitionDataFactory();
    }
  }
}
