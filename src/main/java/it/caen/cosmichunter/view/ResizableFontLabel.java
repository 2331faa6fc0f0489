/*
 * A JLabel that re-fits its font so the current text fills the label's bounds as closely as
 * possible. Both a text change and a resize trigger updateFont. updateFont steps upward from
 * MIN_FONT_SIZE in 0.1-point increments and keeps the largest size whose text width and line
 * height still fit, stopping past MAX_FONT_SIZE. Fonts set by callers keep their family and style,
 * but their size is replaced on the next refit.
 */
package it.caen.cosmichunter.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Resizable Font JLabel.
 */
public class ResizableFontLabel extends JLabel {

    /** default minimum font size. */
    public static final float MIN_FONT_SIZE = 3f;

    /** default maximum font size. */
    public static final float MAX_FONT_SIZE = 240f;


    public ResizableFontLabel() {
        this("");
    }

    public ResizableFontLabel(String text) {
        this(text, SwingConstants.LEADING);
    }

    public ResizableFontLabel(String text, final int alignment) {
        this(text, null, alignment);
    }

    public ResizableFontLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        init();
    }


    protected void init() {
        addPropertyChangeListener("text", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                updateFont();
            }
        });

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateFont();
            }
        });
    }

    protected void updateFont() {
        Graphics2D g2 = (Graphics2D) getGraphics();
        // With no graphics context to measure with, the font stays as it is until a later resize
        // or text change.
        if (g2 == null) return;
        Rectangle bounds = getBounds();
        Font font = getFont();
        font = getFont().deriveFont(font.getStyle(), 10f);
        boolean done = false;
        float fontSize = MIN_FONT_SIZE;
        // grow the font until the text no longer fits the label bounds
        while(!done) {
            Font derived = font.deriveFont(font.getStyle(), fontSize);
            Dimension size = getTextSize(g2, derived);
            // For example, with 100x20 bounds, a size measuring 98x21 ends the search and the
            // previous size is kept. The size cap ends the loop when the text, such as an empty
            // one, still fits at the largest size. If even the minimum does not fit, the 10-point
            // base font is applied.
            if (bounds.getWidth() < size.getWidth() || bounds.getHeight() < size.getHeight() || fontSize > MAX_FONT_SIZE) {
                done = true;
            }else {
                font = derived;
            }
            fontSize += 0.1f;
        }
        // The context came from getGraphics, so it is released once measuring is done.
        g2.dispose();
        setFont(font);
    }

    private Dimension getTextSize(Graphics2D g2, Font font) {
        Dimension size = new Dimension();

        FontMetrics fm = g2.getFontMetrics(font);
        // Width covers the whole text on one line; height is one line's ascent, descent and
        // leading.
        size.width = fm.stringWidth(getText());
        size.height = fm.getHeight();
        return size;
    }
}
