/*
 * Application window that takes its icon from a classpath image, exits the JVM when closed, and
 * sizes itself to 80% of the screen, centred.
 */
package it.caen.cosmichunter.view;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainFrame extends JFrame {

    private static final Logger log = LoggerFactory.getLogger(MainFrame.class);

    public MainFrame() {
        init();
    }

    protected void init()  {

        try {
            // An IOException is only logged; the frame keeps the default icon and still opens.
            BufferedImage bi = ImageIO.read(ClassLoader.getSystemResource("images/cosmichunter-logo.png"));
            this.setIconImage(bi);
        } catch (IOException ex) {
            log.error("frame icon loading error", ex);
        }

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();

        // For example, a 1920x1080 screen gives a 1536x864 frame placed at (192, 108).
        Dimension frameSize = new Dimension(
                (int) (screenSize.getWidth() * 0.8),
                (int) (screenSize.getHeight() * 0.8));

        setSize(frameSize);
        // Setting the preferred size as well means any later pack() keeps this size instead of
        // fitting the content.
        setPreferredSize(frameSize);

        Point frameLocation = new Point(
                screenSize.width / 2 - frameSize.width / 2,
                screenSize.height / 2 - frameSize.height / 2);

        setLocation(frameLocation);

    }
}
