/*
 * Scroll pane that ignores setColumnHeaderView, so a JTable placed in its viewport shows no column
 * header row.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class HeaderlessScrollPaneAlt extends JScrollPane
{
	final SplitTablePanel panel;

	HeaderlessScrollPaneAlt(SplitTablePanel parentPanel)
	{
		super();
		this.panel = parentPanel;
	}

	@Override
	public void setColumnHeaderView(Component view) {
		//naglowek kolumn nie jest ustawiany
	}
}
