package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * listener myszy, ktory ignoruje klikniecia
 * 
 */
class ClickSuppressor extends MouseAdapter
{
	final DocumentsPanel owner;
	

	/** Utwórz ClickSuppressor */
	ClickSuppressor(DocumentsPanel owner) 
	{
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(
		MouseEvent e) 
	{
		//nie robi nic			
	}
}
