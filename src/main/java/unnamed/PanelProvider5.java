/*
 * Lets an implementer hand out a Swing JPanel through getPanel.
 */
package unnamed;

import javax.swing.JPanel;

interface PanelProvider5 {

	public JPanel getPanel();
}
