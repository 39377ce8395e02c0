package unnamed;

import java.awt.EventQueue;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * nasluchuje i reaguje na zmiany w modelu tabeli, wywoluje refreshView
 * 
 */
class TableChangeListener implements TableModelListener 
{
    final DocumentsPanel owner;
    
    
	/** Utwórz TableChangeListener */
	TableChangeListener(DocumentsPanel owner) 
	{
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent e) 
	{		
		// On the EDT the view refreshes at once; elsewhere the caller blocks until the EDT has run
		// it.
		if (EventQueue.isDispatchThread())
		{
			owner.refreshView();
		}
		else
		{
			// poza watkiem EDT odswiezenie jest przekazywane do EDT
			try
			{
				// Exceptions from the handoff are swallowed, so a failed refresh is silent.
				EventQueue.invokeAndWait(new BackgroundRunner(this));
			}
			catch (Exception ie)
			{
			}
		}
	}
}
