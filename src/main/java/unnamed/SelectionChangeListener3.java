package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * listener zmiany zaznaczenia wiersza, pobiera z modelu zaznaczony rekord i
 * przypisuje do selectedRecord.
 * 
 */
class SelectionChangeListener3 implements ListSelectionListener
{
	final DocumentsPanel owner;
	
	/** Utwórz SelectionChangeListener3 */
	SelectionChangeListener3(
		DocumentsPanel owner) 
	{
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
	 * .ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		int idx = owner.table.getSelectedRow();
		// With no selection or no view, selectedRecord keeps its previous value rather than being
		// cleared.
		if (idx < 0 || owner.recordView == null)
		{
			// nic nie bylo zaznaczone lub model nie istnieje
			return;
		}
		// The view row index is used directly as the record index.
		owner.selectedRecord = owner.recordView.getRecord(idx);
	}
}
