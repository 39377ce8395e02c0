package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * syncuje szerokosc kolumny w tableSource z ta ustawiona w tabeli
 * 
 */
class ColumnWidthSyncListener4 implements PropertyChangeListener
{
	final int column;
	final DocumentsPanel owner;
	
	/** Utwórz ColumnWidthSyncListener4 */
	ColumnWidthSyncListener4(DocumentsPanel owner,int column) 
	{
		this.owner = owner;
		this.column = column;
	}

	/*
	 * (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(
		PropertyChangeEvent evt) 
	{
		// Copies the preferred width of the same column index from table into tableSource's table;
		// the index must be valid in both column models.
		owner.tableSource.getTable().getColumnModel().getColumn(column).setPreferredWidth(
			owner.table.getColumnModel().getColumn(column).getPreferredWidth());
	}
}
