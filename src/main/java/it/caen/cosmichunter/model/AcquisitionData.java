/*
 * Immutable snapshot of one device reading, built through the Lombok builder by the factories;
 * fields the builder is not given keep Java defaults unless marked Builder.Default.
 */
package it.caen.cosmichunter.model;

import it.caen.cosmichunter.controller.SerialService;

import java.time.Instant;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
@AllArgsConstructor
public class AcquisitionData {

  static final Pattern PATTERN = Pattern.compile(SerialService.Command.DUMP_DATA_ON_USB.getAnswer());

  public static final String INVALID_SERIAL_NUMBER = "n/a";

  @Builder.Default private final int cycle = 0;

  /**
   * A record built without a serial number keeps this placeholder, which is what makes isValid
   * return false.
   */
  @Builder.Default private final String serialNumber = INVALID_SERIAL_NUMBER;

  @Builder.Default private final String firmwareVersion = INVALID_SERIAL_NUMBER;

  /**
   * Builder.Default evaluates this when build runs, so each record left without a dateTime gets
   * its build time.
   */
  @Builder.Default private final Instant dateTime = Instant.now();

  /**
   * Boxed, so it is null when unset, as in records from ofData.
   */
  private final Boolean running;

  private final Instant acquisitionInstant;

  private final CoincidenceMode coincidenceMode;

  private final IntegrationTime integrationTime;

  private final int remainingTime;

  private final int acquisitionTime;

  private final float hitsPerMinute;

  private final int aCounts;

  private final int bCounts;

  private final int cCounts;

  private final int coincidences;

  private final float pressure;

  private final float altitude;

  private final float humidity;

  private final float temperature;

  private final String rawData;

  public boolean isValid() {
    return !INVALID_SERIAL_NUMBER.equals(serialNumber);
  }
}
