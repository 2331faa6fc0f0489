/*
 * Tests the two parsers that turn the detector's semicolon-separated status and record lines into
 * AcquisitionData, and the builder that picks between them by name. A default status has four
 * trailing tag fields that the accelerometer status lacks. The two record formats order the
 * environment values differently. JUnit creates a new instance for each test, so every test starts
 * from a fresh ApplicationModel.
 */
package it.caen.cosmichunter.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

class AcquisitionDataFactoryTest {

    /**
     * Eighteen fields: serial, date and time, running flag, coincidences, three tile counts,
     * remaining seconds, cycle, hits per minute, four zeros, then pressure, altitude, temperature
     * and humidity. The default format needs four tag fields appended.
     */
    private static final String STATUS = "77 ; 5/3/2024 9:7:2 ; 1 ; 12 ; 40 ; 41 ; 42 ; 300 ; 4 ; 2.40 ; 0 ; 0 ; 0 ; 0 ; "
            + "1001.5 ; 130.0 ; 21.5 ; 40.5";
    /**
     * Sixteen fields that end in four environment values, 1001.5, 1.0, 2.0 and 3.0; which quantity
     * each one is depends on the format that reads it.
     */
    private static final String DATA = "77 ; 1.0 ; 4 ; C-B ; 5/3/2024 ; 9:7:2 ; 0 ; 600 ; 40 ; 41 ; 42 ; 12 ; 1001.5 ; 1.0 ; 2.0 ; 3.0";

    private final ApplicationModel model = new ApplicationModel();

    /** The default status has 22 fields, with the tags last; the correction is added to the altitude. */
    @Test
    void defaultStatusReadsEveryField() {
        model.setAltitudeCorrection(5f);
        AcquisitionData s = new DefaultAcquisitionDataFactory().ofStatus(model, STATUS + " ; 0 ; A-C ; 0 ; 1h");
        // The date 5/3/2024 is read day first, giving March 5, and single-digit hour, minute and
        // second are accepted.
        assertEquals(LocalDateTime.of(2024, 3, 5, 9, 7, 2), LocalDateTime.ofInstant(s.getDateTime(), ZoneId.systemDefault()));
        assertTrue(s.getRunning());
        assertEquals(12, s.getCoincidences());
        // The C count is the third of the three tile counts, 42.
        assertEquals(42, s.getCCounts());
        assertEquals(300, s.getRemainingTime());
        assertEquals(4, s.getCycle());
        assertEquals(2.4f, s.getHitsPerMinute());
        assertEquals(1001.5f, s.getPressure());
        // The altitude field 130.0 plus the correction of 5 set above gives 135.
        assertEquals(135f, s.getAltitude());
        assertEquals(21.5f, s.getTemperature());
        assertEquals(40.5f, s.getHumidity());
        assertEquals(CoincidenceMode.AC, s.getCoincidenceMode());
        assertEquals(IntegrationTime.HOUR_1, s.getIntegrationTime());
    }

    /** Each format rejects the other's status, and an unknown tag. */
    @Test
    void statusesOfTheWrongFormatAreRejected() {
        var accelerometer = new AccelerometerAcquisitionDataFactory();
        assertThrows(RuntimeException.class, () -> new DefaultAcquisitionDataFactory().ofStatus(model, STATUS));
        assertThrows(RuntimeException.class, () -> accelerometer.ofStatus(model, STATUS + " ; 0 ; A-C ; 0 ; 1h"));
        // C-B is a known tag but B-C is not, so the order of the letters matters.
        assertThrows(IllegalArgumentException.class, () -> new DefaultAcquisitionDataFactory().ofStatus(model, STATUS + " ; 0 ; B-C ; 0 ; 1h"));
        assertThrows(RuntimeException.class, () -> accelerometer.ofStatus(model, null));
    }

    /** An accelerometer status has no tags, so it carries the model's mode and integration time. */
    @Test
    void accelerometerStatusKeepsTheModelSettings() {
        model.setCoincidenceMode(CoincidenceMode.BC);
        model.setIntegrationTime(IntegrationTime.CONTINOUS);
        AcquisitionData s = new AccelerometerAcquisitionDataFactory().ofStatus(model, STATUS);
        assertEquals(CoincidenceMode.BC, s.getCoincidenceMode());
        assertEquals(IntegrationTime.CONTINOUS, s.getIntegrationTime());
        // No correction was set on this fresh model, so the altitude field 130.0 comes through
        // unchanged.
        assertEquals(130f, s.getAltitude());
    }

    /** The two record formats order the environment differently. */
    @Test
    void recordsReadTheirOwnFieldOrder() {
        AcquisitionData d = new DefaultAcquisitionDataFactory().ofData(model, DATA);
        assertEquals(CoincidenceMode.BC, d.getCoincidenceMode());
        assertEquals(600, d.getAcquisitionTime());
        assertEquals(12, d.getCoincidences());
        assertEquals(1f, d.getTemperature());
        assertEquals(2f, d.getHumidity());
        assertEquals(3f, d.getAltitude());

        AcquisitionData a = new AccelerometerAcquisitionDataFactory().ofData(model, DATA);
        assertEquals(1f, a.getAltitude());
        assertEquals(2f, a.getTemperature());
        assertEquals(3f, a.getHumidity());
        // A seventeenth field makes the record too long for the default format.
        assertThrows(RuntimeException.class, () -> new DefaultAcquisitionDataFactory().ofData(model, DATA + " ; 9"));
    }

    /** The variant is chosen by name, in any case; anything else gets the default. */
    @Test
    void builderChoosesTheVariant() {
        assertInstanceOf(AccelerometerAcquisitionDataFactory.class, AcquisitionDataFactoryBuilder.build("Accelerometer"));
        assertInstanceOf(DefaultAcquisitionDataFactory.class, AcquisitionDataFactoryBuilder.build(null));
        assertInstanceOf(DefaultAcquisitionDataFactory.class, AcquisitionDataFactoryBuilder.build("other"));
    }
}
