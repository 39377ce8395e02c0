/*
 * Scroll pane that ignores setColumnHeaderView, so a JTable placed in its viewport shows no column
 * header row.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class HeaderlessScrollPane extends JScrollPane
{
	final SplitTablePanel parentPanel;

	HeaderlessScrollPane(SplitTablePanel parentPanel)
	{
		super();
		this.parentPanel = parentPanel;
	}

	@Override
	public void setColumnHeaderView(Component view) {
		//naglowek kolumn nie jest ustawiany
	}
}
