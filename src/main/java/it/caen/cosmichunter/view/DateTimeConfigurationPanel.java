/*
 * Shows the computer clock, refreshed once per second, and a device time supplied by callers,
 * above a right-aligned button that callers fetch and wire themselves. The constructor builds the
 * layout and starts a background scheduler. Its task hands each label update to the event dispatch
 * thread, because Swing components may only be changed there. Until setDeviceDateTime is first
 * called, the device line reads n/a.
 */
package it.caen.cosmichunter.view;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DateTimeConfigurationPanel extends JPanel {

    /**
     * The zone is read once, when the class loads. For example, noon UTC in a UTC+1 zone renders
     * as 13:00:00 followed by day/month/year.
     */
    private final static DateTimeFormatter TIME_DATE_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss dd/MM/yyyy").withZone(ZoneId.systemDefault()) ;

    private final JButton button = new JButton();

    private final JLabel currentDateTime = new JLabel();

    private final JLabel deviceDateTime = new JLabel();

    /**
     * Constructor.
     */
    public DateTimeConfigurationPanel() {
        // A non-positive row count with one column puts each added child in its own row.
        super(new GridLayout(-1, 1));
        init();
    }

    public JButton getButton() {
        return button;
    }

    public void setDeviceDateTime(Instant instant) {
        deviceDateTime.setText("Device: " +TIME_DATE_FORMATTER.format(instant));
    }

    private void init() {
        setBorder(BorderFactory.createTitledBorder("Date/Time Configuration"));

        add(currentDateTime);
        add(deviceDateTime);
        deviceDateTime.setText("Device: n/a");
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(button);
        add(panel);

        // update current date and time label every second
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(
                () -> SwingUtilities.invokeLater(() ->currentDateTime.setText("Computer: " +TIME_DATE_FORMATTER.format(Instant.now()))),
                0, 1L, TimeUnit.SECONDS);
    }


}
