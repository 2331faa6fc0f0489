/*
 * Lays out a container's visible children in one column, each at its preferred height and starting
 * at the left inset, with gap pixels between neighbours. preferredLayoutSize adds those heights
 * and gaps to the insets and takes the widest child as the width; the minimum size is the same.
 * With BOTH every child spans the inner width, and any other alignment keeps a child's preferred
 * width, cut to the inner width.
 */
package it.caen.cosmichunter.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components top to bottom with a gap between them.
 */
public class VerticalLayout implements LayoutManager {

    /** Horizontal alignment that stretches each component to the container's width. */
    public static final int BOTH = 3;

    private final int gap;
    private final int alignment;

    public VerticalLayout(int gap, int alignment) {
        this.gap = gap;
        this.alignment = alignment;
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int y = insets.top;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) continue;
            Dimension d = c.getPreferredSize();
            // With an inner width of 300, a child preferring 400 gets 300 either way, while one
            // preferring 120 keeps 120 unless the alignment is BOTH, which gives it 300.
            int w = alignment == BOTH ? width : Math.min(d.width, width);
            c.setBounds(insets.left, y, w, d.height);
            // The gap is added after every child, but y is not read after the loop, so no space is
            // kept below the last one.
            y += d.height + gap;
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) continue;
            Dimension d = c.getPreferredSize();
            width = Math.max(width, d.width);
            // No gap comes before the first child: heights 20 and 30 with a gap of 5 give 0+20,
            // then 20+5+30 = 55.
            height += (height > 0 ? gap : 0) + d.height;
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Both hooks can do nothing because each layout reads parent.getComponents() afresh and keeps
     * no state per component.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }
}
