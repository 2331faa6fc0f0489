package it.caen.cosmichunter;

import static org.junit.jupiter.api.Assertions.fail;

import it.caen.cosmichunter.controller.Callback;
import it.caen.cosmichunter.controller.PropertiesService;
import it.caen.cosmichunter.controller.actions.DisconnectRunnable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the stand-in device on a pty, the program started as the entry class builds it,
 * and dialogs answered in code.
 */
public final class Gui {

    private Gui() {
    }

    /** The stand-in detector, run by stubs/detector.sh. */
    public static final class Device implements AutoCloseable {
        public final Process process;
        public final String port;

        Device(Process process, String port) {
            this.process = process;
            this.port = port;
        }

        @Override
        public void close() throws Exception {
            process.destroy();
            process.waitFor();
        }
    }

    /** Starts stand-ins with these options and lists their ports for the serial library. */
    public static Device device(String... options) throws Exception {
        List<String> command = new ArrayList<>(List.of("bash", "stubs/detector.sh"));
        command.addAll(List.of(options));
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String port = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        String listed = System.getProperty("gnu.io.rxtx.SerialPorts");
        System.setProperty("gnu.io.rxtx.SerialPorts", listed == null ? port : listed + ":" + port);
        return new Device(process, port);
    }

    /** Builds the program as the entry class does, from only these key=value properties, and shows it. */
    public static CosmicHunter start(String... properties) throws Exception {
        PropertiesService.getInstance().getProperties().clear();
        for (String property : properties) {
            String[] pair = property.split("=", 2);
            PropertiesService.getInstance().getProperties().setProperty(pair[0], pair[1]);
        }
        PropertiesService.getInstance().save();
        CosmicHunter app = new CosmicHunter();
        app.getView().showGui(new Callback<Boolean>() {
        });
        waitFor("main frame", () -> app.getView().getMainFrame().isShowing());
        return app;
    }

    /** Clicks the connect button and picks the port in the serial port dialog. */
    public static void connect(CosmicHunter app, String port) {
        click(app.getView().getDisconnectedPanel().getConnectButton());
        JDialog dialog = dialog("Serial Port Selection");
        JComboBox<?> ports = find(dialog, JComboBox.class, c -> true);
        onEdt(() -> ports.setSelectedItem(port));
        click(dialog, "OK");
        waitFor("connected", () -> app.getView().getDashboardPanel().getStatusPanel()
                .getConnectionStatusLabel().getText().equals("Connected to " + port));
        waitFor("first status", () -> app.getModel().getAcquisitionStatus() != null);
    }

    /** Disconnects, closes every window left open, and stops the stand-ins. */
    public static void close(CosmicHunter app, Device... devices) throws Exception {
        if (app != null && app.getModel().isConnected()) {
            new DisconnectRunnable(app.getController()).run();
        }
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        for (Device device : devices) {
            if (device != null) device.close();
        }
        System.clearProperty("gnu.io.rxtx.SerialPorts");
    }

    /** Waits for a visible dialog with this title. */
    public static JDialog dialog(String title) {
        JDialog[] found = new JDialog[1];
        waitFor("dialog " + title, () -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    found[0] = (JDialog) window;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Closes the dialog with this title by its OK button, and returns the message it showed. */
    public static String answer(String title) {
        JDialog dialog = dialog(title);
        String text = String.join("\n", labels(dialog));
        click(dialog, "OK");
        waitFor("dialog closed", () -> !dialog.isShowing());
        return text;
    }

    /** The texts of all labels with text in the container, in tree order. */
    public static List<String> labels(Container container) {
        List<String> texts = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel && ((JLabel) c).getText() != null) texts.add(((JLabel) c).getText());
            if (c instanceof Container) texts.addAll(labels((Container) c));
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container container, Class<? super T> type, Predicate<T> test) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && test.test((T) c)) return (T) c;
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks later on the event thread, so that a modal dialog it opens does not block the test. */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    public static void click(Container container, String text) {
        AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
        if (button == null) fail("no button " + text);
        click(button);
    }

    public static void onEdt(Runnable runnable) {
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            sleep(100);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
