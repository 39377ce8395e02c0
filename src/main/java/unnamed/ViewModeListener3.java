/*
 * Combo-box handler for the price plan dialog. Index 0 sets showActive and any other index clears
 * it; the plan collection is then refreshed, and the table's current model fires a full data
 * change.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.AbstractTableModel;

class ViewModeListener3 implements ActionListener
{
	final PricePlanListDialog owner;

	ViewModeListener3( PricePlanListDialog owner )
	{
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent actionEvent )
	{
		if( this.owner.viewSelector.getSelectedIndex() == 0 )
		{
			this.owner.showActive = true;
		}
		else
		{
			this.owner.showActive = false;
		}

		try
		{
			// A ShiftException from refresh is only printed, and the table is still redrawn
			// afterwards.
			this.owner.pricePlans.refresh();
		}
		catch( ShiftException e )
		{
			e.printStackTrace();
		}

		((AbstractTableModel) this.owner.table.getModel()).fireTableDataChanged();
		this.owner.table.revalidate();
	}
}
