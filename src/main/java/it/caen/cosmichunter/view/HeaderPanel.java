/*
 * Builds the top banner: a tagline on the left, the title and optional version in the centre, and
 * on the right a dark badge whose two text lines are painted a quarter turn rotated. The panel's
 * red background shows through the centre and right areas because those containers are non-opaque.
 * setVersion may be called any time after construction to show or hide the version.
 */
package it.caen.cosmichunter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class HeaderPanel extends JPanel {

    private final JPanel jpCenter = new JPanel();

    private final JLabel jlVersion = new JLabel();

    private final JLabel jlTitle = new ResizableFontLabel("Cosmic HUNTER", SwingConstants.CENTER);


    public HeaderPanel() {
        init();
    }


    public void setVersion(String version) {
        // A null or blank version hides the label. The text is still set, so a visible label reads
        // v followed by the given string; for example, 1.2 shows as v1.2.
        jlVersion.setVisible(version != null && !version.isBlank());
        jlVersion.setText("v" + version);
    }
    protected void init() {
        setLayout(new BorderLayout());
        setForeground(Color.WHITE);
        setBackground(Color.RED);

        initTitle();
        initVersion();

        jpCenter.setOpaque(false);
        jpCenter.add(jlTitle);
        jpCenter.add(jlVersion);

        add(initCaenLogo(), BorderLayout.WEST);
        add(jpCenter, BorderLayout.CENTER);
        add(initLogo(), BorderLayout.EAST);
    }

    private void initVersion() {
        jlVersion.setForeground(Color.WHITE);
        jlVersion.setFont(jlVersion.getFont().deriveFont(Font.PLAIN, 14f));
    }
    private void initTitle() {
        jlTitle.setForeground(Color.WHITE);
        // This 72-point size holds only until the resizable label first re-fits its font, which
        // happens on a resize or a text change.
        jlTitle.setFont(jlTitle.getFont().deriveFont(Font.BOLD, 72f));
    }


    private JLabel initCaenLogo() {
        JLabel title = new JLabel("Tools for Discovery");
        title.setForeground(Color.WHITE);
        title.setFont(new Font("Times New Roman", Font.BOLD | Font.ITALIC, 36));
        title.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return title;
    }


    private JPanel initLogo() {

        // A 1x1 grid makes the rotated panel fill the badge inside its 5-pixel margin.
        JPanel badge = new JPanel(new GridLayout(1, 1, 0, 0));
        badge.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        badge.setBackground(Color.BLUE.darker().darker());

        // contents rotated by 90 degrees around the panel center
        JPanel jp = new JPanel(new GridLayout(-1, 1, 3, 3)) {

            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;
                // The pivot uses integer halves, so a 73x80 panel rotates about (36, 40). The
                // transform is applied to the Graphics object that Swing then uses to paint the
                // children, so the labels appear rotated too. Child bounds and mouse coordinates
                // stay unrotated.
                AffineTransform af = AffineTransform.getRotateInstance(Math.PI / 2, getWidth() / 2 , getHeight() / 2);
                g2.transform(af);
                super.paintComponent(g2);
            }
        };
        jp.setOpaque(false);

        JLabel manufacturer = new ResizableFontLabel("ACME ");
        manufacturer.setPreferredSize(new Dimension(72, 36));
        manufacturer.setForeground(Color.WHITE);
        manufacturer.setOpaque(false);
        manufacturer.setHorizontalAlignment(SwingConstants.CENTER);
        // The 10-point size lasts only until the resizable label first re-fits to its bounds.
        manufacturer.setFont(manufacturer.getFont().deriveFont(Font.BOLD, 10f));
        jp.add(manufacturer);

        JLabel model = new ResizableFontLabel("SP5621");
        model.setPreferredSize(new Dimension(72, 36));
        model.setForeground(Color.WHITE);
        model.setOpaque(false);
        model.setHorizontalAlignment(SwingConstants.CENTER);
        model.setFont(model.getFont().deriveFont(Font.BOLD, 12f));
        jp.add(model);

        badge.add(jp);

        // The empty filler takes the centre slot, so the badge stays at the right edge at its
        // preferred width.
        JPanel logo = new JPanel(new BorderLayout());
        logo.setOpaque(false);

        JPanel filler = new JPanel();
        filler.setOpaque(false);

        logo.add(filler, BorderLayout.CENTER);
        logo.add(badge, BorderLayout.EAST);

        return logo;
    }
}
