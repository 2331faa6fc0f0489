/*
 * Immutable snapshot of a detector's coincidence mode, integration time, firmware version and
 * serial number, filled through the Lombok builder or all-args constructor.
 */
package it.caen.cosmichunter.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder @AllArgsConstructor
public class ConfigurationData {

    final CoincidenceMode coincidenceMode;
    final IntegrationTime integrationTime;
    final String firmwareVersion;
    final String serialNumber;
    

}
