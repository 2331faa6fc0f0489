/*
 * Shows the latest temperature, altitude, pressure and humidity side by side as four auto-sizing
 * labels, each inside a titled decorator. Each setter only replaces its label text; the panel
 * keeps no other state. init writes zero into every label so the panel has content before the
 * first reading.
 */
package it.caen.cosmichunter.view;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EnvironmentDataPanel extends JPanel {

    private final JLabel temperature = new ResizableFontLabel("", SwingConstants.CENTER);

    private final JLabel altitude = new ResizableFontLabel("", SwingConstants.CENTER);

    private final JLabel pressure = new ResizableFontLabel("", SwingConstants.CENTER);

    private final JLabel humidity = new ResizableFontLabel("", SwingConstants.CENTER);

    public EnvironmentDataPanel() {
        init();
    }

    public void setTemperature(float value) {
        // The value is rounded to one decimal in the default locale. For example, 21.46 shows as
        // 21.5, or as 21,5 where the comma is the decimal mark.
        temperature.setText(String.format("%.1f", value));
    }

    public void setAltitude(float value) {
        altitude.setText(String.format("%.1f", value));
    }


    public void setPression(float value) {
        pressure.setText(String.format("%.1f", value));
    }


    public void setHumidity(float value) {
        humidity.setText(String.format("%.1f", value));
    }


    private void init() {
        // One row with a non-positive column count gives each added child its own column.
        setLayout(new GridLayout(1, -1, 5, 5));
        add(new TitledBorderDecorator(temperature, "Temperature (\u2103)"));
        add(new TitledBorderDecorator(altitude, "Altitude (m)"));
        add(new TitledBorderDecorator(pressure, "Pressure (hPA)"));
        add(new TitledBorderDecorator(humidity, "Humidity (g/m3)"));
        setTemperature(0);
        setAltitude(0);
        setPression(0);
        setHumidity(0);
    }

}
