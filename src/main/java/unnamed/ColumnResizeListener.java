/*
 * On resize, copies each visible table column's current width into the matching column definition
 * of the owner's document context, then saves the context unless a main controller is set.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTable;

class ColumnResizeListener extends ComponentAdapter {
	
	final AbstractDocumentForm owner;
	
	ColumnResizeListener(AbstractDocumentForm form) {
		owner = form;
	}

	@Override
	public void componentResized(ComponentEvent componentevent)
	{
		JTable jtable = owner.tableView.getTable();
		for (int i = 0; i < jtable.getColumnCount(); i++)
		{
			int j = jtable.getColumnModel().getColumn(i).getWidth();
			TreeNode3 columnvalue = null;
			// Example: with five definitions and 0 and 2 hidden, view column 1 maps to definition
			// 3.
			int k = 0;
			// i to indeks widocznej kolumny, wiec ukryte kolumny sa pomijane
			for (int l = 0; l < owner.documentContext.getColumnCount(); l++)
				if (!owner.documentContext.getColumn(l).isHidden())
				{
					if (i == k)
					{
						columnvalue = owner.documentContext.getColumn(l);
						break;
					}
					k++;
				}

			// Null when the view has more columns than visible definitions; such a width is
			// dropped.
			if (columnvalue != null)
				columnvalue.setWidth(j);
		}

		// With a main controller present the widths change only in memory.
		if (owner.mainController == null)
			owner.documentContext.save();
	
	}
}
