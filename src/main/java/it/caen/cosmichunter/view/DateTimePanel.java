/*
 * Displays one instant as two large labels, date above time, with 5-pixel gaps and each label
 * inside a titled decorator. The zero-filled placeholders show until the first setDateTime call.
 * Both formatters use the system default zone, so the two labels agree on which day an instant
 * falls in.
 */
package it.caen.cosmichunter.view;

import java.awt.GridLayout;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel showing date and time.
 */
public class DateTimePanel extends JPanel {

    private final static DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(ZoneId.systemDefault());
    private final static DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.systemDefault());

    private final JLabel date = new ResizableFontLabel("00/00/0000");
    private final JLabel time = new ResizableFontLabel("00:00:00");

    public DateTimePanel() {
        init();
    }

    public void setDateTime(Instant instant) {
        date.setText(DATE_FORMATTER.format(instant));
        time.setText(TIME_FORMATTER.format(instant));
    }


    private void init() {
        date.setHorizontalAlignment(SwingConstants.CENTER);
        time.setHorizontalAlignment(SwingConstants.CENTER);
        // With -1 rows and one column, the grid adds a row for each child.
        setLayout(new GridLayout(-1, 1, 5, 5));
        add(new TitledBorderDecorator(date, "Date"));
        add(new TitledBorderDecorator(time, "Time"));
    }

}
