package it.caen.cosmichunter.view;

import it.caen.cosmichunter.controller.Callback;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import lombok.Getter;

/**
 * Main window: header on top, footer at the bottom, and in the centre either the disconnected
 * panel or the tabs shown while connected.
 */
public class ApplicationView {

    @Getter
    private final MainFrame mainFrame = new MainFrame();
    @Getter
    private final HeaderPanel headerPanel = new HeaderPanel();
    @Getter
    private final DashboardPanel dashboardPanel = new DashboardPanel();
    @Getter
    private final ConfigurationPanel configurationPanel = new ConfigurationPanel();
    @Getter
    private final DisconnectedPanel disconnectedPanel = new DisconnectedPanel();
    @Getter
    private final CommunicationLogPanel communicationLogPanel = new CommunicationLogPanel();
    @Getter
    private final CoincidenceChartPanel coincidenceChartPanel = new CoincidenceChartPanel();
    @Getter
    private final TileChartPanel tileChartPanel = new TileChartPanel();
    @Getter
    private final EnvironmentChartPanel environmentChartPanel = new EnvironmentChartPanel();

    private final JTabbedPane tabs = new JTabbedPane();

    public ApplicationView() {
        tabs.addTab("Dashboard", dashboardPanel);
        tabs.addTab("Coincidences", coincidenceChartPanel);
        tabs.addTab("Tiles", tileChartPanel);
        tabs.addTab("Environment", environmentChartPanel);
        tabs.addTab("Configuration", configurationPanel);
        // Only -Ddebug=true makes the controller append to the log, so only then is it shown.
        if (Boolean.getBoolean("debug")) {
            tabs.addTab("Communication Log", communicationLogPanel);
        }
        mainFrame.getContentPane().add(headerPanel, BorderLayout.NORTH);
        mainFrame.getContentPane().add(new FooterPanel(), BorderLayout.SOUTH);
        mainFrame.getContentPane().add(disconnectedPanel, BorderLayout.CENTER);
    }

    /**
     * Puts the tabs in the centre while connected, the disconnected panel otherwise.
     */
    public void setConnected(boolean connected) {
        mainFrame.getContentPane().remove(connected ? disconnectedPanel : tabs);
        mainFrame.getContentPane().add(connected ? tabs : disconnectedPanel, BorderLayout.CENTER);
        mainFrame.getContentPane().revalidate();
        mainFrame.repaint();
    }

    /**
     * Shows the main frame on the event dispatch thread.
     */
    public void showGui(Callback<Boolean> callback) {
        SwingUtilities.invokeLater(() -> {
            try {
                mainFrame.setVisible(true);
                callback.complete(true);
            } catch (Exception e) {
                callback.fail(e.getMessage());
            }
        });
    }
}
