/*
 * Recomputes which CardPanelsEditor controls are enabled each time the type combo fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CardPanelsTypeListener implements ActionListener
{
	final CardPanelsEditor editor;
	
	CardPanelsTypeListener(CardPanelsEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.updateFieldStates();
	}
}
