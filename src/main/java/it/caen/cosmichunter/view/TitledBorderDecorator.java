/*
 * Puts a component in the centre of a BorderLayout panel, so it fills the panel, and draws a
 * default titled border around it.
 */
package it.caen.cosmichunter.view;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class TitledBorderDecorator extends JPanel {
	
	public TitledBorderDecorator(JComponent component, String title) {
		super(new BorderLayout());
		add(BorderLayout.CENTER, component);
		setBorder(BorderFactory.createTitledBorder(title));
	}
	
}
