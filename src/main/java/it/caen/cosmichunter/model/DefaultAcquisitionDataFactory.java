/*
 * Turns one semicolon-separated line from the device into an AcquisitionData. The line can be a
 * status line or a data line, and each has its own field layout. Both methods split and trim the
 * line, insist on an exact field count, then parse fields by fixed position. Each adds the model's
 * altitude correction to the altitude read from the line. Each stamps the result with the local
 * receive time and keeps the raw line.
 */
package it.caen.cosmichunter.model;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Collectors;

public class DefaultAcquisitionDataFactory implements AcquisitionDataFactory {
    
    /**
     * Single-letter fields accept one or two digits. The system zone lets Instant.from turn the
     * zone-less device date-time into an instant; without it Instant.from would throw.
     */
    public static final DateTimeFormatter DATE_TIME_FORMATTER = 
        DateTimeFormatter
            .ofPattern("d/M/yyyy H:m:s")
            .withZone(ZoneId.systemDefault());
    
    @Override
    public AcquisitionData ofStatus(ApplicationModel model, String data) {
        // A null line becomes an empty string, which yields one token and is rejected below.
        // String.split drops trailing empty fields, so a line ending in ";" has one token fewer.
        String[] tokens = Arrays.asList(Optional.ofNullable(data).orElse("").split(";"))
            .stream()
            .map(str -> str.trim())
            .collect(Collectors.toList())
            .toArray(new String[]{});
        
        // Positions 10 to 13, 18 and 20 are counted but never read. Bad numbers throw
        // NumberFormatException, and an unknown integration-time tag throws
        // IllegalArgumentException.
        if(tokens.length != 22) throw new RuntimeException("invalid data: " + data);
        
        // acquisitionInstant is when the line was parsed, while dateTime is the device's own
        // clock. running is true only for the exact token "1".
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
            .coincidenceMode(CoincidenceMode.ofTag(tokens[19]))
            .integrationTime(IntegrationTime.ofTag(tokens[21]))
            .rawData(data)
            .build();
    }
    
    @Override
    public AcquisitionData ofData(ApplicationModel model, String data) {
        String[] tokens = Arrays.asList(Optional.ofNullable(data).orElse("").split(";"))
            .stream()
            .map(str -> str.trim())
            .collect(Collectors.toList())
            .toArray(new String[]{});
        
        // Data lines carry 16 fields; token 6 is not read.
        if(tokens.length != 16) throw new RuntimeException("invalid data: " + data);
        
        // Date and time arrive as separate fields and are joined with a space so they match the
        // formatter's "d/M/yyyy H:m:s" shape.
        final String dateTime = tokens[4] + " " + tokens[5];
        
        // Unlike a status line, this sets acquisitionTime and firmwareVersion but leaves running,
        // remainingTime, hitsPerMinute and integrationTime unset.
        return AcquisitionData.builder()
            .acquisitionInstant(Instant.now())
            .serialNumber(tokens[0])
            .firmwareVersion(tokens[1])
            .cycle(Integer.parseInt(tokens[2]))
            .coincidenceMode(CoincidenceMode.ofTag(tokens[3]))
            .dateTime(Instant.from(DATE_TIME_FORMATTER.parse(dateTime)))
            .acquisitionTime(Integer.parseInt(tokens[7]))
            .aCounts(Integer.parseInt(tokens[8]))
            .bCounts(Integer.parseInt(tokens[9]))
            .cCounts(Integer.parseInt(tokens[10]))
            .coincidences(Integer.parseInt(tokens[11]))
            .pressure(Float.parseFloat(tokens[12]))
            .temperature(Float.parseFloat(tokens[13]))
            .humidity(Float.parseFloat(tokens[14]))
            .altitude(Float.parseFloat(tokens[15]) + model.getAltitudeCorrection())
            .rawData(data)
            .build();
    }

}
