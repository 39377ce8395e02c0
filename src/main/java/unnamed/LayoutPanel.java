/*
 * A JPanel built with a given layout manager that also carries the controller reference.
 */
package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;

class LayoutPanel extends JPanel {
	final CardPanelsManager controller;	

	LayoutPanel(CardPanelsManager controller, LayoutManager layout) {
		super(layout);
		this.controller = controller;
	}
}
