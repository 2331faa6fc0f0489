/*
 * Writes each acquisition the model announces as one CSV line in a per-run file, and saves and
 * restores the saving settings through PropertiesService. The constructor wires four model
 * listeners. When running turns true, a new file name is picked. The dataSavingEnabled and
 * DataFilePath changes switch between a do-nothing strategy and a writing strategy, and each
 * acquisitionDataAdd event is passed to save. The strategy field is the shared switch, and a
 * failed write turns it back to the do-nothing one until the next enable or path change.
 */
package it.caen.cosmichunter.controller;

import it.caen.cosmichunter.model.AcquisitionData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.swing.filechooser.FileSystemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataPersistenceController {
    private static final Logger log = LoggerFactory.getLogger(DataPersistenceController.class);
    /**
     * The system-default zone set here overrides the zone of any date-time formatted with it, so
     * file names and the Date/Time column both show local time.
     */
    private static final DateTimeFormatter FILE_NAME_FORMATTER = DateTimeFormatter
            .ofPattern("yyyyMMddHHmmss")
            .withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter
            .ofPattern("dd/MM/yyyy HH:mm:ss")
            .withZone(ZoneId.systemDefault());
    public static final String DATA_PERSISTENCE_ENABLED_KEY = "data.persistence.enabled";
    public static final String DATA_PERSISTENCE_FOLDER_KEY = "data.persistence.folder";

    /**
     * Set only when running turns true, so each run gets its own file and all acquisitions of that
     * run append to it; it stays null until the first run starts.
     */
    private String fileName;
    private final ApplicationController controller;

    public DataPersistenceController( ApplicationController controller) {
        this.controller = controller;

        this.controller.getModel()
                .addPropertyChangeListener("running", evt -> {
                    boolean running = (Boolean) evt.getNewValue();
                    if (running) {
                        // The UTC zone given here is replaced by the formatter's own zone, so the
                        // name holds local time in the form cosmichunter_yyyyMMddHHmmss.csv; two
                        // runs started in the same second share one file.
                        this.fileName = String.format("cosmichunter_%s.csv", Instant.now()
                                .atZone(ZoneId.of("UTC"))
                                .format(FILE_NAME_FORMATTER));
                    }
                });

        this.controller.getModel()
                .addPropertyChangeListener("dataSavingEnabled", evt -> {
                    boolean enabled = (Boolean) evt.getNewValue();
                    setEnabled(enabled);
                });

        // The enabled flag is re-read rather than changed, so later lines go to the new folder;
        // re-applying it also restores the writing strategy after a failed write had switched it
        // off.
        this.controller.getModel()
                .addPropertyChangeListener("DataFilePath", evt -> {
                    boolean enabled = this.controller.getModel().isDataSavingEnabled();
                    setEnabled(enabled);
                });

        this.controller.getModel()
                .addPropertyChangeListener("acquisitionDataAdd", evt -> {
                    // Exceptions are caught and logged here because the listener cannot throw
                    // checked exceptions, so a failed write does not propagate to the code that
                    // fired the event.
                    try {
                        save((AcquisitionData) evt.getNewValue());
                    } catch (Exception ex) {
                        log.error("data persistence error", ex);
                    }
                });
    }

    /**
     * Inherits the interface's empty save, so saving while disabled quietly drops the data.
     */
    private final Strategy disabledStrategy = new Strategy() {
    };

    private final Strategy enabledStrategy = new EnabledStrategy();

    /**
     * Instance field initializers run before the constructor body whatever their position, so
     * saving starts disabled until a dataSavingEnabled or DataFilePath event arrives.
     */
    private Strategy strategy = disabledStrategy;

    private void setEnabled(boolean enabled) {
        if (enabled) {
            this.strategy = enabledStrategy;
        } else {
            this.strategy = disabledStrategy;
        }
    }

    public void save(AcquisitionData data) throws Exception {
        strategy.save(data);
    }

    public void savePreferences() {
        Properties properties = PropertiesService.getInstance().getProperties();
        // Stored as the text true or false, the form loadPreferences reads back with
        // Boolean.valueOf.
        properties.put(DATA_PERSISTENCE_ENABLED_KEY, Boolean.toString(controller.getModel().isDataSavingEnabled()));

        Path path = controller.getModel().getDataFilePath();
        if (path != null) {
            properties.put(DATA_PERSISTENCE_FOLDER_KEY, path.toAbsolutePath().normalize().toString());
        } else {
            // Removing the key makes the next loadPreferences fall back to the default folder.
            properties.remove(DATA_PERSISTENCE_FOLDER_KEY);
        }

        PropertiesService.getInstance().save();
    }

    public void loadPreferences() {
        Properties properties = PropertiesService.getInstance().getProperties();
        // A missing key, or any text other than true ignoring case, yields false.
        boolean enabled = Boolean.valueOf(properties.getProperty(DATA_PERSISTENCE_ENABLED_KEY, Boolean.toString(false)));

        // The default is a cosmichunter folder under the platform's default user directory, the
        // same base PropertiesService uses for its own file.
        String path = properties.getProperty(DATA_PERSISTENCE_FOLDER_KEY, getDefaultDataPath().toAbsolutePath().toString());

        controller.getModel().setDataSavingEnabled(enabled);
        controller.getModel().setDataFilePath(Paths.get(path).toAbsolutePath().normalize());
    }

    private Path getDefaultDataPath() {
        return FileSystemView.getFileSystemView().getDefaultDirectory()
                .toPath()
                .resolve("cosmichunter");
    }

    private interface Strategy {
        default void save(AcquisitionData data) throws IOException {
        }
    }

    private class EnabledStrategy implements Strategy {
        @Override
        public void save(AcquisitionData data) throws IOException  {
            Path folder = getDataFilePath();
            Path file = folder.resolve(fileName);

            // The header row is written only when the file does not exist yet, so a file reused by
            // a later save or by a run in the same second keeps a single header.
            if (Files.notExists(file)) {
                initNewOutputFile(file);
            }

            String line = marshall(data) + System.lineSeparator();

            try {
                Files.write(file, line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
                log.info("file {} value {}", file.toString(), line);
            } catch (IOException ex) {
                // Falling back to the do-nothing strategy stops further write attempts after one
                // failure; the exception is still rethrown so the listener logs it.
                strategy = disabledStrategy;
                throw ex;
            }
        }
    }

    private void initNewOutputFile(Path file) throws IOException {
        String headers = marshallHeaders() + System.lineSeparator();
        Files.write(file, headers.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
    }

    private String marshallHeaders() {
        // The column order here must match the value order in marshall, fourteen columns each.
        return List.of("Serial Number", "Firmware Version", "Date/Time",
                "Coincidence Mode", "Acquisition Time",
                "Coincidences", "Tile-A", "Tile-B", "Tile-C", "Hits Per Minute",
                "Pressure", "Altitude", "Temperature", "Humidity")
                .stream()
                .collect(Collectors.joining(","));
    }

    private String marshall(AcquisitionData data) {
        // Values are joined with plain commas and no quoting; List.of rejects nulls, so a null
        // serial number or firmware version throws NullPointerException, which the
        // acquisitionDataAdd listener logs.
        return List.of(controller.getModel().getSerialNumber(),
                controller.getModel().getFirmwareVersion(),
                DATE_TIME_FORMATTER.format(data.getDateTime()),
                controller.getModel().getCoincidenceMode().name(),
                Integer.toString(data.getAcquisitionTime()),
                Integer.toString(data.getCoincidences()),
                Integer.toString(data.getACounts()),
                Integer.toString(data.getBCounts()),
                Integer.toString(data.getCCounts()),
                Float.toString(getHitsPerMinute(data.getCoincidences(), data.getAcquisitionTime())),
                Float.toString(data.getPressure()),
                Float.toString(data.getAltitude()),
                Float.toString(data.getTemperature()),
                Float.toString(data.getHumidity()))
                .stream()
                .collect(Collectors.joining(","));
    }

    /**
     * Computed as coincidences per second times 60. For example, 120 coincidences over 60 s gives
     * 2 * 60 = 120.0. With 0 seconds the raw count is taken as the per-second rate.
     */
    private Float getHitsPerMinute(float coincidences, int seconds) {
        // Float division, e.g. 7 coincidences over 30 s gives about 0.2333 per second, times 60 is
        // about 14.0.
        return (seconds == 0 ? coincidences : coincidences / seconds) * 60f;
    }

    private Path getDataFilePath() throws IOException {
        Path dataFilePath = controller.getModel().getDataFilePath();
        // With no folder set, files go to the process's working directory.
        Path path = Optional.ofNullable(dataFilePath).orElse(Paths.get("."));
        // Created on demand with any missing parents, so the folder may be removed between saves.
        if (Files.notExists(path)) {
            Files.createDirectories(path);
        }

        return path;
    }
}
