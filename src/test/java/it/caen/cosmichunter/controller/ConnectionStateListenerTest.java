/*
 * Tests two steps that a connection relies on, without a device or GUI: the static parse of the
 * detector's configuration answer into ConfigurationData, and SerialService refusing commands
 * before a port is open.
 */
package it.caen.cosmichunter.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import it.caen.cosmichunter.model.CoincidenceMode;
import it.caen.cosmichunter.model.ConfigurationData;
import it.caen.cosmichunter.model.IntegrationTime;

import org.junit.jupiter.api.Test;

class ConnectionStateListenerTest {

    /** The four lines of the configuration answer, with either line ending. */
    @Test
    void parseReadsTheConfiguration() {
        // Line endings are mixed: the first two lines end in CR LF and the third in LF alone. The
        // tag C-B maps to BC, and the firmware value keeps its inner space.
        ConfigurationData c = ConnectionStateListener.parse(
                "Coincidence C-B\r\nIntegration Time 12h\r\nFirmware version 3.1 beta\nSerial Number 0042");
        assertEquals(CoincidenceMode.BC, c.getCoincidenceMode());
        assertEquals(IntegrationTime.HOUR_12, c.getIntegrationTime());
        assertEquals("3.1 beta", c.getFirmwareVersion());
        assertEquals("0042", c.getSerialNumber());
    }

    @Test
    void parseRejectsOtherAnswers() {
        // An answer without its firmware and serial lines only has to throw some RuntimeException.
        assertThrows(RuntimeException.class, () -> ConnectionStateListener.parse("Coincidence ABC\nIntegration Time 10m"));
        assertThrows(IllegalArgumentException.class, () -> ConnectionStateListener.parse(
                "Coincidence BBB\nIntegration Time 10m\nFirmware version 1\nSerial Number 2"));
    }

    /** Commands need a connection, and an unknown port is named in the error. */
    @Test
    void serialServiceNeedsAnOpenPort() {
        SerialService service = new SerialService();
        assertThrows(IllegalStateException.class, () -> service.sendAndReceive("d", 1));
        assertThrows(IllegalStateException.class, service::disconnect);
        var e = assertThrows(RuntimeException.class, () -> service.connect("/nonexistent/ttyX"));
        // The message is matched word for word, so any change to its wording in SerialService
        // breaks this test.
        assertEquals("port /nonexistent/ttyX does not exists", e.getMessage());
    }
}
