/*
 * Holds the application's settings in one lazily loaded Properties object, read from and written
 * to cosmic-hunter.properties in a cosmichunter folder under the platform's default user
 * directory. Callers get the shared object from getProperties, change it in place, then call save
 * to write the whole set back. The instance is a lazy singleton whose methods synchronize on it.
 */
package it.caen.cosmichunter.controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.swing.filechooser.FileSystemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesService {
    private static final Logger log = LoggerFactory.getLogger(PropertiesService.class);
    private static final String FILE_NAME = "cosmic-hunter.properties";

    /**
     * Loaded on the first getProperties call and shared from then on, so every caller sees the
     * same mutable instance.
     */
    private Properties current;
    private Path home;

    public synchronized Properties getProperties() {
        if (current == null) {
            current = load();
        }
        return current;
    }

    public synchronized void save() {
        try (OutputStream out = Files.newOutputStream(home.resolve(FILE_NAME))) {
            current.store(out, "cosmic hunter configuration");
        } catch (IOException ex) {
            log.error("data persistence properties save error", ex);
        }
    }

    private Properties load() {
        Properties properties = new Properties();
        Path path = home.resolve(FILE_NAME);
        // A missing file is not an error; the first start works from empty settings and callers
        // apply their defaults.
        if (Files.notExists(path)) {
            return properties;
        }

        try (InputStream is = Files.newInputStream(path)) {
            properties.load(is);
        } catch (IOException ex) {
            log.error("data persistence properties load error", ex);
        }

        return properties;
    }

    private PropertiesService() {
        try {
            home = Paths.get(
                    FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath())
                    .resolve("cosmichunter");

            // The folder is created up front so that save can open the file without checking for
            // it.
            if (Files.notExists(home)) {
                Files.createDirectories(home);
            }
        } catch (Exception e) {
            log.error("home folder creation error", e);
        }
    }

    public static PropertiesService getInstance() {
        return PropertiesServiceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, which makes creation lazy and
     * thread-safe without locking.
     */
    private static class PropertiesServiceHolder {
        private static final PropertiesService INSTANCE = new PropertiesService();
    }
}
