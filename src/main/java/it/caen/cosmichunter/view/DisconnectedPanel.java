/*
 * Shown while no device link exists, this panel switches between a connect button and a wait
 * message with an indeterminate progress bar, according to a connection status. All three widgets
 * are built once and only their visibility changes. Callers attach their connect handler through
 * getConnectButton.
 */
package it.caen.cosmichunter.view;

import it.caen.cosmichunter.model.ConnectionStatus;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DisconnectedPanel extends JPanel {

    private final JLabel label = new JLabel ("Connecting, please wait...");
    private final JButton connect = new JButton();
    private final JProgressBar progressBar = new JProgressBar();

    /**
     * Constructor.
     */
    public DisconnectedPanel() {
        init();
    }

    public void setConnectionStatus(ConnectionStatus status) {
        // A null status is treated as DISCONNECTED. Every state other than CONNECTING shows only
        // the button.
        switch(Optional.ofNullable(status).orElse(ConnectionStatus.DISCONNECTED)) {
            case DISCONNECTED -> {
                label.setVisible(false);
                progressBar.setVisible(false);
                connect.setVisible(true);
            }
            case CONNECTING -> {
                label.setVisible(true);
                progressBar.setVisible(true);
                connect.setVisible(false);
            }

            default -> {
                label.setVisible(false);
                progressBar.setVisible(false);
                connect.setVisible(true);
            }
        }
        // Visibility changes alter the preferred size, so the layout must be recomputed and the
        // panel redrawn.
        revalidate();
        repaint();
    }

    public JButton getConnectButton() {
        return connect;
    }

    private void init() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel north = new JPanel();
        JPanel center= new JPanel();
        JPanel south = new JPanel();
        north.add(label);
        center.add(connect);
        south.add(progressBar);
        // With default constraints each child is placed after the previous one, giving one centred
        // row.
        add(north, gbc);
        add(center, gbc);
        add(south, gbc);

        progressBar.setIndeterminate(true);
        setConnectionStatus(ConnectionStatus.DISCONNECTED);
    }
}
