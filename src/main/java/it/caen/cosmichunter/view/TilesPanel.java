/*
 * Shows three hit counters in one column, each a right-aligned label wrapped in a titled panel.
 * Callers push new counts through the three setters, which turn the integer into decimal text. The
 * constructor runs init, which builds the column and starts every counter at 0.
 */
package it.caen.cosmichunter.view;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class TilesPanel extends JPanel {

	private final JLabel tileA = new ResizableFontLabel("", SwingConstants.RIGHT);
	private final JLabel tileB = new ResizableFontLabel("", SwingConstants.RIGHT);
	private final JLabel tileC = new ResizableFontLabel("", SwingConstants.RIGHT);
	
	public TilesPanel() {
		super();
		init();
	}
	
	public void setTileAHitCount(int value) {
		// The "%d" format gives plain decimal with no grouping, so 1234 shows as "1234".
		tileA.setText(String.format("%d", value));
	}
	
	public void setTileBHitCount(int value) {
		tileB.setText(String.format("%d", value));
	}
	
	public void setTileCHitCount(int value) {
		tileC.setText(String.format("%d", value));
	}
	
	void init() {
		// Zero rows with one column lets rows grow as tiles are added, so the three tiles stack
		// with 5-pixel gaps.
		setLayout(new GridLayout(0,1,5,5));
		setPreferredSize(new Dimension(400,150));
		
		tileA.setPreferredSize(new Dimension(400,50));
		tileB.setPreferredSize(new Dimension(400,50));
		tileC.setPreferredSize(new Dimension(400,50));
		
		add(new TitledBorderDecorator(tileA,"Tile A (counts)"));
		add(new TitledBorderDecorator(tileB,"Tile B (counts)"));
		add(new TitledBorderDecorator(tileC,"Tile C (counts)"));
		
		// The labels are created with empty text, so this shows 0 before the first update.
		setTileAHitCount(0);
		setTileBHitCount(0);
		setTileCHitCount(0);
	}
	
	private Border createTitledBorder(String name) {
		return BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
			                BorderFactory.createLineBorder(
			                                Skin.BORDER_COLOR, 2), name
					),
			        BorderFactory.createEmptyBorder(5,5,5,5)
			        );		
	}
}
