/*
 * Turns semicolon-separated text lines into AcquisitionData records for the accelerometer format.
 * Both methods split the line on ';', trim each field, check the field count, then read fields by
 * fixed position. They stamp acquisitionInstant with the current time and add the model's altitude
 * correction to the parsed altitude. A null line is treated as empty, which yields one token and
 * so fails the count check.
 */
package it.caen.cosmichunter.model;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Collectors;

public class AccelerometerAcquisitionDataFactory implements AcquisitionDataFactory {

  /**
   * Accepts unpadded day, month, hour, minute and second fields; the system default zone is what
   * lets Instant.from turn the zoneless text into an instant.
   */
  public static final DateTimeFormatter DATE_TIME_FORMATTER =
      DateTimeFormatter.ofPattern("d/M/yyyy H:m:s").withZone(ZoneId.systemDefault());

  @Override
  public AcquisitionData ofStatus(ApplicationModel model, String data) {
    var tokens =
        Arrays.asList(Optional.ofNullable(data).orElse("").split(";")).stream()
            .map(String::trim)
            .collect(Collectors.toList())
            .toArray(new String[0]);

    // Exactly 18 fields are required; String.split drops trailing empty strings, so a line ending
    // in ';' still counts 18, and fields 10 to 13 are never read.
    if (tokens.length != 18) {
      throw new RuntimeException("invalid data");
    }

    return AcquisitionData.builder()
        .acquisitionInstant(Instant.now())
        .serialNumber(tokens[0])
        .dateTime(Instant.from(DATE_TIME_FORMATTER.parse(tokens[1])))
        .running(tokens[2].equals("1"))
        .coincidences(Integer.parseInt(tokens[3]))
        .aCounts(Integer.parseInt(tokens[4]))
        .bCounts(Integer.parseInt(tokens[5]))
        .cCounts(Integer.parseInt(tokens[6]))
        .remainingTime(Integer.parseInt(tokens[7]))
        .cycle(Integer.parseInt(tokens[8]))
        .hitsPerMinute(Float.parseFloat(tokens[9]))
        .pressure(Float.parseFloat(tokens[14]))
        .altitude(Float.parseFloat(tokens[15]) + model.getAltitudeCorrection())
        .temperature(Float.parseFloat(tokens[16]))
        .humidity(Float.parseFloat(tokens[17]))
        // This format carries no mode or integration time: the values read at connect stay.
        .coincidenceMode(model.getCoincidenceMode())
        .integrationTime(model.getIntegrationTime())
        .rawData(data)
        .build();
  }

  @Override
  public AcquisitionData ofData(ApplicationModel model, String data) {
    var tokens =
        Arrays.asList(Optional.ofNullable(data).orElse("").split(";")).stream()
            .map(String::trim)
            .collect(Collectors.toList())
            .toArray(new String[0]);

    // Sixteen or more fields pass and extras are ignored; fields 1, 3 and 6 are skipped, and
    // running, coincidence mode and integration time stay unset.
    if (tokens.length < 16) {
      throw new RuntimeException("invalid data: " + data);
    }

    return AcquisitionData.builder()
        .serialNumber(tokens[0])
        .cycle(Integer.parseInt(tokens[2]))
        .acquisitionInstant(Instant.now())
        .dateTime(Instant.from(DATE_TIME_FORMATTER.parse(tokens[4] + " " + tokens[5])))
        .acquisitionTime(Integer.parseInt(tokens[7]))
        .aCounts(Integer.parseInt(tokens[8]))
        .bCounts(Integer.parseInt(tokens[9]))
        .cCounts(Integer.parseInt(tokens[10]))
        .coincidences(Integer.parseInt(tokens[11]))
        .pressure(Float.parseFloat(tokens[12]))
        .altitude(Float.parseFloat(tokens[13]) + model.getAltitudeCorrection())
        .temperature(Float.parseFloat(tokens[14]))
        .humidity(Float.parseFloat(tokens[15]))
        .rawData(data)
        .build();
  }
}
